package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Touch and selection callbacks for a view handler: intercept, release and cancel of motion
 * events, item changes, dismiss requests and visibility, plus state queries.
 */
public interface TouchCallback {
    boolean isEnabledByDefault();
    boolean isConsumed();
    boolean canHandleItems(List list, TouchItem item);
    boolean onInterceptTouch(MotionEvent motionEvent);
    boolean isActive();
    void onItemChanged(TouchItem item, int position);
    void onItemSelected(TouchItem item);
    boolean isLocked();
    boolean isSupportedView(View view);
    void onTouchReleased(MotionEvent motionEvent);
    /**
     * A boxed Boolean lets an implementation return null as well as true or false.
     */
    Boolean onRequestDismiss(DismissRequest request);
    boolean onVisibilityChanged(boolean isVisible);
    Boolean onViewTouch(View view, MotionEvent motionEvent);
    void onTouchCancelled(MotionEvent motionEvent);
}
