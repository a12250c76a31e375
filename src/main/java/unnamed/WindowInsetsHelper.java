package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsHelper {
    // Null while the view is not attached to a window.
    public static InsetsSnapshot rootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new InsetsSnapshot(insets);
    }
}
