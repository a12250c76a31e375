/*
 * Maps a read-only collection class to its mutable counterpart through a name table and the
 * class's built-ins.
 */
package unnamed;

public final class MutabilityConversion {
    public static ClassModel toMutable(ClassModel model) {
        String mutable = CollectionClassMap.readOnlyToMutable.get(DescriptorNames.fqNameOf(model));
        // No table entry means the class is not a read-only collection, so this throws rather than
        // return null.
        if (mutable == null) {
            throw new IllegalArgumentException("Given class " + model + " is not a read-only collection");
        }
        return BuiltInsLookup.builtInsOf(model).classByName(mutable);
    }
}
