/*
 * Text view that draws its text in a semibold italic Open Sans font read from the app's assets.
 * All three constructors run init after super, so this typeface wins over any one set from layout
 * attributes.
 */
package com.dorvelor.eatablebusinessmanager.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SemiboldItalicOpenSansEatableTextView extends TextView {
	public SemiboldItalicOpenSansEatableTextView(Context context) {
		super(context);
		init(context);
	}

	public SemiboldItalicOpenSansEatableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SemiboldItalicOpenSansEatableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Each new view reads the font file again; if the asset is missing, createFromAsset
		// throws.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-SemiBoldItalic.ttf");
		setTypeface(tf);
	}
}
