/*
 * Holds a list of pairs, each tying a MediaType to a Uri, stored as the given reference.
 */
package unnamed;

import android.net.Uri;

import expo.modules.imagepicker.MediaType;

import java.util.List;

import kotlin.Pair;

public final class CameraSuccess {
    public final List<Pair<MediaType, Uri>> data;

    public CameraSuccess(List<Pair<MediaType, Uri>> data) {
        this.data = data;
    }
}
