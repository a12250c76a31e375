// Stand-in for Expo modules' JavaScriptTypedArray: a handle on a JS typed array.
package expo.modules.kotlin.jni;

public class JavaScriptTypedArray {
}
