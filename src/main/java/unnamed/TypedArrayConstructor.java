package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

import kotlin.jvm.functions.Function1;

public final class TypedArrayConstructor extends kotlin.jvm.internal.FunctionReferenceImpl implements Function1 {
    public static final TypedArrayConstructor INSTANCE;

    static {
        INSTANCE = new TypedArrayConstructor(1, TypedArrayWrapper.class, "<init>", "<init>(Lexpo/modules/kotlin/jni/JavaScriptTypedArray;)V", 0);
    }

    public TypedArrayConstructor(final int n, final Class clazz, final String s, final String s2, final int n2) {
        super(n, clazz, s, s2, n2);
    }

    @Override
    public final Object invoke(final Object o) {
        final JavaScriptTypedArray p1 = (JavaScriptTypedArray) o;
        p1.getClass();
        return new TypedArrayWrapper(p1);
    }
}
