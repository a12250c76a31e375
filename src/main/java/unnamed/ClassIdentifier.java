/*
 * Identifies a class by package name, name relative to that package and a local flag, with value
 * equality over all three.
 */
package unnamed;

public final class ClassIdentifier {
    public final ClassNameRef packageName;
    public final ClassNameRef relativeName;
    public final boolean local;

    public ClassIdentifier(ClassNameRef packageName, ClassNameRef relativeName, boolean local) {
        this.packageName = packageName;
        this.relativeName = relativeName;
        this.local = local;
    }

    /**
     * Name-only convenience: relativeName holds just the identifier text, and local is false.
     */
    public ClassIdentifier(ClassNameRef packageName, Identifier name) {
        this(packageName, new ClassNameRef(name.text), false);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClassIdentifier)) {
            return false;
        }

        ClassIdentifier id = (ClassIdentifier)other;
        return this.packageName.equals(id.packageName) && this.relativeName.equals(id.relativeName) && this.local == id.local;
    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over the same three fields that equals compares, so equal identifiers
        // hash alike.
        return (this.packageName.hashCode() * 31 + this.relativeName.hashCode()) * 31 + (this.local ? 1 : 0);
    }

    @Override
    public String toString() {
        // Slash form: package a.b with name C.D gives "a/b/C.D", while an empty package gives just
        // the relative name.
        return this.packageName.text.isEmpty() ? this.relativeName.text : this.packageName.text.replace('.', '/') + "/" + this.relativeName.text;
    }
}
