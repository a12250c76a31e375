/*
 * Success result holding a list of file system paths, stored as given.
 */
package unnamed;

import expo.modules.filesystem.FileSystemPath;

import java.util.List;

public final class DocumentPickerSuccess {
    public final List<FileSystemPath> paths;

    public DocumentPickerSuccess(List<FileSystemPath> paths) {
        this.paths = paths;
    }
}
