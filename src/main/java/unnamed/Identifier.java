/*
 * String wrapper made only through of, and compared, hashed and printed by its text. Each call to
 * of returns a new instance, so compare with equals, not ==.
 */
package unnamed;

public final class Identifier {
    public final String text;

    private Identifier(String text) {
        this.text = text;
    }

    public static Identifier of(String text) {
        return new Identifier(text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier && this.text.equals(((Identifier)other).text);
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public String toString() {
        return this.text;
    }
}
