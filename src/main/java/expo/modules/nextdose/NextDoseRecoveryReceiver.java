package expo.modules.nextdose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.NextDoseNotifier;

// Brings the next-dose notification in line with the stored dose at expiry, quiet-hour edges and boot.
public final class NextDoseRecoveryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("expo.modules.nextdose.action.RECONCILE".equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            NextDoseNotifier.getInstance().updateNotification(context, System.currentTimeMillis());
        }
    }
}
