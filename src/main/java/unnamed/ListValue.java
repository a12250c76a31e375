/*
 * Holds a non-null list of elements with non-null params and writes them as a parenthesised,
 * space-separated list followed by the params.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ListValue implements ValueHolder, Parameterized {
    public final List values;
    public final Params params;

    public ListValue(List list, Params params) {
        // The list is checked first, so when both arguments are null the value message is the one
        // reported.
        if (list != null) {
            this.values = list;
            if (params != null) {
                this.params = params;
                return;
            }
            throw new NullPointerException("params must not be null");
        }
        throw new NullPointerException("value must not be null");
    }

    @Override
    public final Object get() {
        return this.values;
    }

    @Override
    public final Params getParams() {
        return this.params;
    }

    @Override
    public final StringBuilder appendTo(StringBuilder sb) {
        sb.append('(');
        Iterator it = this.values.iterator();
        // The separator starts empty, so elements a and b produce "(a b)" and an empty list
        // produces "()".
        String separator = "";
        while (it.hasNext()) {
            TextWritable element = (ListElement) it.next();
            sb.append(separator);
            element.appendTo(sb);
            separator = " ";
        }
        sb.append(')');
        this.params.writeTo(sb);
        return sb;
    }
}
