/*
 * Single-method contract mapping an Observable to another, given a Scheduler.
 */
package unnamed;

public interface TransformOperator {

  Observable apply(Observable o, Scheduler s);
}
