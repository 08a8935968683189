/*
 * Wraps Glide so an ImageView can load a URL, local file path or drawable resource id with a
 * placeholder, an error image, an optional circle or rounded-corner transform, a cross-fade and a
 * chosen disk cache mode. The fluent setters only store options, and nothing is requested until
 * setImage (or its loadImage and loadImageRes wrappers) builds the Glide request, so options must
 * be set before loading. Across a load the view switches its own scale type: the placeholder scale
 * type when the request starts, then the listener restores the remembered final scale type on
 * success or applies the error scale type on failure.
 */
package com.fenveto.drone.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import me.lxw.dtl.view.ViewInflater;

import java.io.File;

/**
 * Glide加载图片的封装类，继承ImageView
 */

public class NetworkImageView extends ImageView {

    private Drawable placeholderDrawable;
    private Drawable errorDrawable;
    /**
     * Scale type restored after a successful load; init, setScaleType and setDefaultScaleType keep
     * it in step with the view.
     */
    private ScaleType originScaleType = ScaleType.FIT_CENTER;
    private ScaleType placeholderScaleType = ScaleType.FIT_CENTER;
    /**
     * Applied only when a load fails and errorDrawable is non-null.
     */
    private ScaleType errorScaleType = ScaleType.CENTER;
    private boolean circle = false;
    /**
     * The value -1 means no rounded corners; any other value is passed through ViewInflater.dip2px
     * as a dp radius in setImage.
     */
    private int roundRadius = -1;
    /**
     * Cross-fade length passed to Glide's crossFade, 300 by default.
     */
    private int fadeDuration = 300;
    /**
     * Request size override, applied in setImage only when both width and height are non-zero.
     */
    private int overrideWidth;
    private int overrideHeight;
    private CacheStrategy cacheStrategy = CacheStrategy.SOURCE;
    /**
     * One listener is shared by every request this view makes, so the scale-type switch follows
     * whichever load finishes.
     */
    private RequestListener<Object, GlideDrawable> loadListener = new RequestListener<Object, GlideDrawable>() {
        @Override
        public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            setOriginScaleType(originScaleType);
            // Returning false leaves Glide to put the drawable into the view itself; the listener
            // only adjusts the scale type.
            return false;
        }

        @Override
        public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
            if (errorDrawable != null) {
                setOriginScaleType(errorScaleType);
            }
            // Also false, so Glide still shows errorDrawable through its normal error handling.
            return false;
        }
    };
    /**
     * Starts at 0, so passing 0 before any other id reuses the current placeholderDrawable,
     * possibly null, without a resource lookup; the same holds for errorResId below.
     */
    private int placeholderResId = 0;
    private int errorResId = 0;
    private int marginX = 0;
    private int marginY = 0;

    public NetworkImageView(Context context) {
        super(context);
        init(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ViewInflater.init(getContext());
        // Captures the scale type set by XML attributes as the one to restore after loads.
        originScaleType = getScaleType();
    }

    private void setOriginScaleType(ScaleType type) {
        // Calls super directly so temporary placeholder or error scale types never overwrite
        // originScaleType, which the overridden setScaleType would do.
        super.setScaleType(type);
    }

    /**
     * 图片圆角大小
     *
     * @param radius 圆角程度
     */
    public NetworkImageView setRoundRadius(int radius) {
        this.roundRadius = radius;
        return this;
    }

    /**
     * 设置网络图片加载错误时的资源ID
     *
     * @param errorResId    图片资源ID
     * @param scaleType 图片ScaleType
     */
    public NetworkImageView setErrorRes(int errorResId, ScaleType scaleType) {
        Drawable drawable;
        // Repeating the same id reuses the drawable already held instead of inflating the resource
        // again; only the scale type is updated.
        if (this.errorResId == errorResId) {
            drawable = errorDrawable;
        } else {
            this.errorResId = errorResId;
            drawable = getResources().getDrawable(errorResId);
        }
        return setErrorDrawable(drawable, scaleType);
    }

    /**
     * 设置网络加载图片加载错误时的资源图片Drawable
     *
     * @param drawable  图片Drawable
     * @param scaleType 图片ScaleType
     */
    public NetworkImageView setErrorDrawable(Drawable drawable, ScaleType scaleType) {
        this.errorDrawable = drawable;
        this.errorScaleType = scaleType;
        return this;
    }

    /**
     * 设置图片加载完成后的显示样式
     *
     * @param type ImageView的ScaleType
     */
    public NetworkImageView setDefaultScaleType(ScaleType type) {
        super.setScaleType(type);
        this.originScaleType = type;
        return this;
    }

    /**
     * 设置图片缓存策略
     *
     * @param cacheStrategy 缓存策略
     */
    public NetworkImageView setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    /**
     * 设置是否以圆形显示图片
     *
     * @param circle 是否使用了圆形过滤装饰
     */
    public NetworkImageView setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    /**
     * 设置圆角变换使用的边距
     *
     * @param marginX 横向的Margin
     * @param marginY 纵向的Margin
     */
    public void setMargins(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    /**
     * 加载图片Url
     *
     * @param path 图片路径链接或本地绝对路径
     */
    public void loadImage(String path) {
        setImage(path);
    }

    /**
     * 图片加载完毕,淡入淡出 动画时长
     *
     * @param fadeDuration 淡入淡出 动画时长
     */
    public NetworkImageView setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
        return this;
    }

    /***
     *  网络请求时 加载的占位图
     *
     * @param placeholderResId 占位图 drawable资源
     */
    public NetworkImageView setPlaceholderRes(int placeholderResId, ScaleType scaleType) {
        Drawable drawable = null;
        if (this.placeholderResId == placeholderResId) {
            drawable = placeholderDrawable;
        } else {
            this.placeholderResId = placeholderResId;
            drawable = getResources().getDrawable(placeholderResId);
        }
        return setPlaceholderDrawable(drawable, scaleType);
    }

    /***
     *  图片 加载的占位图
     *
     * @param placeholderDrawable 图片加载的占位图
     */
    public NetworkImageView setPlaceholderDrawable(Drawable placeholderDrawable, ScaleType scaleType) {
        this.placeholderDrawable = placeholderDrawable;
        this.placeholderScaleType = scaleType;
        return this;
    }

    /**
     * Defaults the error image scale type to CENTER.
     */
    public NetworkImageView setErrorRes(int errorResId) {
        return setErrorResource(errorResId);
    }

    public NetworkImageView setErrorResource(int placeholderResId) {
        return setErrorRes(placeholderResId, ScaleType.CENTER);
    }

    /**
     * Defaults the placeholder scale type to CENTER_CROP, unlike the FIT_CENTER field default.
     */
    public NetworkImageView setPlaceholderResource(int placeholderResId) {
        return setPlaceholderRes(placeholderResId, ScaleType.CENTER_CROP);
    }

    /**
     * @param resId 资源Id
     */
    public void loadImageRes(int resId) {
        setImage(resId);
    }

    public void setImageRes(int resId) {
        loadImageRes(resId);
    }

    public void setDefaultImageRes(int resId) {
        loadImageRes(resId);
    }

    public NetworkImageView setPlaceholder(int placeholderResId, ScaleType scaleType) {
        return setPlaceholderRes(placeholderResId, scaleType);
    }

    public void setAutoPlay(boolean b) {

    }

    /**
     * 图片加载 核心代码部分
     */
    public void setImage(Object path) {
        this.setOriginScaleType(placeholderScaleType);

        // Glide.with refuses an Activity that is already destroyed, so a load started while the
        // host is finishing or destroyed is dropped before reaching Glide.
        if (getContext() instanceof Activity && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
            return;
        }
        this.setOriginScaleType(placeholderScaleType);
        DrawableRequestBuilder<Object> builder = Glide.with(getContext()).load(path);
        builder.placeholder(placeholderDrawable).error(errorDrawable).listener(loadListener);
        if (overrideWidth != 0 && overrideHeight != 0) {
            builder.override(overrideWidth, overrideHeight);
        }
        if (circle) {
            builder.transform(new GlideCircleTransform(getContext()));
        }
        // The value -1 disables rounding; the radius and marginY are converted with dip2px, while
        // marginX is passed as stored.
        if (roundRadius != -1) {
            builder.transform(new GlideRoundTransform(getContext(), ViewInflater.dip2px(roundRadius), marginX, ViewInflater.dip2px(marginY)));
        }
        // ALL is always honoured; NONE, a resource id, or a String naming an existing file all
        // give NONE; otherwise SOURCE or RESULT map directly. For example, an existing
        // "/sdcard/a.jpg" with SOURCE is not disk-cached.
        DiskCacheStrategy type = DiskCacheStrategy.SOURCE;
        if (cacheStrategy == CacheStrategy.ALL) {
            type = DiskCacheStrategy.ALL;
        } else if (cacheStrategy != CacheStrategy.NONE && !(path instanceof Integer) && !(path instanceof String && new File((String) path).exists())) {
            if (cacheStrategy == CacheStrategy.RESULT) {
                type = DiskCacheStrategy.RESULT;
            } else if (cacheStrategy == CacheStrategy.SOURCE) {
                type = DiskCacheStrategy.SOURCE;
            }
        } else {
            type = DiskCacheStrategy.NONE;
        }
        builder.diskCacheStrategy(type);
        builder.crossFade(fadeDuration);
        // Starts the request with this view as the target; the listener fires when it completes.
        builder.into(this);
    }

    public enum CacheStrategy {
        ALL,
        NONE,
        SOURCE,
        RESULT
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // Outside callers changing the scale type also change what the view returns to after each
        // load.
        this.originScaleType = scaleType;
    }
}
