/*
 * Updates configuration: a scope key and whether an embedded update exists.
 */
package unnamed;

public final class UpdatesConfig {
    public final String scopeKey;
    public final boolean hasEmbeddedUpdate;

    public UpdatesConfig(String scopeKey, boolean hasEmbeddedUpdate) {
        this.scopeKey = scopeKey;
        this.hasEmbeddedUpdate = hasEmbeddedUpdate;
    }
}
