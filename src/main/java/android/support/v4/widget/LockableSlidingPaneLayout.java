/*
 * Gates both touch hooks on one flag. While it is false, each hook returns false without reaching
 * the superclass, so drags neither get intercepted nor move the pane.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SlidingPaneLayout whose sliding by touch can be locked; openPane and closePane still work.
 */
public class LockableSlidingPaneLayout extends SlidingPaneLayout {
    private boolean slidingEnabled = true;

    public LockableSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: with the flag off, super never sees the gesture, and the touch
        // goes on to the children instead.
        return slidingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slidingEnabled && super.onTouchEvent(ev);
    }
}
