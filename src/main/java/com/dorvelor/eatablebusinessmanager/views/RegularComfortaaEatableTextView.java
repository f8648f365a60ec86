/*
 * Text view that draws its text in a regular Comfortaa font loaded from the app's assets. Each of
 * the three constructors calls init after super, so this font replaces any typeface set from XML
 * attributes.
 */
package com.dorvelor.eatablebusinessmanager.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RegularComfortaaEatableTextView extends TextView {
	public RegularComfortaaEatableTextView(Context context) {
		super(context);
		init(context);
	}

	public RegularComfortaaEatableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RegularComfortaaEatableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The asset is read again for every view created; a missing file makes createFromAsset
		// throw.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf");
		setTypeface(tf);
	}
}
