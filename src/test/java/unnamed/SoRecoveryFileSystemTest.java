/*
 * Checks the file-system recovery strategy. Given a missing-library error and a list of so
 * sources, recover unpacks libraries from an UnpackedSoSource's archive and reports whether it did
 * anything. The second test covers deleteContents, moveFile and toString on the same object.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.zip.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoRecoveryFileSystemTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  final KindTag fs = KindTag.FILE_SYSTEM;

  @Test public void recoverUnpacksMissingLibraries() throws Exception {
    File zip = tmp.newFile("app.apk"), dir = new File(tmp.getRoot(), "so");
    try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
      // Two .so entries sit under the chosen prefix. The arm64 library is outside it, and the
      // readme is not a .so.
      for (String n : new String[] {"lib/x86_64/libfoo.so", "lib/x86_64/libbar.so", "lib/arm64/libbaz.so", "lib/x86_64/readme.txt"}) {
        z.putNextEntry(new ZipEntry(n));
        z.write(n.getBytes());
      }
    }
    SoSourceBase[] src = {new UnpackedSoSource(zip, "lib/x86_64/", dir)};
    MissingLibraryError e = new MissingLibraryError("libfoo.so");
    assertTrue(fs.recover(e, src));
    assertEquals("lib/x86_64/libbar.so", new String(Files.readAllBytes(new File(dir, "libbar.so").toPath())));
    // dir holds exactly two entries, so neither the arm64 library nor the readme was unpacked.
    assertEquals(2, dir.list().length);
    // A repeated call returns false, and so does a plain UnsatisfiedLinkError.
    assertFalse(fs.recover(e, src));
    assertFalse(fs.recover(new UnsatisfiedLinkError("libfoo.so"), src));
    File bdir = new File(tmp.getRoot(), "bundled");
    assertFalse(fs.recover(e, new SoSourceBase[] {new BundledSoSource(zip, "lib/x86_64/", bdir)}));
    // A BundledSoSource is not recovered, and its directory is never created.
    assertFalse(bdir.exists());
    // A missing archive gives false rather than an exception.
    assertFalse(fs.recover(e, new SoSourceBase[] {new UnpackedSoSource(new File(tmp.getRoot(), "none.apk"), "lib/x86_64/", bdir)}));
  }

  @Test public void fileSystemHelpers() throws Exception {
    File d = tmp.newFolder("d");
    new File(d, "sub").mkdir();
    new File(d, "sub/a").createNewFile();
    new File(d, "b").createNewFile();
    // Deletes recursively, including sub/a, but leaves d itself in place.
    fs.deleteContents(d);
    assertEquals(0, d.list().length);
    File missing = new File(d, "missing");
    assertEquals("not a readable directory: " + missing, assertThrows(IllegalStateException.class, () -> fs.deleteContents(missing)).getMessage());
    File from = new File(d, "from"), to = new File(d, "to");
    Files.write(from.toPath(), "x".getBytes());
    Files.write(to.toPath(), "old".getBytes());
    // moveFile replaces an existing target and removes the source. With the source gone, a second
    // move throws IOException.
    fs.moveFile(from, to);
    assertEquals("x", new String(Files.readAllBytes(to.toPath())));
    assertFalse(from.exists());
    assertThrows(IOException.class, () -> fs.moveFile(from, to));
    assertEquals("FileSystem.SYSTEM", fs.toString());
  }
}
