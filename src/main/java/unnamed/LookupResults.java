/*
 * Shared result for a lookup that found nothing, backed by an immutable empty list.
 */
package unnamed;

import java.util.Collections;

public final class LookupResults {
    public static final LookupResult EMPTY = new LookupResult(Collections.emptyList());
}
