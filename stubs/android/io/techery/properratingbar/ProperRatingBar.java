// Stand-in for ProperRatingBar (io.techery:properratingbar), which no registry here serves.
// A small stand-in written from this app's calls: a row of tick images, the first <rating> of them drawn
// with the active drawable and the rest with the inactive one; tapping a tick sets the rating to it.
// The layout may give prb_totalTicks (default 5) and prb_defaultRating (default 0).
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ProperRatingBar extends LinearLayout {

    private Drawable inactiveDrawable;
    private Drawable activeDrawable;
    private int rating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    protected void init(Context context, AttributeSet attrs, Drawable inactiveDrawable, Drawable activeDrawable) {
        this.inactiveDrawable = inactiveDrawable;
        this.activeDrawable = activeDrawable;
        int totalTicks = 5;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("prb_totalTicks".equals(attrs.getAttributeName(i)))
                totalTicks = attrs.getAttributeIntValue(i, totalTicks);
            else if ("prb_defaultRating".equals(attrs.getAttributeName(i)))
                rating = attrs.getAttributeIntValue(i, rating);
        }
        removeAllViews();
        for (int i = 0; i < totalTicks; i++) {
            final int tickRating = i + 1;
            ImageView tick = new ImageView(context);
            tick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = tickRating;
                    showRating();
                }
            });
            addView(tick);
        }
        showRating();
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            Drawable tick = i < rating ? activeDrawable : inactiveDrawable;
            ((ImageView) getChildAt(i)).setImageDrawable(tick.getConstantState().newDrawable().mutate());
        }
    }
}
