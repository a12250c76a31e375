/*
 * Value type for an amount of calories, compared by value.
 */
package unnamed;

public final class EnergyAmount {
    public final double calories;

    public EnergyAmount(double calories) {
        this.calories = calories;
    }

    @Override
    public final boolean equals(Object other) {
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which agrees with
        // Double.hashCode.
        return other instanceof EnergyAmount && Double.compare(calories, ((EnergyAmount) other).calories) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(calories);
    }

    @Override
    public final String toString() {
        return calories + " cal";
    }
}
