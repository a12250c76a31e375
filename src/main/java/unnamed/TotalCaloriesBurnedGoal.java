/*
 * Goal holding one total energy amount. Its equality, hash code and text all come from that single
 * field.
 */
package unnamed;

public final class TotalCaloriesBurnedGoal extends HealthGoal {
    public final EnergyAmount totalCalories;

    public TotalCaloriesBurnedGoal(EnergyAmount totalCalories) {
        this.totalCalories = totalCalories;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TotalCaloriesBurnedGoal)) return false;
        TotalCaloriesBurnedGoal that = (TotalCaloriesBurnedGoal) other;
        // Equality depends only on totalCalories, which matches hashCode. A null totalCalories
        // makes both throw NullPointerException.
        if (!this.totalCalories.equals(that.totalCalories)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.totalCalories.hashCode();
    }

    @Override
    public final String toString() {
        return "TotalCaloriesBurnedGoal(totalCalories=" + this.totalCalories + ")";
    }
}
