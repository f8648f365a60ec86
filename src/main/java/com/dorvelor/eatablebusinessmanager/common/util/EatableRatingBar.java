/*
 * Rating bar that loads two vector star drawables through VectorDrawableCompat and passes them to
 * the library's init.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;

import com.dorvelor.eatablebusinessmanager.R;

import io.techery.properratingbar.ProperRatingBar;

public class EatableRatingBar extends ProperRatingBar{
    /**
     * Only the context and attribute-set constructor exists, which is the one layout inflation
     * calls.
     */
    public EatableRatingBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        VectorDrawableCompat active = VectorDrawableCompat.create ( getResources(), R.drawable.ic_star_active, null );
        VectorDrawableCompat inactive = VectorDrawableCompat.create ( getResources(), R.drawable.ic_star_inactive, null );
        init ( context, attrs, inactive, active );
    }
}
