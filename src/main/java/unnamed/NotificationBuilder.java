/*
 * Callers set the public fields, the flags and an optional style, then call build to get the
 * platform Notification. Only the values build copies across reach the result.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

// Collects a notification's parts in fields, then builds it through the platform builder.
public final class NotificationBuilder {
    private final Context context;
    private final String channelId;
    private NotificationStyle style;
    /**
     * Serves as scratch storage: build reads only its icon and flags.
     */
    public final Notification notification = new Notification();
    public int color;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public int visibility;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    public void setFlag(int mask, boolean on) {
        // Sets or clears the mask bits. For example, flags 0b0010 with mask 0b1000 on gives
        // 0b1010, and off turns it back to 0b0010.
        notification.flags = on ? notification.flags | mask : notification.flags & ~mask;
    }

    public Notification build() {
        // Only the ongoing and only-alert-once bits are forwarded, so other bits set through
        // setFlag do not reach the built notification.
        Notification.Builder builder = new Notification.Builder(context, channelId).setSmallIcon(notification.icon)
                .setColor(color).setCustomContentView(contentView).setCustomBigContentView(bigContentView)
                .setVisibility(visibility).setContentIntent(contentIntent)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        // A null style leaves the builder unstyled.
        if (style != null) {
            style.apply(builder);
        }
        return builder.build();
    }
}
