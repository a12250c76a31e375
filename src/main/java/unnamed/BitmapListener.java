/*
 * A callback that receives the request and the loaded Bitmap for it.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onBitmapLoaded(ImageRequest request, Bitmap bitmap);
}
