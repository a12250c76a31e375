package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;

public final class ReactContextRef {
    ReactApplicationContext context;

    // The attached React context, or null.
    public ReactApplicationContext get() {
        return context;
    }
}
