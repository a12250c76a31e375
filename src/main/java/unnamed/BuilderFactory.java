/*
 * Creates a BaseBuilder from a ProtoType, a name and two TypeSpecs.
 */
package unnamed;

public interface BuilderFactory {
    BaseBuilder createBuilder(ProtoType protoType, String name, TypeSpec firstType, TypeSpec secondType);
}
