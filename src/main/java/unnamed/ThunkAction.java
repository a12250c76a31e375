/*
 * A Kotlin Function0 under its own interface name; it adds no methods.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public interface ThunkAction extends Function0 {
}
