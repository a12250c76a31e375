package unnamed;

import java.io.File;

// Libraries shipped with the install; recovery never re-unpacks them.
public class BundledSoSource extends UnpackedSoSource {
    public BundledSoSource(File archive, String entryPrefix, File soDirectory) {
        super(archive, entryPrefix, soDirectory);
    }
}
