/*
 * Draws a disc of four quarter sectors with state icons, and turns a press on one sector into
 * listener callbacks. init decodes every bitmap and scales it to the rocker_width dimension, then
 * builds one Region per sector plus a centre circle, all around the origin. onDraw and
 * selectSector both shift that origin to the view centre plus rocketOffset, so drawing and hit
 * testing line up. A sector is chosen on ACTION_DOWN only and reported again on ACTION_UP or
 * ACTION_CANCEL. The bitmaps come only from init and are recycled when the view is detached.
 */
package com.fenveto.drone.flight.rocker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.R;
import com.fenveto.drone.utils.BitmapUtils2;

/**
 * 圆盘分成上下左右四个扇形区域，中心为圆形区域
 * 传递坐标，如果点击中心区域则无效。点击上下左右扇形区域，回调扇区编号和按下状态
 */
public class RockerSafeView extends View {
	
	private float centerX = 0;
    private float centerY = 0;
    /**
     * Nothing in this class assigns topOffset, so it adds 0 to the hit-test shift.
     */
    private int topOffset;
    private SensorListener listener;
    private boolean pressed = false;
    private int selectedSector = -1;
	private Paint paint;
	
	private Bitmap circleBitmap;
	private Bitmap sectorBitmap;
	private Bitmap highlightBitmap;
	private Bitmap selectedSectorBitmap;
	
	private Bitmap sensorLeftIcon;
	private Bitmap sensorRightIcon;
	private Bitmap sensorTopIcon;
	private Bitmap sensorBottomIcon;
	private Bitmap safeLeftIcon;
	private Bitmap safeRightIcon;
	private Bitmap safeTopIcon;
	private Bitmap safeBottomIcon;
	
	// 外环使用
	private Path leftPath;
	private Path topPath;
	private Path rightPath;
	private Path bottomPath;
	private Region leftRegion;
	private Region topRegion;
	private Region rightRegion;
	private Region bottomRegion;
	private RectF sectorBounds;
	
	// 内环使用
	private float radiusRatio = 0.4f;
	private Path centerPath;
	private Region centerRegion;
	private RectF centerBounds;
	
	private Boolean safeEnabled = false;
	private int mode;

    private Context context;
    private float rocketOffset;
    
	public RockerSafeView(Context context, AttributeSet attrs) {
		super(context, attrs);

        this.context = context;
		init();
	}
	
	private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
		Resources resources = context.getResources();
		circleBitmap = BitmapFactory.decodeResource(resources, R.mipmap.rocker_safe_circle);
		// Every bitmap uses this same factor, so they keep their relative sizes; a rocker_width of
		// 300 px and a 600 px source circle give 0.5.
		float scaleFactor = (float) resources.getDimensionPixelSize(
                R.dimen.rocker_width) / circleBitmap.getWidth();
		circleBitmap = BitmapUtils2.scaleBitmap(circleBitmap, scaleFactor);
        sectorBitmap = BitmapUtils2.scaleBitmap(BitmapFactory.decodeResource(resources, R.mipmap.rocker_safe_sector_unselected), scaleFactor);
        selectedSectorBitmap = BitmapUtils2.scaleBitmap(BitmapFactory.decodeResource(resources, R.mipmap.rocker_safe_sector_selected), scaleFactor);
        highlightBitmap = BitmapUtils2.scaleBitmap(BitmapFactory.decodeResource(resources, R.mipmap.weianxia1), scaleFactor);
        rocketOffset = resources.getDimensionPixelSize(R.dimen.rocket_offset);

		final float sectorRadius = circleBitmap.getWidth() / 2;
		// Math.cos takes radians, and centerX is still 0 here because onSizeChanged has not run.
		// So innerRadius is 0 and each path's first line stays at the origin.
		final float innerRadius = (float) (Math.cos(45.0) * centerX);
		sectorBounds = new RectF(-sectorRadius, -sectorRadius, sectorRadius, sectorRadius);
		leftPath = new Path();
		leftPath.lineTo(-innerRadius, innerRadius);
		// addArc opens a new contour from 135° to 225°, measured clockwise from +x with y pointing
		// down, which covers the left quarter. The lineTo back to the origin, plus the implicit
		// close when the region fills the path, turns it into a pie slice.
		leftPath.addArc(sectorBounds, 135f, 90f);
		leftPath.lineTo(0, 0);
		
		topPath = new Path();
		topPath.lineTo(-innerRadius, -innerRadius);
		topPath.addArc(sectorBounds, 225f, 90f);
		topPath.lineTo(0, 0);
		
		rightPath = new Path();
		rightPath.lineTo(innerRadius, -innerRadius);
		rightPath.addArc(sectorBounds, 315f, 90f);
		rightPath.lineTo(0, 0);
		
		bottomPath = new Path();
		bottomPath.lineTo(innerRadius, innerRadius);
		bottomPath.addArc(sectorBounds, 45f, 90f);
		bottomPath.lineTo(0, 0);
		
		leftRegion = new Region();
		// computeBounds writes the path's bounds into sectorBounds, so each clip rectangle is that
		// path's own bounding box. The arcs were already added, so this overwrite does not change
		// them.
		leftPath.computeBounds(sectorBounds, true);
		leftRegion.setPath(leftPath, new Region((int)sectorBounds.left, (int)sectorBounds.top, (int)sectorBounds.right, (int)sectorBounds.bottom));
		
		topRegion = new Region();
		topPath.computeBounds(sectorBounds, true);
		topRegion.setPath(topPath, new Region((int)sectorBounds.left, (int)sectorBounds.top, (int)sectorBounds.right, (int)sectorBounds.bottom));
		
		rightRegion = new Region();
		rightPath.computeBounds(sectorBounds, true);
		rightRegion.setPath(rightPath, new Region((int)sectorBounds.left, (int)sectorBounds.top, (int)sectorBounds.right, (int)sectorBounds.bottom));
		
		bottomRegion = new Region();
		bottomPath.computeBounds(sectorBounds, true);
		bottomRegion.setPath(bottomPath, new Region((int)sectorBounds.left, (int)sectorBounds.top, (int)sectorBounds.right, (int)sectorBounds.bottom));
		
		// For a 100 px sector radius, touches within 40 px of the centre match the centre circle
		// and select nothing.
		final float centerRadius = (float) (sectorRadius * 0.4);
		centerBounds = new RectF(-centerRadius, -centerRadius, centerRadius, centerRadius);
		centerPath = new Path();
		centerPath.addCircle(0, 0, centerRadius, Path.Direction.CW);
		centerRegion = new Region();
		centerPath.computeBounds(centerBounds, true);
		centerRegion.setPath(centerPath, new Region((int)centerBounds.left, (int)centerBounds.top, (int)centerBounds.right, (int)centerBounds.bottom));

		sensorLeftIcon = getIconBitmap(R.mipmap.sensor_mode_left_controll_left, scaleFactor);
		sensorRightIcon = getIconBitmap(R.mipmap.sensor_mode_left_controll_right, scaleFactor);
		sensorTopIcon = getIconBitmap(R.mipmap.sensor_mode_left_controll_top, scaleFactor);
		sensorBottomIcon = getIconBitmap(R.mipmap.sensor_mode_left_controll_bottom, scaleFactor);
		
		safeLeftIcon = getIconBitmap(R.mipmap.safe_mode_left_controll_left, scaleFactor);
		safeRightIcon = getIconBitmap(R.mipmap.safe_mode_left_controll_right, scaleFactor);
		safeTopIcon = getIconBitmap(R.mipmap.safe_mode_left_controll_top, scaleFactor);
		safeBottomIcon = getIconBitmap(R.mipmap.safe_mode_left_controll_bottom, scaleFactor);
	}
	
	/**
	 * Clears the selection and redraws without notifying the listener, unlike a release.
	 */
	public void reset() {
		pressed = false;
		selectedSector = -1;
		invalidate();
	}
	
	public void setMode(boolean safeEnabled, int mode) {
		this.safeEnabled = safeEnabled;
		this.mode = mode;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

        if (circleBitmap != null) {
            circleBitmap.recycle();
            circleBitmap = null;
        }
        if (sectorBitmap != null) {
            sectorBitmap.recycle();
            sectorBitmap = null;
        }
        if (highlightBitmap != null) {
            highlightBitmap.recycle();
            highlightBitmap = null;
        }
        if (selectedSectorBitmap != null) {
            selectedSectorBitmap.recycle();
            selectedSectorBitmap = null;
        }
        if (sensorLeftIcon != null) {
            sensorLeftIcon.recycle();
            sensorLeftIcon = null;
        }
        if (sensorRightIcon != null) {
            sensorRightIcon.recycle();
            sensorRightIcon = null;
        }
        if (sensorTopIcon != null) {
            sensorTopIcon.recycle();
            sensorTopIcon = null;
        }
        if (sensorBottomIcon != null) {
            sensorBottomIcon.recycle();
            sensorBottomIcon = null;
        }
        if (safeLeftIcon != null) {
            safeLeftIcon.recycle();
            safeLeftIcon = null;
        }
        if (safeRightIcon != null) {
            safeRightIcon.recycle();
            safeRightIcon = null;
        }
        if (safeTopIcon != null) {
            safeTopIcon.recycle();
            safeTopIcon = null;
        }
        if (safeBottomIcon != null) {
            safeBottomIcon.recycle();
            safeBottomIcon = null;
        }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This is the same origin selectSector uses. The 0.98 scale below shrinks only the drawn
		// sectors and icons, not the hit-test regions.
		canvas.translate(centerX, centerY+rocketOffset);
		canvas.drawBitmap(this.circleBitmap, -this.circleBitmap.getWidth()/2, -this.circleBitmap.getHeight()/2, paint);
		canvas.scale(0.98f, 0.98f);
		Bitmap bitmap;
		float position;
		// Each pass draws one sector image at the top and then turns the canvas 90° clockwise.
		// Index i therefore lands top, right, bottom, left, matching the numbers selectSector
		// assigns, and after four turns the canvas is upright again for the icons.
		for (int i = 0; i < 4; i++) {
			if (i == selectedSector) {
				// 开启 frontCameraEnabled 且 safeEnabled 时，扇区 1、3 使用高亮图
				if(AppConstants.frontCameraEnabled){
					if (i == 1 || i == 3) {
						bitmap = safeEnabled ? highlightBitmap : selectedSectorBitmap;
						position = -(safeEnabled ? highlightBitmap.getWidth() : selectedSectorBitmap.getWidth()) / 2;
					} else {
						bitmap = selectedSectorBitmap;
						position = -selectedSectorBitmap.getWidth()/2;
					}
				}else{
					bitmap = selectedSectorBitmap;
					position = -selectedSectorBitmap.getWidth()/2;
				}
			} else {
				// With frontCameraEnabled and safeEnabled both set, sectors 1 and 3 show
				// highlightBitmap whether they are pressed or not. Every other unpressed sector
				// shows sectorBitmap.
				if(AppConstants.frontCameraEnabled & (i == 1 || i == 3) && safeEnabled){
					bitmap = highlightBitmap;
					position = -highlightBitmap.getWidth()/2;
				}else{
					bitmap = sectorBitmap;
					position = -sectorBitmap.getWidth()/2;
				}
			}
			canvas.drawBitmap(bitmap, position, -bitmap.getHeight()/2, paint);
			canvas.rotate(90, 0, 0);
		}
		
		// sensorLeftIcon's size places every icon. The left icon starts at -positionX and the
		// right icon ends at +positionX, and swapping the two offsets places the top and bottom
		// icons the same way.
		float positionX = circleBitmap.getWidth() / 2 - sensorLeftIcon.getWidth()/2 - context.getResources().getDimensionPixelSize(R.dimen.rocket_icon_offset);
		float positionY = sensorLeftIcon.getHeight() / 2;
		
		// With safeEnabled and mode 1, the four sensor icons are drawn, with left and right left
		// out when frontCameraEnabled. With safeEnabled and any other mode, sensor icons go left
		// and right and safe icons top and bottom. Without safeEnabled, mode 1 draws all four safe
		// icons, and other modes draw safe left and right with sensor top and bottom.
		if (safeEnabled) {
			if (mode == 1) {
				if (!AppConstants.frontCameraEnabled)
					canvas.drawBitmap(sensorLeftIcon, -positionX, -positionY, paint);
				if (!AppConstants.frontCameraEnabled)
					canvas.drawBitmap(sensorRightIcon, positionX - sensorLeftIcon.getWidth(), -positionY, paint);
				canvas.drawBitmap(sensorTopIcon, -positionY, -positionX, paint);
				canvas.drawBitmap(sensorBottomIcon, -positionY, positionX - sensorLeftIcon.getWidth(), paint);
			} else {
				canvas.drawBitmap(sensorLeftIcon, -positionX, -positionY, paint);
				canvas.drawBitmap(sensorRightIcon, positionX - sensorLeftIcon.getWidth(), -positionY, paint);
				canvas.drawBitmap(safeTopIcon, -positionY, -positionX, paint);
				canvas.drawBitmap(safeBottomIcon, -positionY, positionX - sensorLeftIcon.getWidth(), paint);
			}
		} else {
			if (mode != 1) {
				canvas.drawBitmap(safeLeftIcon, -positionX, -positionY, paint);
				canvas.drawBitmap(safeRightIcon, positionX - sensorLeftIcon.getWidth(), -positionY, paint);
				canvas.drawBitmap(sensorTopIcon, -positionY, -positionX, paint);
				canvas.drawBitmap(sensorBottomIcon, -positionY, positionX - sensorLeftIcon.getWidth(), paint);
			} else {
				canvas.drawBitmap(safeLeftIcon, -positionX, -positionY, paint);
				canvas.drawBitmap(safeRightIcon, positionX - sensorLeftIcon.getWidth(), -positionY, paint);
				canvas.drawBitmap(safeTopIcon, -positionY, -positionX, paint);
				canvas.drawBitmap(safeBottomIcon, -positionY, positionX - sensorLeftIcon.getWidth(), paint);
			}
		}
	}
	
	private Bitmap getIconBitmap(int resourceId, float scale) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		return BitmapUtils2.scaleBitmap(bitmap, scale);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The division is done on integers before the float store, so a 301 px width gives 150.
		centerX = w / 2;
		centerY = h / 2;
	}
	
	/**
	 * Returns true for every event, so the view keeps receiving the gesture even when the down
	 * lands in the centre or outside all sectors. Moves are ignored, so the sector chosen on down
	 * stays until release.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			selectSector((int) event.getX(), (int) event.getY());
			// pressed is true only if selectSector matched a sector. A press sends
			// onPressStateChanged(false) and a release sends true, as the isUp parameter name
			// implies.
			if (pressed) {
				invalidate();
				if (listener != null) {
					listener.onPressStateChanged(false);
					listener.onSectorPressed(selectedSector, true);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The listener receives the pressed sector before selectedSector is cleared below. A
			// release with no pressed sector sends no callbacks.
			if (pressed) {
				invalidate();
				if (listener != null) {
					listener.onPressStateChanged(true);
					listener.onSectorPressed(selectedSector, false);
				}
				pressed = false;
			}
			selectedSector = -1;
			break;
		}
		return true;
	}
	
	/**
	 * Shifts view coordinates by the same offset onDraw translates by. Region.contains takes
	 * integers, hence the casts.
	 */
	private void selectSector(int x, int y) {
		x -= (int) centerX;
		y -= topOffset + (int) (centerY + rocketOffset);
		if (centerRegion.contains(x, y)) {
			return;
		}
		// 扇区编号：上 0，右 1，下 2，左 3
		if (leftRegion.contains(x, y)) {
			selectedSector = 3;
		} else if (topRegion.contains(x, y)) {
			selectedSector = 0;
		} else if (rightRegion.contains(x, y)) {
			selectedSector = 1;
		} else if (bottomRegion.contains(x, y)) {
			selectedSector = 2;
		} else {
			return;
		}
		pressed = true;
	}
	
	/**
	 *  扇区按压监听
	 */
	public interface SensorListener{
		void onPressStateChanged(boolean isUp);
		void onSectorPressed(int sector, boolean pressed);
	}
	
	/**
	 * Replaces any earlier listener. Null is accepted, since every callback site checks for it.
	 */
	public void setOnSensorLinstener(SensorListener listener){
		this.listener = listener;
	}
	
}
