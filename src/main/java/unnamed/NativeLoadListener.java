package unnamed;

// Told before and after each native library load; error is null when the load succeeded.
public interface NativeLoadListener {
    void onLoadStart(String name, int flags);

    void onLoadEnd(String name, Throwable error);
}
