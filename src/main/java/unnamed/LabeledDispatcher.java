/*
 * Forwards dispatch and dispatchYield unchanged and replaces only toString, which returns the
 * name. As a context element it registers itself, not the wrapped dispatcher, under
 * Dispatcher.KEY.
 */
package unnamed;

public final class LabeledDispatcher extends Dispatcher {
    public final Dispatcher dispatcher;
    public final String name;

    public LabeledDispatcher(Dispatcher dispatcher, String name) {
        this.dispatcher = dispatcher;
        this.name = name;
    }

    @Override
    public final void dispatch(CoroutineContextLike context, Runnable block) {
        this.dispatcher.dispatch(context, block);
    }

    @Override
    public final void dispatchYield(CoroutineContextLike context, Runnable block) {
        this.dispatcher.dispatchYield(context, block);
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
