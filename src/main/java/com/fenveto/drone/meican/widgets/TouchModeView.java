/*
 * A full-size view that feeds every touch to a ScaleGestureDetector and, while a listener is set,
 * calls getMode once per scale step with the direction of that step.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Transparent layer over the preview that turns a two-finger pinch into modes: spreading the
 * fingers reports MODE_ENLARGE, pinching them reports MODE_SHRINK.
 */
public class TouchModeView extends View {
    /**
     * The listener only ever receives these two values.
     */
    public static final int MODE_ENLARGE = 7;
    public static final int MODE_SHRINK = 8;

    public interface Listener {
        void getMode(int mode);
    }

    private Listener listener;
    private final ScaleGestureDetector detector;

    public TouchModeView(Context context) {
        this(context, null);
    }

    public TouchModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Because onScale returns true, the detector measures each factor from the
                // previous step. One pinch therefore yields a stream of calls and can switch
                // between the two modes mid-gesture, and a factor of exactly 1 is skipped.
                if (listener != null && d.getScaleFactor() != 1f) {
                    listener.getMode(d.getScaleFactor() > 1f ? MODE_ENLARGE : MODE_SHRINK);
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // The down event is claimed so the rest of the gesture, including a second finger, arrives here.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getPointerCount() > 1 || detector.isInProgress();
    }
}
