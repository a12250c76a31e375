/*
 * Function1 that appends each item it receives to a shared target collection and returns Unit.
 */
package unnamed;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// selectMostSpecificInEachGroup's on-conflict callback: adds each conflicting item to the target.
public final class ConflictCollector implements Function1<Object, Unit> {
    public final int variant;
    public final Collection target;

    public ConflictCollector(int variant, Collection target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public Unit invoke(Object item) {
        // The boolean result of add is ignored, so a Set target quietly keeps one copy of a
        // repeated item.
        this.target.add(item);
        return Unit.INSTANCE;
    }
}
