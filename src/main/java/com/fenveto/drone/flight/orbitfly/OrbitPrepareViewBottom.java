/*
 * Draws the backdrop of the orbit radius chart. A red block covers the first 30 percent of the
 * width and a blue block the rest, with white lines on the left and bottom edges. The view also
 * writes its measured size and layout edges into static fields of OrbitMathUtil, where
 * OrbitPrepareViewTop reads them to place its scales and markers.
 */
package com.fenveto.drone.flight.orbitfly;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.LogUtils;
import com.zennevio.corelibrary.utils.DensityUtil;

/**
 * 环绕拖动界面--环绕选择半径
 */
public class OrbitPrepareViewBottom extends View {


    private Paint bluePaint;
    private Paint redPaint;
    private Paint whitePaint;

    private int viewWidth;
    private int viewHeight;
    private Context context;
    // 将白色的线设置成1.7dp
    private int lineStroke;
    private int tickStroke;

    public OrbitPrepareViewBottom(Context context) {
        this(context, null);
    }

    public OrbitPrepareViewBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrbitPrepareViewBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Reads the context stored by initPaints, so it works only after that assignment.
     */
    private int getColorRes(int colorResId) {
        return context.getResources().getColor(colorResId);
    }


    private void initPaints(Context context) {
        // Assigned first because getColorRes, called below for the blue and red paints, reads this
        // field.
        this.context = context;
        tickStroke = DensityUtil.dp2px(context, 1f);
        lineStroke = DensityUtil.dp2px(context, 1.7f);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(lineStroke);
        whitePaint.setAntiAlias(true);

        bluePaint = new Paint();
        bluePaint.setColor(getColorRes(R.color.myBlue));

        redPaint = new Paint();
        redPaint.setColor(getColorRes(R.color.myRed));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, 0, viewHeight, whitePaint);
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, whitePaint);
        // Integer arithmetic sets the split: a width of 500 puts it at 150 px, and a width of 333
        // gives 999 / 10 = 99 px.
        canvas.drawRect(0, 0, viewWidth * 3 / 10, viewHeight, redPaint);
        canvas.drawRect(viewWidth * 3 / 10, 0, viewWidth, viewHeight, bluePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtils.log("lefttop", "left=" + left + "----top=" + top);
        // These are the edges relative to the parent, which OrbitPrepareViewTop uses as its
        // drawing coordinates.
        OrbitMathUtil.left = left;
        OrbitMathUtil.top = top;
        OrbitMathUtil.right = right;
        OrbitMathUtil.bottom = bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes directly, so an AT_MOST spec still fills the full available size;
        // these values then feed both onDraw and OrbitMathUtil.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        OrbitMathUtil.width = viewWidth;
        OrbitMathUtil.height = viewHeight;
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
