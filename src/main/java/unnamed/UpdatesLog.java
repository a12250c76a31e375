/*
 * Logs errors under the tag UpdatesLog, e.g. "UpdateFailedToLoad: msg (update 42)", with the
 * suffix only when updateId is non-null.
 */
package unnamed;

import android.util.Log;

public final class UpdatesLog {
    public void error(String message, Throwable e, UpdatesErrorCode code, String updateId) {
        Log.e("UpdatesLog", code.name() + ": " + message + (updateId == null ? "" : " (update " + updateId + ")"), e);
    }
}
