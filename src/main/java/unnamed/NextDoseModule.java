/*
 * App module registered as NextDose that exposes five functions, each a NextDoseBridge bound to
 * this module and to the function's position in FUNCTIONS.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class NextDoseModule extends AppModule {
    /**
     * Order matters: the position of each name is the index its bridge receives.
     */
    private static final String[] FUNCTIONS = {"show", "hide", "resetForAccount", "getStatus", "consumeAction"};

    @Override
    public String name() {
        return "NextDose";
    }

    @Override
    public Map<String, Function1<Object, Object>> functions() {
        // LinkedHashMap keeps FUNCTIONS order, and index i goes to the bridge, so getStatus gets
        // 3.
        Map<String, Function1<Object, Object>> functions = new LinkedHashMap<>();
        for (int i = 0; i < FUNCTIONS.length; i++) {
            functions.put(FUNCTIONS[i], new NextDoseBridge(this, i));
        }
        return functions;
    }
}
