/*
 * Holds one int kind, set at construction, and has no other members.
 */
package unnamed;

public final class HealthConnectLifecycleListener {
    public final int kind;

    public HealthConnectLifecycleListener(int kind) {
        this.kind = kind;
    }
}
