/*
 * Empty interface used as the item type passed to TouchCallback.
 */
package unnamed;

public interface TouchItem {
}
