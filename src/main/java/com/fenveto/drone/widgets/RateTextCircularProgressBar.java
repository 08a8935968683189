/*
 * Overlays a centered percentage label on a full-size CircularProgressBar inside a FrameLayout.
 * Progress and max go straight to the bar. The bar calls back into this view on each change, and
 * the callback rewrites the label. Text color and size can be changed after construction.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RateTextCircularProgressBar extends FrameLayout implements CircularProgressBar.OnProgressChangeListener {


    private CircularProgressBar circularProgressBar;
    private TextView progressText;

    public RateTextCircularProgressBar(Context context) {
        super(context);
        initViews();
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this. It builds the children in code rather than from attributes, so
     * any XML attributes only affect the FrameLayout itself.
     */
    private void initViews() {
        circularProgressBar = new CircularProgressBar(getContext());
        addView(circularProgressBar);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        circularProgressBar.setLayoutParams(layoutParams);
        progressText = new TextView(getContext());
        // The text is added after the bar, so the FrameLayout draws it over the ring. It reuses
        // the same layout params so it fills the parent, and the gravity set below centers the
        // text.
        addView(progressText);
        progressText.setLayoutParams(layoutParams);
        progressText.setGravity(Gravity.CENTER);
        progressText.setTextColor(Color.BLACK);
        progressText.setTextSize(20f);

        // Registering here is what keeps the label in step. Without it, setProgress would move the
        // ring but leave the text unchanged.
        circularProgressBar.setOnProgressChangeListener(this);
    }

    @Override
    public void onProgressChanged(int duration, int max, float rate) {
        progressText.setText(String.valueOf((int) (rate * 100) + "%"));
    }

    public CircularProgressBar getCircularProgressBar() {
        return circularProgressBar;
    }

    public void setMax(int max) {
        circularProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        circularProgressBar.setProgress(progress);
    }

    public void setTextColor(int color) {
        progressText.setTextColor(color);
    }

    public void setTextSize(float size) {
        progressText.setTextSize(size);
    }
}
