/*
 * Strategy deciding whether two TypeConstructorModel instances count as equal.
 */
package unnamed;

public interface ConstructorEquality {
    boolean areEqual(TypeConstructorModel first, TypeConstructorModel second);
}
