/*
 * Loads an update given a TaggedCallback, returning a LoadResult or throwing.
 */
package unnamed;

public interface UpdateLoader {
    LoadResult load(TaggedCallback callback) throws Exception;
}
