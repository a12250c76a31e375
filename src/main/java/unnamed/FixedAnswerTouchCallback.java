/*
 * Gives a TouchCallback that answers with constants: most flags return false, canHandleItems and
 * onInterceptTouch return true, onRequestDismiss refuses, and the item and touch hooks do nothing.
 * Only two methods look at their argument: isSupportedView accepts just TouchHandlingView
 * instances, and onViewTouch hands the event to the view's own onTouchEvent.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class FixedAnswerTouchCallback implements TouchCallback {

    @Override
    public final boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public final boolean isConsumed() {
        return false;
    }

    @Override
    public final boolean canHandleItems(List list, TouchItem item) {
        return true;
    }

    @Override
    public final boolean onInterceptTouch(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void onItemChanged(TouchItem item, int position) {
    }

    @Override
    public final void onItemSelected(TouchItem item) {
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final boolean isSupportedView(View view) {
        // getClass() throws NullPointerException on a null view, so null fails here instead of
        // returning false.
        view.getClass();
        return view instanceof TouchHandlingView;
    }

    @Override
    public final void onTouchReleased(MotionEvent motionEvent) {
    }

    @Override
    public final Boolean onRequestDismiss(DismissRequest request) {
        request.getClass();
        return Boolean.FALSE;
    }

    @Override
    public final boolean onVisibilityChanged(boolean isVisible) {
        return false;
    }

    @Override
    public final Boolean onViewTouch(View view, MotionEvent motionEvent) {
        if (view != null) {
            return view.onTouchEvent(motionEvent);
        }
        // A null view yields null rather than false.
        return null;
    }

    @Override
    public final void onTouchCancelled(MotionEvent motionEvent) {
    }
}
