/*
 * An immutable row from the assets table: key, URL, relative path and whether it is marked for
 * deletion.
 */
package unnamed;

public final class AssetRecord {
    public final String key;
    public final String url;
    public final String relativePath;
    public final boolean markedForDeletion;

    public AssetRecord(String key, String url, String relativePath, boolean markedForDeletion) {
        this.key = key;
        this.url = url;
        this.relativePath = relativePath;
        this.markedForDeletion = markedForDeletion;
    }
}
