/*
 * Holds the commit time of a roll-back directive, compared later against the launched update's.
 */
package unnamed;

import java.util.Date;

public final class RollBackDirective {
    public final Date commitTime;

    public RollBackDirective(Date commitTime) {
        this.commitTime = commitTime;
    }
}
