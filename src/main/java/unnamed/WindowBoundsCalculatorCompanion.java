/*
 * Holds the constant tag string WindowBoundsCalculator.
 */
package unnamed;

public final class WindowBoundsCalculatorCompanion {
    public static final String TAG = "WindowBoundsCalculator";
}
