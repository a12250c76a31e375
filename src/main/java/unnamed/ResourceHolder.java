/*
 * Generic holder that yields its resource through get.
 */
package unnamed;

public interface ResourceHolder<T> {
    T get();
}
