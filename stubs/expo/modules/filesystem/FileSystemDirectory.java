// Stand-in for expo-file-system's FileSystemDirectory: a picked directory tree.
package expo.modules.filesystem;

import android.net.Uri;

public final class FileSystemDirectory extends FileSystemPath {
    public FileSystemDirectory(Uri uri, int unused) {
        super(uri);
    }
}
