package unnamed;

public interface NativeLoadListener {
}
