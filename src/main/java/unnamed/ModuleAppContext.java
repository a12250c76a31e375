/*
 * Holds one ReactContextRef, created with this object and never replaced because the field is
 * final.
 */
package unnamed;

public final class ModuleAppContext {
    public final ReactContextRef reactContextRef = new ReactContextRef();
}
