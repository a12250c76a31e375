/*
 * Immutable width, height and file, stored as given without reading the file.
 */
package unnamed;

import java.io.File;

public final class ImageFileInfo {
    public final int width;
    public final int height;
    public final File file;

    public ImageFileInfo(int width, int height, File file) {
        this.width = width;
        this.height = height;
        this.file = file;
    }
}
