/*
 * Receives either an error or a result together with its items.
 */
package unnamed;

import java.util.ArrayList;

public interface ChannelCallback {
    KindTag EMPTY = new KindTag(19);

    void onError(MemberDescriptor error);

    void onResult(ClassModel result, ArrayList items);
}
