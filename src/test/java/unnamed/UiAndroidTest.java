/*
 * Robolectric tests that run UI and platform helpers against a real Activity, covering touch
 * targeting, window geometry, theme lookups, signature trust, bitmap and GIF handling, logging and
 * notification actions. Each test gets a newly set-up Activity in a, and locationInWindow rebuilds
 * it by calling setUp again. TrustedSignatures.ALL and the edge-to-edge flag are static, so
 * tearDown puts back the list captured when the instance was made and turns the flag off. That
 * keeps one test's changes out of the next.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.net.Uri;
import android.util.Log;
import android.view.*;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import com.facebook.react.views.view.WindowUtilKt;
import com.google.android.material.chip.Chip;
import java.io.File;
import java.lang.reflect.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UiAndroidTest {
    Activity a;
    /**
     * Read when JUnit makes the instance for a test, before that test can replace the list.
     */
    KnownSignature[] saved = TrustedSignatures.ALL;

    /**
     * Implementing TouchHandlingView as well makes FixedAnswerTouchCallback accept this view,
     * unlike a plain View; pe can be changed on the same instance.
     */
    static class PView extends View implements PointerEventsView, TouchHandlingView {
        ViewPointerEvents pe;
        PView(Context c, ViewPointerEvents pe) { super(c); this.pe = pe; }
        public ViewPointerEvents getPointerEvents() { return pe; }
    }

    @Before public void setUp() { a = Robolectric.buildActivity(Activity.class).setup().get(); }
    @After public void tearDown() { TrustedSignatures.ALL = saved; WindowUtilKt.setEdgeToEdgeFeatureFlagOn(false); }

    /**
     * As the content view, v sits below the action bar.
     */
    View inContent() { View v = new View(a); a.setContentView(v); return v; }

    @Test public void clipboardItems() {
        ClipData c = ClipData.newPlainText("l", "a");
        c.addItem(new ClipData.Item("b"));
        ItemIterator it = new ItemIterator(c);
        assertEquals("a", ((ClipData.Item) it.next()).getText());
        assertEquals("b", ((ClipData.Item) it.next()).getText());
        assertFalse(it.hasNext());
        assertThrows(UnsupportedOperationException.class, it::remove);
    }

    static HitTestMode hit(View v) { return NextDoseNotifier.resolveTouchTarget(v); }

    /**
     * A view's own mode is used while it is enabled; disabling turns AUTO into BOX_NONE and
     * BOX_ONLY into NONE, and leaves BOX_NONE as it is.
     */
    @Test public void touchTarget() {
        View v = new View(a);
        assertEquals(HitTestMode.AUTO, hit(v));
        v.setEnabled(false);
        assertEquals(HitTestMode.BOX_NONE, hit(v));
        PView p = new PView(a, ViewPointerEvents.BOX_ONLY);
        assertEquals(HitTestMode.BOX_ONLY, hit(p));
        p.setEnabled(false);
        assertEquals(HitTestMode.NONE, hit(p));
        p.pe = ViewPointerEvents.BOX_NONE;
        assertEquals(HitTestMode.BOX_NONE, hit(p));
    }

    @Test public void windowBounds() {
        assertEquals(new Rect(0, 0, 320, 470), new NextDoseNotifier(0).computeWindowBounds(a));
    }

    /**
     * Sets the shadow SystemUi's status bar behavior to the static constant named b, all by
     * reflection; the setting outlives the activity, so callers must restore it.
     */
    static void statusBar(String b) throws Exception {
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        Field f = ui.getDeclaredField(b);
        Method m = ui.getDeclaredMethod("systemUiForDefaultDisplay"), set = ui.getDeclaredMethod("setStatusBarBehavior", f.getType());
        AccessibleObject.setAccessible(new AccessibleObject[]{f, m, set}, true);
        set.invoke(m.invoke(null), f.get(null));
    }

    static Point loc(View v) { return NativeUtils.getWindowLocation(v); }

    /**
     * Without a status bar the content view is at y 56 and an unattached view at (0, 0); with a
     * standard status bar it stays at 56 until the edge-to-edge flag is on, then moves to 80, 24
     * pixels lower.
     */
    @Test public void locationInWindow() throws Exception {
        assertEquals(new Point(0, 56), loc(inContent()));
        assertEquals(new Point(0, 0), loc(new View(a)));
        statusBar("STANDARD_STATUS_BAR");
        try {
            // Rebuilds the activity under the status bar behavior just set.
            setUp();
            View v = inContent();
            assertEquals(new Point(0, 56), loc(v));
            WindowUtilKt.setEdgeToEdgeFeatureFlagOn(true);
            assertEquals(new Point(0, 80), loc(v));
        } finally { statusBar("NO_STATUS_BAR"); }
    }

    /**
     * At xxhdpi the density is 3, so (30, 60, 330, 660) gives x 10, y 20, width 300 / 3 = 100 and
     * height 600 / 3 = 200. A density of 0 gives 100, the same as dividing by the display's 3.
     */
    @Test @Config(qualifiers = "xxhdpi") public void pixelsToDips() {
        assertEquals("{x=10.0, y=20.0, width=100.0, height=200.0}", NativeUtils.rectToWritableMap(new Rect(30, 60, 330, 660)).toString());
        assertEquals(150f, NativeUtils.pxToDp(300f, 2f), 0f);
        assertEquals(100f, NativeUtils.pxToDp(300f, 0f), 0f);
    }

    @Test public void themeDimension() {
        // actionBarSize is expected to resolve to 56 pixels; the second id is expected to throw
        // IllegalStateException.
        assertEquals(56, NativeUtils.getMaterialDimensionPixels(a, android.R.attr.actionBarSize));
        assertThrows(IllegalStateException.class, () -> NativeUtils.getMaterialDimensionPixels(a, 0x7f0fffff));
    }

    @Test public void toolbarTitleView() {
        Toolbar tb = new Toolbar(a);
        tb.addView(new TextView(a));
        assertNull(KindTag.findToolbarTitleView(tb));
        tb.setTitle("Dose");
        assertEquals("Dose", KindTag.findToolbarTitleView(tb).getText().toString());
    }

    @Test public void reflectiveSetter() {
        FrameLayout f = new FrameLayout(a);
        // A plain View gets false rather than an exception.
        assertTrue(KindTag.invokeViewMethod(f, true));
        assertTrue(f.isLayoutSuppressed());
        assertFalse(KindTag.invokeViewMethod(new View(a), true));
    }

    static PackageInfo pkg(String name, int flags, byte[]... sigs) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.flags = flags;
        p.signatures = new Signature[sigs.length];
        for (int i = 0; i < sigs.length; i++) p.signatures[i] = new Signature(sigs[i]);
        return p;
    }

    /**
     * Signature c is unknown until the list is replaced. After that, one signer passes but two (c,
     * c) fail, the store package without FLAG_SYSTEM fails, the services package with FLAG_SYSTEM
     * passes, and a null signature array fails.
     */
    @Test public void trustedPackage() {
        byte[] c = {1, 2, 3};
        assertFalse(KindTag.isTrustedPackage(pkg("com.example", 0, c)));
        assertFalse(KindTag.isTrustedPackage(null));
        TrustedSignatures.ALL = new KnownSignature[]{new KnownSignature(new byte[]{9}), new KnownSignature(c)};
        assertTrue(KindTag.isTrustedPackage(pkg("com.example", 0, c)));
        assertFalse(KindTag.isTrustedPackage(pkg("com.example", 0, c, c)));
        assertFalse(KindTag.isTrustedPackage(pkg("com.android.vending", 0, c)));
        assertTrue(KindTag.isTrustedPackage(pkg("com.google.android.gms", ApplicationInfo.FLAG_SYSTEM, c)));
        PackageInfo p = pkg("com.example", 0);
        p.signatures = null;
        assertFalse(KindTag.isTrustedPackage(p));
    }

    /**
     * The 43-character path keeps its first 30 characters plus "..."; a string of exactly 30 comes
     * back unchanged.
     */
    @Test public void shortUri() {
        assertEquals("content://media/external/image...", KindTag.truncateUri(Uri.parse("content://media/external/images/media/12345")));
        assertEquals("content://media/external/image", KindTag.truncateUri(Uri.parse("content://media/external/image")));
    }

    @Test public void chipForwarding() {
        Chip chip = new Chip(a);
        List<Boolean> got = new ArrayList<>();
        chip.setOnCheckedChangeListener((b, on) -> got.add(on));
        chip.setChecked(true);
        // The repeated call with the same state reports nothing, since a checked change is only
        // sent when the state actually changes.
        chip.setChecked(true);
        chip.setChecked(false);
        assertEquals(Arrays.asList(true, false), got);
    }

    @Test public void bitmapPoolAndFactories() {
        SecureStoreHelper k = SecureStoreHelper.KIND_1;
        Bitmap b = k.acquire(4, 3, Bitmap.Config.ARGB_8888);
        assertEquals(4, b.getWidth()); assertEquals(3, b.getHeight());
        // release is expected to leave the bitmap recycled.
        k.release(b);
        assertTrue(b.isRecycled());
        assertEquals(1, ((DefaultBuildResult) k.build(new BuildContext() {})).kind);
        Object o = k.create();
        assertTrue(o instanceof DefaultInstance);
        assertNotSame(o, k.create());
    }

    @Test public void gifEncode() throws Exception {
        SecureStoreHelper k = SecureStoreHelper.KIND_1;
        ByteBuffer data = ByteBuffer.wrap("GIF89a-raw".getBytes());
        // At position 4, the test shows that encode writes from byte 0 and still leaves the
        // caller's position alone.
        data.position(4);
        ResourceHolder<GifDrawableModel> h = () -> new GifDrawableModel(new GifFrameLoaderModel(data));
        File f = File.createTempFile("gif", ".gif");
        // 12 bytes, more than the 10 written, so the read-back also shows that the file is
        // truncated.
        Files.write(f.toPath(), "old content!".getBytes());
        assertTrue(k.encode(h, f, new EncodeOptions()));
        assertEquals("GIF89a-raw", new String(Files.readAllBytes(f.toPath())));
        assertEquals(4, data.position());
        // A missing parent directory gives false, not an exception.
        assertFalse(k.encode(h, new File(f.getPath() + ".d", "x.gif"), new EncodeOptions()));
        f.delete();
    }

    @Test public void logging() {
        assertFalse(SecureStoreHelper.isLoggable(Log.INFO));
        assertTrue(SecureStoreHelper.isLoggable(Log.WARN));
        ShadowLog.clear();
        SecureStoreHelper.log(Log.WARN, "Store", "msg", null);
        SecureStoreHelper.log(Log.ERROR, "Store", "bad", new RuntimeException("boom"));
        // The tag gets "unknown:" in front; each message ends with a newline, and a stack trace
        // follows it.
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("unknown:Store");
        assertEquals("msg\n", l.get(0).msg);
        assertEquals(Log.WARN, l.get(0).type);
        assertTrue(l.get(1).msg.startsWith("bad\njava.lang.RuntimeException: boom"));
    }

    @Test public void actionWithoutUnlock() {
        Notification.Action.Builder b = new Notification.Action.Builder(null, "Take", null).setAuthenticationRequired(true);
        NotificationActionHelper.disableAuthenticationRequired(b);
        assertFalse(b.build().isAuthenticationRequired());
    }

    /**
     * Expects FALSE for any dismiss request and NullPointerException for null; for touches, null
     * with no view and FALSE otherwise.
     */
    @Test public void fixedAnswerTouchCallback() {
        FixedAnswerTouchCallback t = new FixedAnswerTouchCallback();
        assertTrue(t.isSupportedView(new PView(a, ViewPointerEvents.AUTO)));
        assertFalse(t.isSupportedView(new View(a)));
        assertEquals(Boolean.FALSE, t.onRequestDismiss(new DismissRequest() {}));
        assertThrows(NullPointerException.class, () -> t.onRequestDismiss(null));
        MotionEvent ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertNull(t.onViewTouch(null, ev));
        assertEquals(Boolean.FALSE, t.onViewTouch(new View(a), ev));
    }
}
