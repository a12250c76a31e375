/*
 * Anything with a type constructor and a BuiltInsLookup, such as ClassModel.
 */
package unnamed;

public interface ClassifierModel {
    TypeConstructorModel typeConstructor();

    BuiltInsLookup builtIns();
}
