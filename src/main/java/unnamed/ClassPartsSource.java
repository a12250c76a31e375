/*
 * Supplies the supertypes, constructors and function names of a ClassModel, and its functions
 * under one name, as untyped collections.
 */
package unnamed;

import java.util.Collection;

public interface ClassPartsSource {
    Collection<?> supertypesOf(ClassModel model);

    Collection<?> constructorsOf(ClassModel model);

    Collection<?> functionNamesOf(ClassModel model);

    Collection<?> functionsOf(Identifier name, ClassModel model);
}
