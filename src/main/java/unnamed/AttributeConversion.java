/*
 * Returns the shared EMPTY set for an empty name list, and otherwise a new AnnotationSet over the
 * same list.
 */
package unnamed;

public final class AttributeConversion {
    public static AnnotationSet fromAnnotations(AnnotationSet annotations) {
        return annotations.names().isEmpty() ? AnnotationSet.EMPTY : new AnnotationSet(annotations.names());
    }
}
