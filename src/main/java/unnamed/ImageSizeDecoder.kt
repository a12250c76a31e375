/*
 * Suspending contract that decodes an image size from a uri, a file and a resolver.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import java.io.File

interface ImageSizeDecoder {
  suspend fun decodeSize(uri: Uri, file: File, resolver: ContentResolver): Any
}
