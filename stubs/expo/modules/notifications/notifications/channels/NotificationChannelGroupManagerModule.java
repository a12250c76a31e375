// Stand-in for expo-notifications' NotificationChannelGroupManagerModule: groupSerializer and groupManager hand out its lazily made serializer and group store.
package expo.modules.notifications.notifications.channels;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Each static accessor creates its object on first call under the class lock, then keeps returning
 * that same instance.
 */
public class NotificationChannelGroupManagerModule {
    private final Context context;
    private NotificationManager groupManager;
    private GroupSerializer serializer;

    public NotificationChannelGroupManagerModule(Context context) {
        this.context = context;
    }

    public static synchronized Object groupSerializer(NotificationChannelGroupManagerModule m) {
        if (m.serializer == null) {
            m.serializer = new GroupSerializer();
        }
        return m.serializer;
    }

    public static synchronized Object groupManager(NotificationChannelGroupManagerModule m) {
        if (m.groupManager == null) {
            m.groupManager = (NotificationManager) m.context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return m.groupManager;
    }

    public static final class GroupSerializer {
    }
}
