package unnamed;

import android.view.ViewGroup;

import java.lang.reflect.Method;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ViewReflection {
    // A one-boolean view setter, looked up once; null when it cannot be found.
    public static final Lazy<Method> booleanSetter = LazyKt.lazy(() -> {
        try {
            return ViewGroup.class.getMethod("suppressLayout", boolean.class);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    });
}
