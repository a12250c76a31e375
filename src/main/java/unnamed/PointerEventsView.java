/*
 * Contract for views that report their ViewPointerEvents setting.
 */
package unnamed;

public interface PointerEventsView {
    ViewPointerEvents getPointerEvents();
}
