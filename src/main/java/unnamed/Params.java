/*
 * Immutable ordered parameter map that writes itself by appending to a StringBuilder the caller
 * supplies.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

// Structured-field parameters (RFC 8941): ";key=value", or a bare ";key" for true.
public final class Params {
    public static final Params EMPTY = new Params(Collections.emptyMap());

    private final Map<String, Object> entries;

    public Params(Map<String, ?> entries) {
        // The copy shields this map from later changes to the argument, and its insertion order
        // fixes the output order.
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    public final StringBuilder writeTo(StringBuilder sb) {
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            sb.append(';').append(entry.getKey());
            Object value = entry.getValue();
            // Only Boolean.TRUE is written bare. Every other value is cast to TextWritable, so {a:
            // TRUE, b: x} gives ";a;b=" followed by the text of x.
            if (!Boolean.TRUE.equals(value)) {
                sb.append('=');
                ((TextWritable) value).appendTo(sb);
            }
        }
        return sb;
    }
}
