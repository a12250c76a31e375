/*
 * encode returns a boolean for a resource and a target File; encodeStrategy returns an int.
 */
package unnamed;

import java.io.File;

public interface DataEncoder {
    boolean encode(Object resource, File file, EncodeOptions options);
    int encodeStrategy(EncodeOptions options);
}
