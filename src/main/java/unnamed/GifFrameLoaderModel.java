/*
 * Wraps the GIF bytes in a nested Decoder, which stores the buffer reference as given without
 * reading it.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class GifFrameLoaderModel {
    public final Decoder decoder;

    public GifFrameLoaderModel(ByteBuffer gifData) {
        this.decoder = new Decoder(gifData);
    }

    public static final class Decoder {
        // The whole GIF file.
        public final ByteBuffer data;

        Decoder(ByteBuffer data) {
            this.data = data;
        }
    }
}
