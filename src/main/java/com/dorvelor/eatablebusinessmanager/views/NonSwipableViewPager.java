/*
 * Wraps ViewPager so one flag can turn off all touch handling: while it is false, the pager
 * neither takes nor intercepts touches, and they reach the page's own views.
 */
package com.dorvelor.eatablebusinessmanager.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off. Pages still change through setCurrentItem.
 */
public class NonSwipableViewPager extends ViewPager {

    private boolean _pagingEnabled = true;

    public NonSwipableViewPager(Context context) {
        super(context);
    }

    public NonSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        _pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because of the &&, the pager never sees the event when paging is off.
        return _pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return _pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
