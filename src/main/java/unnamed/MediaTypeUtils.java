package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import expo.modules.imagepicker.MediaType;

public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    /** The resolver's MIME type, else the one the file extension implies; video types give VIDEO, all else IMAGE. */
    public static MediaType getMediaType(ContentResolver resolver, Uri uri) {
        String type = resolver.getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return type != null && type.startsWith("video/") ? MediaType.VIDEO : MediaType.IMAGE;
    }
}
