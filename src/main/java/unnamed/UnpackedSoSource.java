/*
 * libraries and prepare each open the archive afresh and run every entry through libraryName, so
 * both agree on which entries are libraries. Each ZipFile is closed by try-with-resources, even on
 * error. prepare writes each library directly into soDirectory under its bare file name, and
 * describe adds that directory to the class name.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// Unpacks the .so files under entryPrefix of an archive (an APK is a zip) into soDirectory.
public class UnpackedSoSource extends SoSourceBase {
    private final File archive;
    private final String entryPrefix;
    public final File soDirectory;

    public UnpackedSoSource(File archive, String entryPrefix, File soDirectory) {
        this.archive = archive;
        this.entryPrefix = entryPrefix;
        this.soDirectory = soDirectory;
    }

    public static final class LibraryEntry {
        public final String name;

        public LibraryEntry(String name) {
            this.name = name;
        }
    }

    /**
     * Returns the libraries in archive entry order; an archive with none gives an empty array.
     */
    public LibraryEntry[] libraries() throws IOException {
        ArrayList<LibraryEntry> result = new ArrayList<>();
        try (ZipFile zip = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = libraryName(entries.nextElement());
                if (name != null) result.add(new LibraryEntry(name));
            }
        }
        return result.toArray(new LibraryEntry[0]);
    }

    // Flag bit 2 forces every library to be rewritten; otherwise only missing files are written.
    public void prepare(int flags) throws IOException {
        // isDirectory runs first, so an existing directory passes; otherwise a false result from
        // mkdirs, such as when a plain file has that path, aborts before any copy.
        if (!soDirectory.isDirectory() && !soDirectory.mkdirs()) {
            throw new IOException("cannot create " + soDirectory);
        }
        try (ZipFile zip = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = libraryName(entry);
                if (name == null) continue;
                File target = new File(soDirectory, name);
                // Only existence is checked, not size or content. Flags 1 keeps an existing file,
                // while flags 2 or 3 rewrite it, and FileOutputStream truncates it first.
                if ((flags & 2) == 0 && target.exists()) continue;
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
            }
        }
    }

    @Override
    public String describe() {
        return getClass().getName() + "[" + soDirectory + "]";
    }

    /**
     * With entryPrefix "lib/x86/", "lib/x86/libfoo.so" gives "libfoo.so", while
     * "lib/x86/sub/libbar.so" and "lib/arm/libfoo.so" give null. Rejecting names that contain a
     * slash keeps every target directly inside soDirectory.
     */
    private String libraryName(ZipEntry entry) {
        String path = entry.getName();
        if (entry.isDirectory() || !path.startsWith(entryPrefix) || !path.endsWith(".so")) return null;
        String name = path.substring(entryPrefix.length());
        return name.indexOf('/') < 0 ? name : null;
    }
}
