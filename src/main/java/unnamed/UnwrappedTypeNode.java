/*
 * A type already in unwrapped form: unwrap returns the node itself.
 */
package unnamed;

public abstract class UnwrappedTypeNode extends TypeNode {
    public UnwrappedTypeNode unwrap() {
        return this;
    }
}
