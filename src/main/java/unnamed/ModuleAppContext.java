package unnamed;

public final class ModuleAppContext {
    public final ReactContextRef b = new ReactContextRef();
}
