package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

import kotlin.jvm.functions.Function1;

// Base of the app's native modules: named functions called with an argument array, and the React context they use.
public abstract class AppModule {
    private final ModuleAppContext appContext = new ModuleAppContext();

    public ModuleAppContext getAppContext() {
        return appContext;
    }

    // A null context detaches the module, so its functions report "unavailable".
    public void attach(ReactApplicationContext context) {
        appContext.reactContextRef.context = context;
    }

    public abstract String name();

    public abstract Map<String, Function1<Object, Object>> functions();

    public Object call(String function, Object... args) {
        Function1<Object, Object> target = functions().get(function);
        if (target == null) {
            throw new IllegalArgumentException("Unknown function " + name() + "." + function);
        }
        return target.invoke(args);
    }
}
