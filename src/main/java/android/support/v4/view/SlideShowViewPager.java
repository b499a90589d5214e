package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes can be slowed down, so a slide show moves slower than a swipe.
 * The pager's private Scroller is swapped for one that stretches every scroll's duration.
 */
public class SlideShowViewPager extends ViewPager {

    private final ScaledScroller scroller;

    public SlideShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Keeps the pager's own interpolator, so only the speed changes.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new ScaledScroller(context, (Interpolator) interpolator.get(null));
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Page changes take factor times their normal time from now on; 1 is the normal speed.
     */
    public void setScrollDurationFactor(double factor) {
        scroller.factor = factor;
    }

    private static class ScaledScroller extends Scroller {
        double factor = 1;

        ScaledScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
