/*
 * Abstract builder whose configuration methods each return a builder, with asAbstractBuilder fixed
 * to return the instance itself.
 */
package unnamed;

public abstract class AbstractBuilder extends BaseBuilder  {

    public abstract AbstractBuilder withSpec(BuilderSpec spec);

    public abstract AbstractBuilder withFlag(boolean on);


    public abstract AbstractBuilder withOptions(BuilderOptions options);


    @Override
    public final AbstractBuilder asAbstractBuilder() {
        return this;
    }
}
