/*
 * Stacks a full-size ViewPager and a row of dots centred at the bottom of a FrameLayout.
 * setAdapter rebuilds the dots, one per page. A page change listener registered in the constructor
 * calls selectDot, so the dot of the current page stays opaque. Subclasses supply their own
 * ViewPager through createViewPager.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * An image pager with a row of dots at the bottom. The dot of the page on screen is white, the
 * others are half transparent.
 */
public class EatableFullPager extends FrameLayout {

    protected ViewPager _viewPager;
    private LinearLayout _indicator;

    public EatableFullPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createViewPager runs inside the constructor, before a subclass's own field initialisers,
        // so an override must not depend on the subclass's instance fields.
        _viewPager = createViewPager(context);
        addView(_viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        _indicator = new LinearLayout(context);
        _indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // At a density of 2, the 8 dp margin becomes 16 pixels.
        indicatorParams.bottomMargin = dp(8);
        addView(_indicator, indicatorParams);

        _viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    protected ViewPager createViewPager(Context context) {
        return new ViewPager(context);
    }

    /**
     * Shows the adapter's pages from the first one, with one dot per page.
     */
    public void setAdapter(PagerAdapter adapter) {
        _viewPager.setAdapter(adapter);
        _indicator.removeAllViews();
        // The page count is read once, so pages the adapter adds later get no dots until
        // setAdapter is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            dot.setBackground(circle);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(7), dp(7));
            dotParams.leftMargin = dp(3);
            dotParams.rightMargin = dp(3);
            _indicator.addView(dot, dotParams);
        }
        // Marks the dot of the item the pager shows after the adapter change, so one dot is opaque
        // before any swipe.
        selectDot(_viewPager.getCurrentItem());
    }

    public void setIndicatorVisibility(boolean visible) {
        _indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void selectDot(int position) {
        // A position with no matching dot leaves every dot half transparent.
        for (int i = 0; i < _indicator.getChildCount(); i++) {
            _indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    private int dp(int value) {
        // The result is rounded to whole pixels: at a density of 1.5, a 7 dp dot is 10.5 and
        // becomes 11 pixels.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
