/*
 * Scope holding one fixed CoroutineContextLike, which getContext returns unchanged and toString
 * shows as ContextScope(context).
 */
package unnamed;

public final class ContextScope implements CoroutineScopeLike {
    private final CoroutineContextLike context;

    public ContextScope(CoroutineContextLike context) {
        this.context = context;
    }

    @Override
    public final CoroutineContextLike getContext() {
        return this.context;
    }

    @Override
    public final String toString() {
        return "ContextScope(" + this.context + ')';
    }
}
