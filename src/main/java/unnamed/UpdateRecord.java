/*
 * One row of the updates table. commitTime alone is mutable and is changed by
 * UpdateStore.setCommitTime; manifest is null when the stored column is NULL.
 */
package unnamed;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public final class UpdateRecord {
    public final UUID id;
    public Date commitTime;
    public final String scopeKey;
    public final UpdateStatus status;
    public final JSONObject manifest;

    public UpdateRecord(UUID id, Date commitTime, String scopeKey, UpdateStatus status, JSONObject manifest) {
        this.id = id;
        this.commitTime = commitTime;
        this.scopeKey = scopeKey;
        this.status = status;
        this.manifest = manifest;
    }
}
