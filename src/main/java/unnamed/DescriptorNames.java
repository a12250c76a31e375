/*
 * Returns the fully qualified name of a ClassModel, its fqName field.
 */
package unnamed;

public final class DescriptorNames {
    public static String fqNameOf(ClassModel model) {
        return model.fqName;
    }
}
