/*
 * Provides two shared comparators over Comparable values: order 0 compares naturally and any other
 * value reverses the order.
 */
package unnamed;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    public final int order;

    public static final OrderComparator NATURAL_ORDER = new OrderComparator(0);
    public static final OrderComparator REVERSE_ORDER = new OrderComparator(1);

    public OrderComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.order) {
            case 0:
                Comparable a = (Comparable) o;
                Comparable b = (Comparable) o2;
                // Each value must be Comparable, or the cast throws ClassCastException.
                return a.compareTo(b);
            default:
                Comparable a2 = (Comparable) o;
                Comparable b2 = (Comparable) o2;
                // Swaps the operands instead of negating the result, which would stay negative for
                // Integer.MIN_VALUE.
                return b2.compareTo(a2);
        }
    }

    @Override
    public final Comparator reversed() {
        switch (this.order) {
            case 0:
                // Returns the opposite shared instance, so reversing twice gets back the original.
                return REVERSE_ORDER;
            default:
                return NATURAL_ORDER;
        }
    }
}
