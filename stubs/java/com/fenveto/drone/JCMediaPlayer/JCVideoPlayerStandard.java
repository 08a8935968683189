/*
 * Adds only a cover picture to the base player; the library's standard player also has a title, a
 * loading indicator and bottom controls.
 */
package com.fenveto.drone.JCMediaPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stands in for the JieCao library's standard player: JCVideoPlayer with a cover picture
 * (thumbImage) shown until playback starts.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView thumbImage;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = new ImageView(context);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImage, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        if (thumbImage != null) {
            thumbImage.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE
                    ? GONE : VISIBLE);
        }
    }
}
