/*
 * An abstract base class whose one method returns an AbstractBuilder.
 */
package unnamed;

public abstract class BaseBuilder {
    public abstract AbstractBuilder asAbstractBuilder();
}
