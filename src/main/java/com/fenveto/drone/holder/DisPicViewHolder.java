/*
 * Shows a discovery item as one still picture. The constructor inflates item_pic_dis into the base
 * holder's contentCenter and sets a load-failure image and a placeholder, and bind lets the base
 * class fill its shared fields before it loads the item's image URL.
 */
package com.fenveto.drone.holder;

import android.view.View;
import android.widget.ImageView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.widgets.NetworkImageView;

public class DisPicViewHolder extends DisCoveryBaseHolder {

    private NetworkImageView picImage;

    public DisPicViewHolder(View itemView) {
        super(itemView, false);
        // sdv_content exists only once the layout is inflated into contentCenter, so the lookup
        // must follow this call.
        View.inflate(itemView.getContext(), R.layout.item_pic_dis, contentCenter);
        picImage = (NetworkImageView) itemView.findViewById(R.id.sdv_content);
        picImage.setErrorRes(R.mipmap.icon_load_fail, ImageView.ScaleType.CENTER_INSIDE);
        picImage.setPlaceholderRes(R.mipmap.icon_default_holder, ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void bind(DiscoveryItemBean model, int position) {
        super.bind(model, position);
        // This is null only if the layout has no sdv_content, and the base fields are still bound
        // before returning.
        if (picImage == null) {
            return;
        }
        picImage.loadImage(model.getImg_url());
    }
}
