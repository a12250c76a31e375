/*
 * Checks the activity lifecycle listeners that HealthConnectPackage builds for a bare
 * ContextWrapper.
 */
package expo.modules.healthconnect;

import static org.junit.Assert.*;

import android.content.ContextWrapper;
import org.junit.Test;

public class HealthConnectPackageTest {
    @Test public void listeners() {
        var p = new HealthConnectPackage();
        var c = new ContextWrapper(null);
        var l = p.createReactActivityLifecycleListeners(c);
        // size times kind equal to 1 forces exactly one listener, with kind 1.
        assertEquals(1, l.size() * l.get(0).kind);
        // Each call must build a new list.
        assertNotSame(l, p.createReactActivityLifecycleListeners(c));
    }
}
