// Stand-in for DonutProgress (com.github.lzyzsd:circleprogress): the only served version, 1.1.0, lacks
// setDonut_progress(String). A small stand-in written from this app's calls: a grey ring with a blue arc
// over the given percent of it, clockwise from the top, and the percent written in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final int defaultSize;
    private int progress;

    /**
     * Only the AttributeSet reaches the superclass: size, colors, stroke widths and text size are
     * fixed here. The library's DonutProgress instead reads its donut_ attributes from the layout.
     */
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        defaultSize = (int) (100 * density);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(10 * density);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(10 * density);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDonut_progress(String percent) {
        progress = Integer.parseInt(percent);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = finishedPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        ring.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(ring, 0, 360, false, unfinishedPaint);
        canvas.drawArc(ring, -90, progress * 360f / 100, false, finishedPaint);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
