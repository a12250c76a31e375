/*
 * Hands out bitmaps of a given size and config, in an ordinary and a "dirty" variant, and takes
 * them back through release().
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapSource {
    Bitmap acquire(int width, int height, Bitmap.Config config);
    Bitmap acquireDirty(int width, int height, Bitmap.Config config);
    void release(Bitmap bitmap);
}
