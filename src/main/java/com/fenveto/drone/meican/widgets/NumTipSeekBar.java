/*
 * A seek bar fixed to 0..100 that starts at 50, forwards only user-made changes to one
 * OnProgressChangeListener, and paints the current number above the thumb position on each draw.
 * The constructor installs the inner SeekBar listener that does the filtering. SeekBar keeps a
 * single listener, so calling setOnSeekBarChangeListener again from outside would replace it and
 * silence onChange.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.fenveto.drone.meican.utils.PixelUtil;

/**
 * A 0..100 slider that writes its value above the thumb and tells the listener of each change
 * the user makes.
 */
public class NumTipSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onChange(int current);
    }

    private OnProgressChangeListener listener;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumTipSeekBar(Context context) {
        this(context, null);
    }

    public NumTipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setProgress(50);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(PixelUtil.dpToPx(context, 10));
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code arrive with fromUser false, which is how setSelectProgress
                // moves the thumb without a callback.
                if (fromUser && listener != null) {
                    listener.onChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb without telling the listener. */
    public void setSelectProgress(int progress) {
        setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The text centre sits at the same fraction of the padded track as progress is of max. For
        // example, width 220 with padding 10 on each side leaves 200, and progress 50 of 100 puts
        // x at 10 + 100 = 110.
        float x = getPaddingLeft() + available * getProgress() / (float) getMax();
        canvas.drawText(String.valueOf(getProgress()), x, tipPaint.getTextSize(), tipPaint);
    }
}
