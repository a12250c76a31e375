// Stand-in for expo-file-system's FileSystemFile: a picked file.
package expo.modules.filesystem;

import android.net.Uri;

public final class FileSystemFile extends FileSystemPath {
    public FileSystemFile(Uri uri, int unused) {
        super(uri);
    }
}
