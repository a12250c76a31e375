package unnamed;

import kotlin.jvm.functions.Function1;

public final class FunctionWrapper extends FunctionHolder {
    public FunctionWrapper(Function1 function) {
        super(function);
    }
}
