// Stand-in for FrescoImageView's lib.lhh.fiv.library.FrescoZoomImageView (library not served): an
// image view that hands the loading of a url or file path over a placeholder on to Glide (Fresco's
// image pipeline has no native library here), out of Glide's caches as Fresco keeps its own, zooms
// with a pinch (1x to 3x) and hands a single tap to its click listener.
package lib.lhh.fiv.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FrescoZoomImageView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private OnClickListener draweeClickListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public FrescoZoomImageView(Context context) {
        this(context, null);
    }

    public FrescoZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (draweeClickListener != null) {
                    draweeClickListener.onClick(FrescoZoomImageView.this);
                }
                return true;
            }
        });
    }

    public void loadView(String url, int defaultResID) {
        Glide.with(getContext()).load(url).placeholder(defaultResID).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(this);
    }

    public void setOnDraweeClickListener(View.OnClickListener listener) {
        this.draweeClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
