// Stand-in for expo-file-system's FileSystemPath: a file or directory named by its URI.
package expo.modules.filesystem;

import android.net.Uri;

public abstract class FileSystemPath {
    public final Uri uri;

    protected FileSystemPath(Uri uri) {
        this.uri = uri;
    }
}
