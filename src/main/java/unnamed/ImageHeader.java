package unnamed;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Lazy;

/** The image's bounds and EXIF rotation, each read from the file on first use. */
public final class ImageHeader {
    public final Lazy<BitmapFactory.Options> options;
    public final Lazy<Boolean> isRotated;

    public ImageHeader(File file) {
        options = new LazyValue<>(() -> {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            return o;
        });
        isRotated = new LazyValue<>(() -> {
            try {
                // Orientations 5 to 8 turn the image a quarter, so width and height swap.
                int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                return orientation >= 5 && orientation <= 8;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
