/*
 * Runs SecureStoreHelper KIND_1 against the AndroidKeyStore provider. opts creates the key entry
 * kept in field e. enc and dec then round-trip "hello" through encryptValue and decryptValue with
 * k, a continuation whose resumeWith does nothing. BiometricPrompt's static confirm switch decides
 * whether authenticated keys unlock, and tearDown resets it so tests stay independent. decodeSize
 * is checked for orientation-aware dimensions.
 */
package unnamed;

import static org.junit.Assert.*;

import android.media.ExifInterface;
import android.net.Uri;
import expo.modules.securestore.SecureStoreOptions;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.imageio.ImageIO;
import kotlin.coroutines.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import standin.biometric.BiometricPrompt;
import standin.keystore.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SecureStoreHelperTest {
    final SecureStoreHelper h = SecureStoreHelper.KIND_1;
    final CipherAuthenticator a = new CipherAuthenticator();
    final Continuation<Object> k = new Continuation<Object>() {
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object r) { }
    };
    @Rule public TemporaryFolder t = new TemporaryFolder();
    KeyStore store;
    KeyStore.SecretKeyEntry e;

    @Before public void setUp() throws Exception {
        // The provider must be installed before KeyStore.getInstance can find AndroidKeyStore.
        AndroidKeyStoreProvider.install();
        store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
    }

    @After public void tearDown() { BiometricPrompt.setUserConfirms(false); }

    SecureStoreOptions opts(boolean auth) throws Exception {
        var o = new SecureStoreOptions("svc", auth, "Unlock", false);
        // enc and dec read e, so opts must run before either.
        e = (KeyStore.SecretKeyEntry) h.createSecretKeyEntry(store, o);
        return o;
    }

    JSONObject enc(SecureStoreOptions o) throws Exception { return (JSONObject) h.encryptValue("hello", e, o, a, k); }

    Object dec(JSONObject r, SecureStoreOptions o) throws Exception { return h.decryptValue("k", r, e, o, a, k); }

    @Test public void keyEncryptDecrypt() throws Exception {
        var o = opts(false);
        assertEquals(32, e.getSecretKey().getEncoded().length);
        assertTrue(store.containsAlias("AES/GCM/NoPadding:svc:keystoreUnauthenticated"));
        var r = enc(o);
        // The key is 256 bits. 28 and 16 characters fit Base64 of 21 bytes (5 plaintext bytes plus
        // a 16-byte tag) and of a 12-byte IV. tlen is the tag length in bits.
        assertEquals("28 16 128", r.getString("ct").length() + " " + r.getString("iv").length() + " " + r.getInt("tlen"));
        assertEquals("hello", dec(r, o));
        // A tag length under 96 bits makes decryption fail with StoredValueException naming key
        // "k".
        r.put("tlen", 64);
        var x = assertThrows(StoredValueException.class, () -> dec(r, o));
        assertTrue(x.getMessage().endsWith("at least 96 bits long") && x.key.equals("k"));
    }

    @Test public void authentication() throws Exception {
        var o = opts(true);
        assertTrue(store.containsAlias("AES/GCM/NoPadding:svc:keystoreAuthenticated"));
        // Without user confirmation, encrypting with an authenticated key fails, and the message
        // carries the prompt title.
        assertEquals("User authentication required: Unlock", assertThrows(AuthenticationFailure.class, () -> enc(o)).getMessage());
        BiometricPrompt.setUserConfirms(true);
        var r = enc(o).put("requireAuthentication", true);
        assertEquals("hello", dec(r, o));
        BiometricPrompt.setUserConfirms(false);
        assertThrows(AuthenticationFailure.class, () -> dec(r, o));
        // Decryption asks for authentication only when the record says requireAuthentication.
        // Without that entry it succeeds even though the user declines.
        r.remove("requireAuthentication");
        assertEquals("hello", dec(r, o));
    }

    String size(int orientation, File src, File dst) throws Exception {
        // Writes a 40x30 JPEG and then sets its EXIF orientation. The returned file must be
        // byte-identical to the source, since Files.mismatch returns -1 only for equal content.
        ImageIO.write(new BufferedImage(40, 30, 1), "jpg", src);
        var x = new ExifInterface(src.getPath());
        x.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
        x.saveAttributes();
        var i = (ImageFileInfo) h.decodeSize(Uri.fromFile(src), dst, RuntimeEnvironment.getApplication().getContentResolver(), k);
        assertEquals(-1, Files.mismatch(src.toPath(), i.file.toPath()));
        return i.width + "x" + i.height;
    }

    @Test public void imageSize() throws Exception {
        File src = t.newFile(), dst = t.newFile();
        // Orientation 6 swaps width and height, while orientation 1 leaves 40x30.
        assertEquals("30x40", size(6, src, dst));
        assertEquals("40x30", size(1, src, dst));
    }
}
