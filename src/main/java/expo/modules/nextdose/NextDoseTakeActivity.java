package expo.modules.nextdose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.NextDoseNotifier;

// Invisible: records the take for the notification's dose, opens the app when it was recorded, and closes.
public final class NextDoseTakeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NextDoseNotifier.getInstance().handleTakeIntent(this, getIntent())) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(launch);
            }
        }
        finish();
    }
}
