package unnamed;

public interface LinkErrorRecovery {
    // True when a retried load may succeed.
    boolean recover(UnsatisfiedLinkError e, SoSourceBase[] sources);
}
