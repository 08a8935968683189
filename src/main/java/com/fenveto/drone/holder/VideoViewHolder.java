/*
 * Shows a discovery video item in one of two forms picked by type. Type 4 inflates a works layout
 * with only a preview image; any other type inflates an embedded player, which bind sets up with
 * the video URL and share id and gives the first frame as its thumbnail through Glide.
 */
package com.fenveto.drone.holder;

import android.view.View;

import com.bumptech.glide.Glide;
import com.fenveto.drone.JCMediaPlayer.JCVideoPlayerStandard;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.widgets.NetworkImageView;

public class VideoViewHolder extends DisCoveryBaseHolder {

    public NetworkImageView picImage;
    public JCVideoPlayerStandard player;

    public VideoViewHolder(View itemView, int type) {
        super(itemView, false);
        if (type == 4) {
            View.inflate(itemView.getContext(), R.layout.item_video_works, contentCenter);
            picImage = (NetworkImageView) itemView.findViewById(R.id.sdv_content);
            return;
        }
        View.inflate(itemView.getContext(), R.layout.item_video, contentCenter);
        player = (JCVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    public void bind(DiscoveryItemBean model, int type) {
        super.bind(model, type);
        // The second argument is the type, also handed to the base as its position, and it must
        // match the constructor's type because only picImage or player was looked up.
        if (type == 4){
            if (picImage != null)
                picImage.loadImage(model.getVideo_first_img());
        }else {
            player.setUp(model.getVideo_url(), 0, model.getShare_id(), "");
            Glide.with(itemView.getContext()).load(model.getVideo_first_img()).into(player.thumbImage);
        }
    }
}
