/*
 * Argument checks that throw IllegalArgumentException when the condition is false. check() formats
 * its message with a null Locale, so no localization is applied.
 */
package unnamed;

import java.util.Locale;

public final class ArgumentChecks {
    public static void checkArgument(boolean ok) {
        if (!ok) throw new IllegalArgumentException();
    }

    public static void check(boolean ok, String template, Object... args) {
        if (!ok) throw new IllegalArgumentException(String.format((Locale) null, template, args));
    }
}
