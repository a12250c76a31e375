package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/** An activity-result contract: the host launches createIntent's intent and hands the outcome to parseResult with the same input. */
public interface ResultContract {
    Intent createIntent(Context context, Serializable input);

    Object parseResult(Serializable input, int resultCode, Intent intent);
}
