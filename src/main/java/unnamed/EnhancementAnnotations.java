/*
 * Two shared annotation sets, each built from a list of one name.
 */
package unnamed;

import java.util.Collections;

public final class EnhancementAnnotations {
    public static final AnnotationSet mutability = new AnnotationSet(Collections.singletonList("EnhancedMutability"));
    public static final AnnotationSet nullability = new AnnotationSet(Collections.singletonList("EnhancedNullability"));
}
