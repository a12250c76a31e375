package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class BufferFiles {
    // Writes the buffer from 0 to its limit into the file, replacing its content.
    public static void writeTo(ByteBuffer buffer, File file) throws IOException {
        buffer.rewind();
        try (FileChannel channel = new FileOutputStream(file).getChannel()) {
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
        } finally {
            buffer.rewind();
        }
    }
}
