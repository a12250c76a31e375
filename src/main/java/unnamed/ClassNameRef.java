/*
 * Wraps a dotted name string with equality by text, plus a Path view of the same text.
 */
package unnamed;

// A dotted name; "" is the root package.
public final class ClassNameRef {
    public final String text;
    public final Path path;

    public ClassNameRef(String text) {
        this.text = text;
        this.path = new Path(text);
    }

    public ClassNameRef packagePart() {
        int dot = this.text.lastIndexOf('.');
        // Takes the text before the last dot: "a.b.C" gives "a.b", and a name without a dot gives
        // the root "".
        return new ClassNameRef(dot == -1 ? "" : this.text.substring(0, dot));
    }

    public ClassNameRef child(Identifier name) {
        // Avoids a leading dot when appending to the root: root plus Foo gives "Foo", not ".Foo".
        return new ClassNameRef(this.text.isEmpty() ? name.text : this.text + "." + name.text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassNameRef && this.text.equals(((ClassNameRef)other).text);
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public String toString() {
        return this.text;
    }

    public static final class Path {
        final String text;

        Path(String text) {
            this.text = text;
        }

        public Identifier lastName() {
            // lastIndexOf gives -1 when there is no dot, so adding 1 makes the whole text the last
            // name.
            return Identifier.of(this.text.substring(this.text.lastIndexOf('.') + 1));
        }
    }
}
