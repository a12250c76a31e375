/*
 * Simple type node that wraps a Projection, with no annotations, no arguments and a fresh
 * constructor of its own.
 */
package unnamed;

import java.util.Collections;

public final class CapturedTypeModel extends SimpleTypeNode {
    public final Projection projection;

    public CapturedTypeModel(Projection projection, boolean nullable) {
        super(AnnotationSet.EMPTY, new TypeConstructorModel(null, Collections.emptyList(), false), Collections.emptyList(), nullable);
        this.projection = projection;
        // Runs after super() has built that fresh constructor, giving it the projected type as a
        // supertype.
        constructor.supertypes().add(projection.type());
    }
}
