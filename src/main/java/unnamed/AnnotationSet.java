/*
 * Wraps a list of names exactly as given, without copying it, so any later change to that list
 * shows through names(). EMPTY wraps an immutable empty list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class AnnotationSet {
    public static final AnnotationSet EMPTY = new AnnotationSet(Collections.emptyList());
    private final List<String> names;

    public AnnotationSet(List<String> names) {
        this.names = names;
    }

    public List<String> names() {
        return names;
    }
}
