/*
 * Shows a discovery item that is a video: bind fills the base fields and loads the video's first
 * frame into videoImage, and a tap hands the position, video URL and first-frame URL to
 * videoHelper.
 */
package com.fenveto.drone.holder;

import android.app.Activity;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.presenter.StringCallback2;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;

public class DisVideoViewHolder extends DisCoveryBaseHolder {

    public NetworkImageView videoImage; // 视频缩略图
    private StringCallback2 videoHelper;

    protected void onItemClick() {
        // Taps do nothing outside an Activity context, and without a network connection a toast is
        // shown instead of the callback.
        if (!(itemView.getContext() instanceof Activity)) return;
        if (!NetworkUtils.isNetworkAvailable(UiUtils.getAppContext())) {
            UiUtils.showToastById(R.string.str_no_internet);
            return;
        }
        if (null != videoHelper)
            videoHelper.onStringResult(position, item.getVideo_url(), item
                    .getVideo_first_img());
    }

    @Override
    public void bind(DiscoveryItemBean model, int position) {
        super.bind(model, position);
        if (videoImage == null) return;
        videoImage.loadImage(model.getVideo_first_img());
    }

    protected DisVideoViewHolder() {
        super(null, false);
    }
}
