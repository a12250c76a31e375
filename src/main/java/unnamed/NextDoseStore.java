/*
 * Keeps at most one NextDoseState in private SharedPreferences: save overwrites each key, load
 * rebuilds the state from them, and clear wipes the file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// The stored next dose: prefs next_dose_state, one key per field.
public final class NextDoseStore {
    public static final NextDoseStore INSTANCE = new NextDoseStore();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("next_dose_state", Context.MODE_PRIVATE);
    }

    public NextDoseState load(Context context) {
        SharedPreferences prefs = prefs(context);
        String userId = prefs.getString("userId", null);
        // userId marks whether anything was saved: if it is absent, load returns null rather than
        // a record of defaults.
        if (userId == null) {
            return null;
        }
        // Other missing keys fall back to empty strings, zero times and false.
        return new NextDoseState(userId, prefs.getString("memberId", ""), prefs.getString("medId", ""),
                prefs.getLong("dueAtMs", 0L), prefs.getLong("expiresAtMs", 0L), prefs.getString("name", ""),
                prefs.getString("takeLabel", ""), prefs.getString("snoozeLabel", ""), prefs.getBoolean("snoozed", false));
    }

    /**
     * commit writes synchronously and returns whether the write succeeded; state must be non-null
     * because its fields are read directly.
     */
    public boolean save(Context context, NextDoseState state) {
        return prefs(context).edit().putString("userId", state.userId).putString("memberId", state.memberId)
                .putString("medId", state.medId).putLong("dueAtMs", state.dueAtMs).putLong("expiresAtMs", state.expiresAtMs)
                .putString("name", state.name).putString("takeLabel", state.takeLabel)
                .putString("snoozeLabel", state.snoozeLabel).putBoolean("snoozed", state.snoozed).commit();
    }

    public void clear(Context context) {
        // Removes every key, so a later load returns null; the result of commit is ignored here.
        prefs(context).edit().clear().commit();
    }
}
