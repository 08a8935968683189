/*
 * Draws an on-screen pad of circle, ring and four arrows, and turns drags into stick values for an
 * OnSensorListener. A touch down moves the pad's centre to the finger and brightens it. Each move
 * measures the finger's offset from that centre, keeps it on one axis within the ring and reports
 * it scaled around 1500. Release or cancel recentres the pad, dims it and reports 1500 on both
 * axes, and onDraw repaints from the shared centre and offset fields.
 */
package com.fenveto.drone.flight.somatosensory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenveto.drone.R;
import com.fenveto.drone.flight.rocker.ViewAlphaAnimator;
import com.fenveto.drone.utils.LogUtils;

public class SomatosensoryView extends View {
  private Paint paint;
  private Bitmap background, circle;
  private Bitmap leftArrow, rightArrow, topArrow, bottomArrow;
  private float backgroundWidth, backgroundHeight;
  private float circleWidth, circleHeight;
  private float centerX = 0, centerY = 0;
  private float offsetX = 0, offsetY = 0;
  private float radius = 0;
  private Context context;
  private ViewAlphaAnimator alphaAnimator;
  private float maxOffset;
  private float ratioX, ratioY;
  private OnSensorListener listener;
  /**
   * Extra downward shift, in pixels from a dimension resource, applied to everything drawn but not
   * to the touch maths.
   */
  private float rocketOffset;

  public SomatosensoryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  private void init() {
    paint = new Paint();
    Resources res = context.getResources();
    background = BitmapFactory.decodeResource(res, R.mipmap.sensor_mode_left_controll_bg);
    backgroundWidth = background.getWidth();
    backgroundHeight = background.getHeight();
    radius = backgroundWidth / 2;

    circle = BitmapFactory.decodeResource(res, R.mipmap.sensor_mode_left_controll_circle);
    circleWidth = circle.getWidth();
    circleHeight = circle.getHeight();

    leftArrow = BitmapFactory.decodeResource(res, R.mipmap.sensor_mode_left_controll_left);
    rightArrow = BitmapFactory.decodeResource(res, R.mipmap.sensor_mode_left_controll_right);
    topArrow = BitmapFactory.decodeResource(res, R.mipmap.sensor_mode_left_controll_top);
    bottomArrow = BitmapFactory.decodeResource(res, R.mipmap.sensor_mode_left_controll_bottom);
    alphaAnimator = new ViewAlphaAnimator();
    rocketOffset = res.getDimensionPixelSize(R.dimen.rocket_offset);
  }

  /**
   * while the event are triggered,ensure the offset of bottom circle image view,and the max range
   * of circle move
   *
   * @param event the touch event
   */
  private void updateOffset(MotionEvent event) {
    offsetX = event.getX() - centerX;
    offsetY = event.getY() - centerY;
    // The circle may move until its edge meets the ring: with a 200-pixel background (radius 100)
    // and an 80-pixel circle, maxOffset is 100 - 40 = 60, truncated to a whole number.
    maxOffset = (int) (radius - circleWidth / 2);
    // Each axis is clamped separately, so an offset of (90, 20) becomes (60, 20) before the axis
    // choice below turns it into (60, 0); on equal magnitudes X is the one reset.
    if (Math.abs(offsetX) >= maxOffset) {
      offsetX = offsetX > 0 ? maxOffset : -maxOffset;
    }
    if (Math.abs(offsetY) >= maxOffset) {
      offsetY = offsetY > 0 ? maxOffset : -maxOffset;
    }
    //only the axis with the larger offset moves, the other one is reset
    if (Math.abs(offsetX) > Math.abs(offsetY)) {
      offsetY = 0;
    } else {
      offsetX = 0;
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    setAlpha(0.3f);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    /**
     * when view remove,recycle all bitmap
     */
    if (background != null) {
      background.recycle();
      background = null;
    }
    if (circle != null) {
      circle.recycle();
      circle = null;
    }
    if (leftArrow != null) {
      leftArrow.recycle();
      leftArrow = null;
    }
    if (rightArrow != null) {
      rightArrow.recycle();
      rightArrow = null;
    }
    if (topArrow != null) {
      topArrow.recycle();
      topArrow = null;
    }
    if (bottomArrow != null) {
      bottomArrow.recycle();
      bottomArrow = null;
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Moves the origin to the pad's centre, lowered by rocketOffset, so each bitmap below is
    // placed relative to that centre.
    canvas.translate(centerX, centerY + rocketOffset);
    // The circle is drawn first, so the background is painted over it.
    canvas.drawBitmap(circle, -circleWidth / 2 + offsetX, -circleHeight / 2 + offsetY, paint);
    canvas.drawBitmap(background, -backgroundWidth / 2, -backgroundHeight / 2, paint);
    // Arrows sit along the inside of the background's edge; the top and bottom ones reuse the left
    // arrow's measures with coordinates swapped.
    float arrowOffset = backgroundWidth / 2 - leftArrow.getWidth() / 2;//left arrow position
    float arrowHeight = leftArrow.getHeight() / 2;
    canvas.drawBitmap(leftArrow, -arrowOffset, -arrowHeight, paint);
    canvas.drawBitmap(rightArrow, arrowOffset - leftArrow.getWidth(), -arrowHeight, paint);
    canvas.drawBitmap(topArrow, -arrowHeight, -arrowOffset, paint);
    canvas.drawBitmap(bottomArrow, -arrowHeight, arrowOffset - leftArrow.getWidth(), paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Until the first touch the pad rests at the middle of the view.
    centerX = w / 2;
    centerY = h / 2;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The pad jumps to wherever the finger lands, so later moves are measured from that point.
        centerX = event.getX();
        centerY = event.getY();
        invalidate();
        alphaAnimator.animateAlpha(this, 0.3f, 1.0f, 100);
        offsetX = 0;
        offsetY = 0;
        if (listener != null) {
          // 1500 is the value reported for no offset; the boolean tells the listener the finger is
          // down.
          listener.onOffsetChanged(1500, 1500);
          listener.onTouchStateChanged(false);
        }
        return true;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        invalidate();
        alphaAnimator.animateAlpha(this, 1.0f, 0.3f, 100);
        offsetX = 0;
        offsetY = 0;
        if (listener != null) {
          listener.onOffsetChanged(1500, 1500);
          listener.onTouchStateChanged(true);
        }
        return true;

      case MotionEvent.ACTION_MOVE:
        updateOffset(event);
        if (listener != null) {
          // Offsets become ratios from -1 to 1 and are mapped to 1100..1900 around 1500: with
          // maxOffset 60, an offsetX of 30 gives 0.5 and reports (int)(0.5 * 400 + 1500) = 1700,
          // while offsetY is then 0 and reports 1500.
          ratioX = offsetX / maxOffset;
          ratioY = offsetY / maxOffset;
          LogUtils.log(
              "circleOffsetX=" + ratioX * 400 + "1500" + "circleOffsetY=" + ratioY * 400 + "1500");
          listener.onOffsetChanged((int) (ratioX * 400 + 1500), (int) (ratioY * 400 + 1500));
        }
        // Redrawing happens even without a listener, so the circle still follows the finger.
        invalidate();
        return true;
    }
    return true;
  }

  /**
   * Replaces any earlier listener; passing null stops the callbacks, since each one is guarded by
   * a null check.
   */
  public void setOnSensorLinstener(OnSensorListener listener) {
    this.listener = listener;
  }

  public interface OnSensorListener {
    void onOffsetChanged(int offsetX, int offsetY);

    void onTouchStateChanged(boolean isUp);
  }
}
