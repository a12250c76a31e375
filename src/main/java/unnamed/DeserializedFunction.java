/*
 * Immutable pair of a function name and a desc string.
 */
package unnamed;

public final class DeserializedFunction {
    public final String name;
    public final String desc;

    public DeserializedFunction(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
