/*
 * Image view whose measured height is always set to its measured width, so it is square at
 * whatever width the layout gives it.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImage extends AppCompatImageView {
    public SquareImage(Context context) {
        super(context);
    }

    public SquareImage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareImage(Context context, AttributeSet attributeSet,
                          int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that getMeasuredWidth holds the width already worked out. For
        // example, a width of 320 with any height spec yields a 320 by 320 view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
