/*
 * Named key whose toString is its name; equality is by identity.
 */
package unnamed;

public final class ExtensionKey {
    public final String name;

    public ExtensionKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
