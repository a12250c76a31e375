/*
 * Abstract Runnable with no members added, used only as a type.
 */
package unnamed;

public abstract class QueuedTask implements Runnable {
}
