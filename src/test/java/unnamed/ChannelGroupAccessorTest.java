/*
 * Checks, under Robolectric's application context, that ChannelGroupAccessor returns a different
 * dependency of the channel-group module for each selector: 0 yields the platform
 * NotificationManager, and 1 yields the module's GroupSerializer.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.NotificationManager;
import expo.modules.notifications.notifications.channels.NotificationChannelGroupManagerModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ChannelGroupAccessorTest {
    @Test public void accessors() {
        var m = new NotificationChannelGroupManagerModule(RuntimeEnvironment.getApplication());
        assertTrue(new ChannelGroupAccessor(m, 0).invoke() instanceof NotificationManager);
        assertTrue(new ChannelGroupAccessor(m, 1).invoke() instanceof NotificationChannelGroupManagerModule.GroupSerializer);
    }
}
