package unnamed;

// Order fixed: resolveTouchTarget maps by ordinal.
public enum ViewPointerEvents {
    NONE, BOX_NONE, BOX_ONLY, AUTO
}
