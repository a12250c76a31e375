/*
 * invoke copies the stream that the ContentResolver opens for uri into file, truncating any old
 * content. Both streams close via try-with-resources, the output first. Because invoke cannot
 * declare IOException, it rethrows it as UncheckedIOException. It returns Kotlin's Unit.INSTANCE
 * as its no-value result.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0 copies the content behind the uri into the file. */
public final class UriFileTask implements Function0<Object> {
    public final File file;
    public final Uri uri;
    public final ContentResolver resolver;
    public final int kind;

    public UriFileTask(File file, Uri uri, ContentResolver resolver, int kind) {
        this.file = file;
        this.uri = uri;
        this.resolver = resolver;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Unit.INSTANCE;
    }
}
