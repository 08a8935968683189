// Stand-in for the video engine's NvsLiveWindow, the view a timeline is shown in. The timeline
// picture is fitted inside the view and centred; canonical coordinates are the picture's pixels
// with the origin at its centre and y upwards.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    NvsTimeline timeline;

    public NvsLiveWindow(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    private float scale() {
        if (timeline == null || getWidth() == 0 || getHeight() == 0) {
            return 1;
        }
        NvsVideoResolution res = timeline.getVideoRes();
        return Math.min((float) getWidth() / res.imageWidth, (float) getHeight() / res.imageHeight);
    }

    public PointF mapCanonicalToView(PointF canonical) {
        float s = scale();
        return new PointF(getWidth() / 2f + canonical.x * s, getHeight() / 2f - canonical.y * s);
    }

    public PointF mapViewToCanonical(PointF view) {
        float s = scale();
        return new PointF((view.x - getWidth() / 2f) / s, (getHeight() / 2f - view.y) / s);
    }
}
