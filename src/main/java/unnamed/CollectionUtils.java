/*
 * Small list and iterable helpers that walk the input once through its iterator and return fresh
 * results, changing the input only in removeFirst.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class CollectionUtils {
    public static <T> T removeFirst(List<T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }

        // Removes from the front, so on an ArrayList every remaining element shifts down one
        // place.
        return list.remove(0);
    }

    public static <T> T single(Iterable<? extends T> iterable) {
        Iterator<? extends T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }

        T single = iterator.next();
        // Only the presence of a second element is checked, so the rest of a long iterable is
        // never read.
        if (iterator.hasNext()) {
            throw new IllegalArgumentException("Collection has more than one element.");
        }

        return single;
    }

    public static <T> T firstOrNull(Iterable<? extends T> iterable) {
        Iterator<? extends T> iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    public static <T> T singleOrNull(Iterable<? extends T> iterable) {
        Iterator<? extends T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return null;
        }

        T single = iterator.next();
        // An input that is empty or has several elements gives null instead of an exception; a
        // lone null element also gives null, so it looks the same as empty.
        return iterator.hasNext() ? null : single;
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        // LinkedHashSet keeps first-seen order and drops later duplicates: [b, a, b] gives [b, a].
        Set<T> result = new LinkedHashSet<>();
        for (T item : iterable) {
            result.add(item);
        }

        return result;
    }

    public static <T> Set<T> toMutableSet(Iterable<? extends T> iterable) {
        return toSet(iterable);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        List<T> result = new ArrayList<>();
        for (T item : iterable) {
            result.add(item);
        }

        // List.sort is stable, so equal elements keep their input order.
        result.sort(comparator);
        return result;
    }

    public static <T> List<T> take(int n, Iterable<? extends T> iterable) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }

        List<T> result = new ArrayList<>();
        for (T item : iterable) {
            // The check runs before each add: for [a, b, c] and n = 2 the result is [a, b], and n
            // = 0 gives an empty list after reading one element.
            if (result.size() == n) {
                break;
            }
            result.add(item);
        }

        return result;
    }
}
