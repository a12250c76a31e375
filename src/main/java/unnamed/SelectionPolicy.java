/*
 * Decides whether a roll-back directive applies, given the embedded and launched updates and the
 * manifest filters.
 */
package unnamed;

import org.json.JSONObject;

public final class SelectionPolicy {
    public boolean shouldApplyRollBack(RollBackDirective directive, UpdateRecord embedded, UpdateRecord launched, JSONObject filters) {
        if (!FilterMatcher.matches(embedded, filters)) {
            return false;
        }
        // With no launched update, or one the filters reject, the roll-back applies; otherwise it
        // applies only if the directive is strictly newer than that update's commit.
        if (launched == null || !FilterMatcher.matches(launched, filters)) {
            return true;
        }
        return directive.commitTime.after(launched.commitTime);
    }
}
