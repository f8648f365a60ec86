// Stand-in for ZoomageView (com.jsibbold:zoomage): the served 1.3.1 extends an AndroidX class, which can't
// sit beside the support 28 libraries. A small stand-in written from this app's calls: an ImageView that
// zooms with a pinch (1x to 4x, about the fingers) and toggles 2x about the tap on a double tap; at 1x the
// image is shown with the layout's scale type.
package com.jsibbold.zoomage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomageView extends ImageView {

    private final ScaleType startScaleType;
    private final Matrix zoomMatrix = new Matrix();
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startScaleType = getScaleType();
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale == 1f ? 2f : 1f, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        if (newScale == 1f) {
            setScaleType(startScaleType);
        } else {
            if (scale == 1f)
                zoomMatrix.set(getImageMatrix());
            zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(zoomMatrix);
        }
        scale = newScale;
    }
}
