/*
 * Draws a horizontal stepped slider: a scaled background bar, a text label for each stop in a
 * list, and a round white thumb that snaps to the nearest stop. The constructor builds the thumb
 * bitmap and the paints and loads nine default labels. onMeasure derives the spacing between stops
 * from the view width and the label count, and both touch handling and drawing depend on that
 * spacing. Touch moves turn an x coordinate into a stop index that onDraw uses to place the thumb,
 * and lifting the finger also reports that index to the registered listener. setProgress sets the
 * index directly from code.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fenveto.drone.R;
import com.fenveto.drone.meican.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomSeekBar extends View {

    private final String TAG = "CustomSeekBar";

    private int textSize = 10;//文本大小

    private List<String> section_title;//文本标题

    private int upX = 0, upY = 0, moveX = 0, moveY = 0, width, height;
    private int perWidth = 0;//每个间隔的长度

    private int hotarea = 100;//可滑动到最近点的范围(px)

    private int cur_sections = 3;//当前所在的标题的位置
    private int bitMapHeight = 38;

    private Paint mPaint, buttonPaint, mTextPaint;

    private int[] colors = new int[]{0xFFDF5600, 0x33000000};//渐变颜色

    private ResponseOnTouch responseOnTouch;
    private Bitmap thumb;
    private Bitmap beigingBitmap;
    int textMove;

    public CustomSeekBar(Context context) {
        this(context, null);

    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts on index 3, which with the default labels is the "1/2x" stop.
        cur_sections = 3;
        thumb = getDotBitmap(PixelUtil.dpToPx(context, 14), PixelUtil.dpToPx(context, 14),
                0xFFFFFFFF); //创建bitmap

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        // Half the thumb height, so subtracting it from the vertical centre centres the thumb and
        // it also serves as the horizontal inset at both ends; a 14dp thumb at density 3 is 42px,
        // giving 21.
        bitMapHeight = thumb.getHeight() / 2;


        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        buttonPaint = new Paint(Paint.DITHER_FLAG);
        buttonPaint.setAntiAlias(true);

        mTextPaint = new Paint(Paint.DITHER_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.WHITE);

        textMove = PixelUtil.dpToPx(context, 18);
        initData(null, context);

    }


    /**
     * 画圆
     *
     * @param width  宽
     * @param height 高
     * @param color  颜色
     * @return 是bitmap
     */

    private Bitmap getDotBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(width / 2, height / 2, Math.min(width / 2, height / 2), dotPaint);
        return bitmap;
    }


    /**
     * 给响应函数
     *
     * @param x：x轴
     * @param y：y轴
     */
    private void responseTouch(int x, int y) {
        if (x <= width - bitMapHeight / 2) {
            int difference_x = x - 12;
            cur_sections = difference_x / perWidth;
            int newX = x + perWidth / 2;
            int newCur = Math.max(0, newX / perWidth);
            cur_sections = newCur;
        } else {
            cur_sections = section_title.size() - 1;
        }
        invalidate();
    }


    /**
     * 初始化值
     *
     * @param section_title 位置
     * @param context       上下文
     */

    public void initData(List<String> section_title, Context context) {

        if (section_title != null) {
            this.section_title = section_title;
        } else {
            String[] titles = {"1/8x", "1/6x", "1/4x", "1/2x", "1x", "1.5x", "2x", "3x", "4x"};
            this.section_title = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                this.section_title.add(titles[i]);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.WHITE);


        // The bar image is scaled once, on the first draw, to the view width minus the inset on
        // both sides, with its height unchanged, and is then reused.
        if (beigingBitmap == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.huagantiao);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float sx = (float) (getWidth() - bitMapHeight * 2) / bitmapWidth;
            float sy = (float) bitmapHeight / bitmapHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sy);
            beigingBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }
        canvas.drawBitmap(beigingBitmap, bitMapHeight, height / 2 - beigingBitmap.getHeight() / 2, mPaint);

        // Each label starts at its stop's x, but the last one is pulled left from the right edge
        // by textSize so it stays on screen. Baselines sit 2dp above the bottom.
        for (int i = 0; i < section_title.size(); i++) {
            if (i == section_title.size() - 1)
                canvas.drawText(section_title.get(i), width - bitMapHeight / 4 - textSize, height - PixelUtil.dpToPx(getContext(), 2), mTextPaint);
            else
                canvas.drawText(section_title.get(i), thumb.getWidth() / 2 + perWidth * i, height - PixelUtil.dpToPx(getContext(), 2), mTextPaint);
        }


        // The last stop pins the thumb near the right edge rather than at its computed stop
        // position.
        if (cur_sections == section_title.size() - 1) {
            canvas.drawBitmap(thumb, width - bitMapHeight / 2 - thumb.getWidth() / 2,
                    (height * 1 / 2 - bitMapHeight), buttonPaint);
        } else {
            canvas.drawBitmap(thumb, thumb.getWidth() / 2 + cur_sections * perWidth - thumb.getWidth() / 4,
                    height * 1 / 2 - bitMapHeight, buttonPaint);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // The measured size has already been reported, so width can now be reduced to the usable
        // track width used by touch and drawing.
        width = width - bitMapHeight / 2;

        // Needs at least two labels for this division. Example: measured width 1000 and a 42px
        // thumb give width 990, then (990-21)/8 = 121 per step.
        perWidth = (width - thumb.getWidth() / 2) / (section_title.size() - 1);  //每个的间隔

        hotarea = perWidth / 2;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the view receiving MOVE and UP after DOWN. MOVE only updates and
        // redraws, while UP also notifies the listener with the final index.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                responseTouch(upX, upY);
                if (responseOnTouch != null) {
                    responseOnTouch.onTouchResponse(cur_sections);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                responseTouch(moveX, moveY);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return true;
    }

    /**
     * The value is stored unchecked, and onDraw places the thumb from it without clamping.
     */
    public void setProgress(int cur_sections) {
        this.cur_sections = cur_sections;
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    // 回调，传出当前region位置值
    public interface ResponseOnTouch {
        void onTouchResponse(int touch_reponse);
    }

}
