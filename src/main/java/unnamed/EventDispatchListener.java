/*
 * Callback that receives an Event through onEventDispatch when one is dispatched.
 */
package unnamed;

public interface EventDispatchListener {
  void onEventDispatch(Event event);
}
