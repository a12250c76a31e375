/*
 * Plain JUnit tests of the list helpers and the relative path check.
 */
package unnamed;

import static org.junit.Assert.*;
import static java.util.Arrays.asList;

import java.util.*;
import org.junit.Test;

public class UpdatesHelpersTest {
    @Test public void collections() {
        // take clamps the count to the list's size and refuses a negative count; single wants
        // exactly one element.
        assertEquals(asList("a", "b"), CollectionUtils.take(2, asList("a", "b", "c")));
        assertEquals(asList("a"), CollectionUtils.take(5, asList("a")));
        assertThrows(IllegalArgumentException.class, () -> CollectionUtils.take(-1, asList("a")));
        assertEquals("x", CollectionUtils.single(asList("x")));
        assertThrows(NoSuchElementException.class, () -> CollectionUtils.single(asList()));
        assertThrows(IllegalArgumentException.class, () -> CollectionUtils.single(asList("x", "y")));
        assertThrows(NoSuchElementException.class, () -> CollectionUtils.removeFirst(new ArrayList<>()));
    }

    @Test public void stringsAndPaths() {
        assertTrue(PathSafety.isSafeRelativePath("b/a.js"));
        assertTrue(PathSafety.isSafeRelativePath("a..b"));
        // ".." is allowed inside a name but not as a segment; absolute, empty and "." segments are
        // refused.
        for (String p : new String[]{"../a", "/a", "", "a/./b", "a/.."}) assertFalse(p, PathSafety.isSafeRelativePath(p));
    }
}
