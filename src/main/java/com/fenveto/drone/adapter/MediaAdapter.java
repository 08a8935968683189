/*
 * Binds an album's media items as square thumbnails in a grid and tracks one selected position.
 * Whenever the selection changes, it posts a MediaEvent through EventBus carrying the album type,
 * the item path and the position. The item at selectedPosition is posted once on its first bind,
 * so subscribers learn the starting selection without a click. Later posts come from taps on the
 * preview or the play overlay, each followed by notifyDataSetChanged so the highlight moves.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.AlbumModel;
import com.fenveto.drone.bean.MediaEvent;
import com.fenveto.drone.bean.MediaModel;
import com.fenveto.drone.holder.CommonViewHolder;
import com.fenveto.drone.widgets.NetworkImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Media adapter
 * <p>
 * Shows the media items of an album and posts a MediaEvent when an item is selected
 */
public class MediaAdapter extends BaseHolderAdapter<MediaModel> {

    /**
     * Select item, default first item
     */
    private int selectedPosition;

    /**
     * Album attributes
     */
    private AlbumModel album;

    /**
     * One-shot flag, cleared the first time the selected item is bound, so the initial MediaEvent
     * is posted once per adapter instance and not on every rebind.
     */
    private boolean firstShow = true;

    public MediaAdapter(Context context, AlbumModel album, int layoutId) {
        super(context, album.getData(), layoutId);
        this.album = album;
    }

    @Override
    public void bindView(CommonViewHolder holder, final MediaModel model, final int pos) {
        FrameLayout layout = (FrameLayout) holder.findView(R.id.fl_item_parent);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = me.lxw.dtl.view.ViewInflater.dp2px(269);
        // The cell is square: its height copies the width computed from me.lxw.dtl.view.ViewInflater.dp2px(269).
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);

        NetworkImageView preview = (NetworkImageView) holder.findView(R.id.image_grid_item);
        preview.setPlaceholderResource(R.mipmap.grid_default);
        if (selectedPosition == pos) {
            if (firstShow) {
                firstShow = false;
                EventBus.getDefault().post(new MediaEvent(album.getType(), model.getPath(), pos));
            }
            holder.findView(R.id.image_select).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.image_select).setVisibility(View.GONE);
        }
        preview.loadImage(model.getPath());

        // Video albums show the play overlay and the item's duration text; other albums hide the
        // overlay.
        if (album.isVideo()) {
            holder.findView(R.id.ll_item_play).setVisibility(View.VISIBLE);
            holder.findView(R.id.video_time).setVisibility(View.VISIBLE);
            TextView duration = (TextView) holder.findView(R.id.video_time);
            duration.setText(model.getTime());
        } else {
            holder.findView(R.id.ll_item_play).setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled view reports the position it now
        // shows. Tapping the already-selected item returns early, which avoids a duplicate event
        // and a redraw.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition == pos) {
                    return;
                }
                selectedPosition = pos;
                EventBus.getDefault().post(new MediaEvent(album.getType(), model.getPath(), pos));
                notifyDataSetChanged();
            }
        });

        // The play overlay repeats the preview's selection logic, so tapping either one selects
        // the item.
        holder.findView(R.id.ll_item_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition == pos) {
                    return;
                }
                selectedPosition = pos;
                EventBus.getDefault().post(new MediaEvent(album.getType(), model.getPath(), pos));
                notifyDataSetChanged();
            }
        });
    }
}
