/*
 * Exercises both MediaPickerContract instances under Robolectric. The instance built with 0 takes
 * camera input and the one built with 1 takes document input. createIntent output is flattened by
 * ex into one comparable string. parseResult output is checked through CameraSuccess data or
 * through path. setUp attaches the shared module m to a fresh ReactApplicationContext before every
 * test.
 */
package unnamed;

import static expo.modules.imagepicker.CameraType.*;
import static expo.modules.imagepicker.MediaType.*;
import static org.junit.Assert.*;
import static unnamed.PickerType.*;

import android.content.*;
import android.net.Uri;
import com.facebook.react.bridge.ReactApplicationContext;
import expo.modules.filesystem.*;
import expo.modules.imagepicker.*;
import java.io.Serializable;
import java.util.*;
import kotlin.jvm.functions.Function1;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerContractTest {
    final Context app = RuntimeEnvironment.getApplication();
    final AppModule m = new AppModule() {
        public String name() { return "m"; }
        public Map<String, Function1<Object, Object>> functions() { return null; }
    };
    final MediaPickerContract cam = new MediaPickerContract(m, 0), doc = new MediaPickerContract(m, 1);
    /**
     * Default document input: FILE mode with no MIME types, reused for the single-file and cancel
     * cases of documentResult.
     */
    final DocumentPickerInput f = dIn(FILE);
    final Uri u = Uri.parse("content://d/a"), v = Uri.parse("content://d/b");

    @Before public void setUp() { m.attach(new ReactApplicationContext(app)); }

    CameraContractInput cIn(String file, MediaType t, CameraType c) {
        return new CameraContractInput("file:///s/" + file, new ImagePickerOptions(t, 30, c));
    }

    DocumentPickerInput dIn(PickerType p, String... types) { return new DocumentPickerInput(List.of(types), p, true, null); }

    /**
     * Keeps the text after the last dot, so "android.intent.extra.MIME_TYPES" gives "MIME_TYPES".
     * A name with no dot is returned whole because lastIndexOf yields -1 and substring then starts
     * at 0.
     */
    static String s(String k) { return k.substring(k.lastIndexOf('.') + 1); }

    String ex(MediaPickerContract c, Serializable in) {
        var i = c.createIntent(app, in);
        // A TreeMap sorts extras by shortened key, so the expected strings don't depend on Bundle
        // iteration order. String arrays go through Arrays.toString because their own toString
        // shows no contents.
        var t = new TreeMap<>();
        for (String k : i.getExtras().keySet()) {
            Object o = i.getExtras().get(k);
            t.put(s(k), o instanceof String[] ? Arrays.toString((String[]) o) : o);
        }
        return s(i.getAction()) + i.getFlags() + i.getType() + t;
    }

    String path(Object r) {
        var l = ((DocumentPickerSuccess) r).paths;
        return l.get(0).getClass().getSimpleName() + l.get(0).uri + l.size();
    }

    @Test public void cameraIntent() {
        // Video capture carries the durationLimit of 30 from the options, while the image case
        // below has none. FRONT versus BACK flips all three camera-facing extras together.
        assertEquals("VIDEO_CAPTURE3null{CAMERA_FACING=1, LENS_FACING_FRONT=1, USE_FRONT_CAMERA=true, durationLimit=30, output=file:///s/clip.mp4}",
                ex(cam, cIn("clip.mp4", VIDEO, FRONT)));
        assertEquals("IMAGE_CAPTURE3null{CAMERA_FACING=0, LENS_FACING_BACK=1, USE_FRONT_CAMERA=false, output=file:///s/p.jpg}",
                ex(cam, cIn("p.jpg", IMAGE, BACK)));
    }

    @Test public void cameraResult() {
        var in = cIn("clip.mp4", IMAGE, BACK);
        // The reported media type follows the file extension, not the options: clip.mp4 passed
        // with IMAGE comes back as VIDEO, and p.jpg passed with VIDEO comes back as IMAGE. -1 and
        // 0 are Activity.RESULT_OK and RESULT_CANCELED.
        assertEquals("[(VIDEO, file:///s/clip.mp4)]", ((CameraSuccess) cam.parseResult(in, -1, null)).data.toString());
        assertEquals("[(IMAGE, file:///s/p.jpg)]", ((CameraSuccess) cam.parseResult(cIn("p.jpg", VIDEO, BACK), -1, null)).data.toString());
        assertSame(CameraCancelled.INSTANCE, cam.parseResult(in, 0, null));
        // With m detached, a successful camera result throws IllegalStateException instead of
        // returning CameraSuccess.
        m.attach(null);
        assertThrows(IllegalStateException.class, () -> cam.parseResult(in, -1, null));
    }

    @Test public void documentIntent() {
        assertEquals("OPEN_DOCUMENT0image/png{ALLOW_MULTIPLE=true, INITIAL_URI=null, MIME_TYPES=[image/png, application/pdf]}",
                ex(doc, dIn(FILE, "image/png", "application/pdf")));
        var i = doc.createIntent(app, dIn(FILE, "image/png", "application/pdf"));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, i.getAction());
        assertArrayEquals(new String[] {"image/png", "application/pdf"}, i.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertEquals("OPEN_DOCUMENT0*/*{ALLOW_MULTIPLE=false, INITIAL_URI=content://d/a}",
                ex(doc, new DocumentPickerInput(List.of(), FILE, false, u)));
        // DIRECTORY mode switches to the tree picker and drops the MIME types, leaving only
        // INITIAL_URI.
        assertEquals("OPEN_DOCUMENT_TREE0null{INITIAL_URI=null}", ex(doc, dIn(DIRECTORY, "a/b")));
    }

    @Test public void documentResult() {
        // A single data uri yields one FileSystemFile. The flags set on the result intent lead to
        // the persisted grant checked next, which is read-only.
        assertEquals("FileSystemFilecontent://d/a1", path(doc.parseResult(f, -1, new Intent().setData(u).addFlags(0x41))));
        var p = app.getContentResolver().getPersistedUriPermissions().get(0);
        assertTrue(p.getUri().equals(u) && p.isReadPermission() && !p.isWritePermission());
        // The clip holds v, a text-only item and u. The text item has no uri, and the expected
        // size of 2 with v first shows it is skipped and order is kept.
        var c = ClipData.newRawUri("", v);
        c.addItem(new ClipData.Item("text"));
        c.addItem(new ClipData.Item(u));
        var i = new Intent();
        i.setClipData(c);
        assertEquals("FileSystemDirectorycontent://d/b2", path(doc.parseResult(dIn(DIRECTORY), -1, i)));
        // Result OK with no intent, and a non-OK code with data, both count as cancellation.
        assertSame(DocumentPickerCancelled.INSTANCE, doc.parseResult(f, -1, null));
        assertSame(DocumentPickerCancelled.INSTANCE, doc.parseResult(f, 0, i));
    }
}
