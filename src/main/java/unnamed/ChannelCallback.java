package unnamed;

import java.util.ArrayList;

public interface ChannelCallback {
    KindTag EMPTY = new KindTag(19);

    void onError(CallError error);

    void onResult(CallResult result, ArrayList items);
}
