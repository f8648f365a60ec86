package com.dorvelor.eatablebusinessmanager.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * The bullet pager whose pages turn by themselves once getViewPager().startAutoScroll() is called.
 */
public class EatableAutoScrollBulletPager extends EatableFullPager {

    public EatableAutoScrollBulletPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager createViewPager(Context context) {
        return new AutoScrollViewPager(context);
    }

    public AutoScrollViewPager getViewPager() {
        return (AutoScrollViewPager) _viewPager;
    }

    /**
     * ViewPager that moves to the next page every interval, back to the first after the last, and
     * whose page change animation lasts the scroll duration factor times its usual length.
     */
    public static class AutoScrollViewPager extends ViewPager {

        private long _interval = 1500;
        private boolean _autoScroll = false;
        private DurationScroller _scroller;
        private final Handler _handler = new Handler(Looper.getMainLooper());

        private final Runnable _scrollNext = new Runnable() {
            @Override
            public void run() {
                PagerAdapter adapter = getAdapter();
                if (adapter != null && adapter.getCount() > 1) {
                    setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                }
                _handler.postDelayed(this, _interval);
            }
        };

        public AutoScrollViewPager(Context context) {
            super(context);
            // ViewPager keeps its Scroller in a private field; replacing it is the only way to
            // change the length of its page animation.
            _scroller = new DurationScroller(context);
            try {
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                scrollerField.set(this, _scroller);
            } catch (Exception e) {
                _scroller = null;
            }
        }

        public void setScrollDurationFactor(double factor) {
            if (_scroller != null) {
                _scroller._factor = factor;
            }
        }

        public void setInterval(long interval) {
            _interval = interval;
        }

        public void startAutoScroll() {
            _autoScroll = true;
            _handler.removeCallbacks(_scrollNext);
            _handler.postDelayed(_scrollNext, _interval);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (_autoScroll) {
                startAutoScroll();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // A detached page (a recycled row) stops turning until it is shown again.
            _handler.removeCallbacks(_scrollNext);
            super.onDetachedFromWindow();
        }
    }

    private static class DurationScroller extends Scroller {

        double _factor = 1;

        DurationScroller(Context context) {
            // The same easing as ViewPager's own scroller.
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * _factor));
        }
    }
}
