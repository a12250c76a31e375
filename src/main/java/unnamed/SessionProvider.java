/*
 * Declares access to a session builder and its configuration.
 */
package unnamed;

public interface SessionProvider {

    AbstractBuilder getSession();

    SessionConfig getConfig();
}
