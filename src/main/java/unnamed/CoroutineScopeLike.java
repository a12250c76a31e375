/*
 * Anything that exposes a CoroutineContextLike, such as ContextScope.
 */
package unnamed;

public interface CoroutineScopeLike {
    CoroutineContextLike getContext();
}
