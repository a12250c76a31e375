/*
 * Holds a JavaScriptTypedArray from the expo JNI bridge, unchanged, in a public field.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

public final class TypedArrayWrapper {
    public final JavaScriptTypedArray rawArray;

    public TypedArrayWrapper(JavaScriptTypedArray rawArray) {
        this.rawArray = rawArray;
    }
}
