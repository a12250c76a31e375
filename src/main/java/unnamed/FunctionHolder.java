/*
 * Abstract base that stores one single-argument Kotlin function for its subclasses.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class FunctionHolder {
    public final Function1 function;

    protected FunctionHolder(Function1 function) {
        this.function = function;
    }
}
