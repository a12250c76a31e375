/*
 * Decides whether an entry in a directory is accepted under the given options.
 */
package unnamed;

import java.io.File;

public interface Predicate
{
	boolean accept(Object file, File dir, FileOptions options);
}
