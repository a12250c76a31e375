/*
 * Builds a list of HealthConnectLifecycleListener objects from a Context.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface Package {
    List<HealthConnectLifecycleListener> createReactActivityLifecycleListeners(Context context);
}
