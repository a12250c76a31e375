/*
 * classifierOf maps a type to its constructor's declaration when that is a ClassModel, and to null
 * for any other classifier.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class Transforms {
    public static final Function1<TypeNode, ClassModel> classifierOf = type -> type.typeConstructor().declaration() instanceof ClassModel ? (ClassModel) type.typeConstructor().declaration() : null;
}
