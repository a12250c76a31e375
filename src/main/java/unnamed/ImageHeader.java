package unnamed;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The image's bounds and EXIF rotation, each read from the file on first use. */
public final class ImageHeader {
    public final Lazy<BitmapFactory.Options> options;
    public final Lazy<Boolean> isRotated;

    public ImageHeader(File file) {
        options = LazyKt.lazy(() -> {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            return o;
        });
        isRotated = LazyKt.lazy(() -> {
            try {
                // Orientations TRANSPOSE to ROTATE_270 turn the image a quarter, so width and height swap.
                int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                return orientation >= ExifInterface.ORIENTATION_TRANSPOSE && orientation <= ExifInterface.ORIENTATION_ROTATE_270;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
