/*
 * Keeps a map from fully qualified name to ClassModel; each ClassModel constructor registers
 * itself here, so building one with an existing name replaces the earlier entry.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// The classes known by name, with kotlin.Nothing registered from the start.
public final class BuiltInsLookup {
    private final Map<String, ClassModel> classes = new HashMap<>();
    private final SimpleTypeNode nothing;

    public BuiltInsLookup() {
        // Runs in the constructor body, after the classes field initializer, so the new ClassModel
        // can already register itself into the map.
        nothing = new SimpleTypeNode(AnnotationSet.EMPTY, new ClassModel(this, "kotlin.Nothing", Collections.emptyList()).typeConstructor(), Collections.emptyList(), false);
    }

    public static BuiltInsLookup builtInsOf(ClassifierModel classifier) {
        return classifier.builtIns();
    }

    void register(ClassModel model) {
        classes.put(model.fqName, model);
    }

    public ClassModel classByName(String fqName) {
        return classes.get(fqName);
    }

    public SimpleTypeNode bottomType() {
        return nothing;
    }
}
