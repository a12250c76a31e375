/*
 * Merges several AnnotationSets into one, tagged with an int kind. Names are appended to a fresh
 * list in the order of the parts, and duplicates are kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AnnotationGroup extends AnnotationSet {
    public final int kind;

    public AnnotationGroup(int kind, List<? extends AnnotationSet> parts) {
        super(new ArrayList<>());
        this.kind = kind;
        for (AnnotationSet part : parts) {
            // The superclass holds the new ArrayList passed above, so names() is mutable here and
            // the parts' own lists are left unchanged.
            names().addAll(part.names());
        }
    }
}
