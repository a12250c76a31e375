/*
 * Rejects parallelism levels below one, such as 0 or -3, with IllegalArgumentException.
 */
package unnamed;

public final class ParallelismChecks {
    public static final void check(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
