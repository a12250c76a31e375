/*
 * Kotlin function reference to TypedArrayWrapper's constructor: invoking it with a
 * JavaScriptTypedArray returns a new wrapper around that array.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

import kotlin.jvm.functions.Function1;

public final class TypedArrayConstructor extends kotlin.jvm.internal.FunctionReferenceImpl implements Function1 {
    public static final TypedArrayConstructor INSTANCE;

    static {
        // Single shared reference; arity 1 and the JVM signature describe the referenced
        // constructor.
        INSTANCE = new TypedArrayConstructor(1, TypedArrayWrapper.class, "<init>", "<init>(Lexpo/modules/kotlin/jni/JavaScriptTypedArray;)V", 0);
    }

    public TypedArrayConstructor(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(final Object o) {
        final JavaScriptTypedArray typedArray = (JavaScriptTypedArray) o;
        // Null check: a null argument throws NullPointerException instead of creating a wrapper.
        typedArray.getClass();
        return new TypedArrayWrapper(typedArray);
    }
}
