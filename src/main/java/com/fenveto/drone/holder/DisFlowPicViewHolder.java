package com.fenveto.drone.holder;

import android.view.View;
import android.widget.ImageView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.widgets.NetworkImageView;

public class DisFlowPicViewHolder extends DisCoveryBaseHolder {

    private ImageView flowImage;
    private NetworkImageView contentImage;

    public DisFlowPicViewHolder(View itemView) {
        super(itemView, false);
        // The layout is inflated into the base holder's contentCenter first, because the image
        // views below can only be found after it is added.
        View.inflate(itemView.getContext(), R.layout.item_flow_dis, contentCenter);
        flowImage = (ImageView) itemView.findViewById(R.id.iv_flow);
        contentImage = (NetworkImageView) itemView.findViewById(R.id.sdv_content);
        contentImage.setErrorRes(R.mipmap.icon_load_fail, ImageView.ScaleType.CENTER_INSIDE);
        contentImage.setPlaceholderRes(R.mipmap.icon_default_holder, ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void bind(DiscoveryItemBean model, int position) {
        super.bind(model, position);
        // The flow item shows the video's first frame, not an image URL.
        contentImage.loadImage(model.getVideo_first_img());
    }
}
