/*
 * Callback contract that receives one event payload per call.
 */
package unnamed;

public interface EventHandler {
    void handle(EventPayload payload);
}
