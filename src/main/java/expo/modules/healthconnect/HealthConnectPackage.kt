/*
 * Returns a single activity lifecycle listener, built with the argument 1, whenever the package is
 * asked for them.
 */
package expo.modules.healthconnect

import android.content.Context

import unnamed.HealthConnectLifecycleListener
import unnamed.Package

class HealthConnectPackage : Package {
  override fun createReactActivityLifecycleListeners(context: Context): List<HealthConnectLifecycleListener> {
    return listOf(HealthConnectLifecycleListener(1))
  }
}
