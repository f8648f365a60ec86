/*
 * Text view that draws its text in a regular Lato font from the app's assets. Every constructor
 * calls init once the base class is built, so the asset font overrides any typeface given in XML.
 */
package com.dorvelor.eatablebusinessmanager.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RegularLatoEatableTextView extends TextView {
	public RegularLatoEatableTextView(Context context) {
		super(context);
		init(context);
	}

	public RegularLatoEatableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RegularLatoEatableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Loaded per instance with no caching; a missing asset throws at construction.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
		setTypeface(tf);
	}
}
