package com.privivik.trace.draw.sketch.masterpiece.UtilViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The traced picture: while enabled, one finger moves it and two fingers zoom it. A disabled
 * (locked) view takes no touch.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 5f;

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX = Float.NaN;
    private float lastY = Float.NaN;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Moves follow one finger only; with two, or right after the second lifts, the drag
        // starts again from where the finger is.
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !Float.isNaN(lastX)) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        if (event.getPointerCount() == 1 && action != MotionEvent.ACTION_UP) {
            lastX = event.getRawX();
            lastY = event.getRawY();
        } else {
            lastX = Float.NaN;
            lastY = Float.NaN;
        }
        return true;
    }
}
