/*
 * Cancels posted notifications by tag and id through the system NotificationManager, looked up
 * once in the constructor.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationCanceler {
    public final NotificationManager notificationManager;

    public NotificationCanceler(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void cancel(int id, String tag) {
        // The platform call takes the tag first and the id second, the reverse of this method's
        // parameters.
        notificationManager.cancel(tag, id);
    }
}
