package unnamed;

import android.app.Notification;

public final class NotificationStyle {
    public final int kind;

    public NotificationStyle(int kind) {
        this.kind = kind;
    }

    // Kind 8 frames the custom views in the system decoration.
    public void apply(Notification.Builder builder) {
        if (kind == 8) {
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
        }
    }
}
