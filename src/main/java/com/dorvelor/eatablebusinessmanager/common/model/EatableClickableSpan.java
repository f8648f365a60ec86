/*
 * Abstract clickable span that draws its text without an underline, leaving onClick to subclasses.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

abstract class EatableClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
