/*
 * Groups members by override signature and picks the most specific one in each group. extractGroup
 * pulls each queued item that shares the head's signature out of the queue and keeps those whose
 * return types relate to the head's. selectMostSpecific then returns the first member whose return
 * type is assignable to that of every other member.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import kotlin.jvm.functions.Function1;

public final class CollectionSorter {
    public static boolean isMoreSpecific(DescriptorKey a, DescriptorKey b) {
        // a is at least as specific as b when a's return type is assignable to b's, so equal types
        // count both ways.
        return b.returnType.isAssignableFrom(a.returnType);
    }

    // Removes head's override group from the queue; same-signature items that are not comparable
    // with head go to onConflict instead.
    public static ArrayList extractGroup(Object head, LinkedList queue, Function1 selector, Function1 onConflict) {
        ArrayList group = new ArrayList();
        group.add(head);
        DescriptorKey headKey = (DescriptorKey)selector.invoke(head);
        Iterator iterator = queue.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            DescriptorKey key = (DescriptorKey)selector.invoke(item);
            if (key.signature.equals(headKey.signature)) {
                iterator.remove();
                // Items related to the head in either direction join the group; relations among
                // the added items themselves are not checked.
                if (isMoreSpecific(key, headKey) || isMoreSpecific(headKey, key)) {
                    group.add(item);
                } else {
                    onConflict.invoke(item);
                }
            }
        }

        return group;
    }

    public static Object selectMostSpecific(Collection group, Function1 selector) {
        for (Object candidate : group) {
            DescriptorKey key = (DescriptorKey)selector.invoke(candidate);
            boolean best = true;
            for (Object other : group) {
                if (!isMoreSpecific(key, (DescriptorKey)selector.invoke(other))) {
                    best = false;
                    break;
                }
            }

            if (best) {
                return candidate;
            }
        }

        // Reached when no member beats all the others, such as with unrelated return types, so the
        // first in iteration order is returned; an empty group throws NoSuchElementException here.
        return group.iterator().next();
    }
}
