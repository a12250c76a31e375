package unnamed;

public interface ByteArrayConverter extends DataConverter {
    // Wraps the bytes without copying them.
    Object toInputStream(byte[] bytes);
}
