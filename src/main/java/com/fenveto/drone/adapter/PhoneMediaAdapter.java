/*
 * Shows local photos and videos in a square-cell grid laid out by SuperSLiM, and keeps a
 * multi-selection of them in maps obtained from the hosting LocalGalleryActivity. Each list entry
 * is a string map. bindItem reads its thumbnail path, data path, type and duration, loads the
 * thumbnail, and sets the check mark from the selection maps. Taps either toggle the selection
 * here or go to the OnItemEventListener, depending on DroneConfig.isVibrate. No click handlers are
 * attached until a listener is set.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.LocalGalleryActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.holder.CountItemViewHolder;
import com.fenveto.drone.utils.DisplayUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;
import com.tonicartos.superslim.GridSLM;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地照片/视频 视图适配器
 */
public class PhoneMediaAdapter extends RecyclerView.Adapter {

    private List<Map<String, String>> items;
    /**
     * Both maps come from the activity's getters and are keyed by thumbnail path: selectedPaths
     * maps to the data path, selectedTitles to the shown duration text. With a null context both
     * stay null and nothing can be selected.
     */
    private LinkedHashMap<String, String> selectedPaths;
    private LinkedHashMap<String, String> selectedTitles;
    public PhoneMediaAdapter(Context context, List<Map<String, String>> items) {
        // Cell side in pixels is the screen width less 10dp, split across DroneConfig.threadCount
        // columns. For example, a 1080px screen at 3x density with 3 columns gives (1080 - 30) / 3
        // = 350; integer division drops any remainder.
        this.itemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 10)) / DroneConfig.threadCount;
        this.items = items;
        if (context != null) {
            LocalGalleryActivity activity = (LocalGalleryActivity)context;
            selectedPaths = activity.getSelectedFiles();
            selectedTitles = activity.getDurations();
        }
    }

    int itemSize;
    int margin = DroneConfig.pictureQuality;

    /**
     * 设置layout约束参数信息
     */
    private void setGridLayoutParams(View superSlimItem) {

        // Overwrite layout manager params for fixed columns and margins
        final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(
                superSlimItem.getLayoutParams());

        // Configure basic LayoutManager params
        //设置这个item的layoutManagerID
        lp.setSlm(GridSLM.ID);

        // Margins
        lp.setMargins(margin, margin, margin, margin);

        // Number of Columns
        lp.setNumColumns(DroneConfig.threadCount);

        // Every bind reapplies these params, so each recycled cell keeps the grid section ID, the
        // margin taken from DroneConfig.pictureQuality on all four sides, and
        // DroneConfig.threadCount columns.
        superSlimItem.setLayoutParams(lp);
    }

    private void updateCheckVisibility(CountItemViewHolder holder, String path, int position) {
        if (selectedPaths != null) {
            if (selectedPaths.containsKey(path)) {
                holder.selectPic.setVisibility(View.VISIBLE);
            } else {
                holder.selectPic.setVisibility(View.GONE);
            }
        } else {
            holder.selectPic.setVisibility(View.GONE);
        }
    }

    /**
     * Only with a listener set do cells respond; without one, taps do nothing, not even selection
     * toggling.
     */
    private void bindClickListeners(final CountItemViewHolder holder, final String path, final String dataPath) {
        if (listener != null) {
            //进行单击事件处理
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DroneConfig.isVibrate) {
                        toggleSelection(path, holder, dataPath);
                    } else {
                        dispatchClick(holder, path, dataPath);
                    }
                }
            });

            //长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder, pos);
                    // Returning false leaves the long press unconsumed, so Android still performs
                    // the click when the finger lifts, and the tap handler above runs after the
                    // listener.
                    return false;
                }
            });
        }
    }

    /**
     * Tapping a selected cell removes it from both maps. Tapping an unselected one adds it, unless
     * ten are already selected, in which case a toast is shown and nothing changes. With null maps
     * nothing is stored, but the event and the refresh still happen.
     */
    private void toggleSelection(String path, CountItemViewHolder holder, String dataPath) {
        //如果之前选中了,再次点击时，会变为没有选中
        if (selectedPaths != null && selectedPaths.containsKey(path)) {
            selectedPaths.remove(path);
            selectedTitles.remove(path);
        } else if (selectedPaths != null) {
            //最多选择10个文件
            if (selectedPaths.size() >= 10) {
                UiUtils.showToastById(R.string.videoedit_selected_tip1);
                return;
            }
            selectedPaths.put(path, dataPath);
            selectedTitles.put(path, holder.durationView.getText().toString());
        }

        if (!DroneConfig.isVibrate) {
            // After each toggle, code 98 is posted with the thumbnail path on the default
            // EventBus.
            EventBus.getDefault().post(new EventCenter<>(98, path));
        }
        //全部刷新一遍，效率低
        notifyDataSetChanged();
    }

    private void dispatchClick(CountItemViewHolder holder, String path, String dataPath) {
        listener.onItemClick(holder, path, dataPath);
    }

    public CountItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout file's root params; the image and the
        // selection overlay are then both forced to an itemSize square.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_pic_gallery_item, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.gallery_image);
        View selectPic = view.findViewById(R.id.select_pic);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        imageView.setLayoutParams(layoutParams);
        selectPic.setLayoutParams(layoutParams);
        return new CountItemViewHolder(view);
    }

    private OnItemEventListener listener;

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    public void bindItem(final CountItemViewHolder holder, final int position) {
        setGridLayoutParams(holder.itemView);
        Map<String, String> photoInfo = items.get(position);
        // The thumbnail path is the item's key in the selection maps and in the click callbacks;
        // the data path is the value stored when it is selected.
        final String path = photoInfo.get("thumb_img");
        final String dataPath = photoInfo.get("_data");
        // Any type other than image is treated as timed media. Its duration string is formatted by
        // TimeFormatter.formatDuration, with 00:00 shown when it is missing or empty. A
        // non-numeric value makes parseLong throw.
        if ("image".equals(photoInfo.get("type"))) {
            holder.durationView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(photoInfo.get("duration"))) {
                holder.durationView.setText(TimeFormatter.formatDuration(Long.parseLong(photoInfo.get("duration"))));
            } else {
                holder.durationView.setText("00:00");
            }

            holder.durationView.setVisibility(View.VISIBLE);
        }

        loadThumbnail(holder, path, holder.coverImage);
        bindClickListeners(holder, path, dataPath);
        updateCheckVisibility(holder, path, position);
    }

    public void loadThumbnail(CountItemViewHolder holder, String thumbnailPath, NetworkImageView networkImageView) {
        // The progress view is hidden on every bind, and the placeholder is reset each time before
        // the thumbnail load starts.
        holder.progressView.setVisibility(View.GONE);
        networkImageView.setPlaceholderResource(R.drawable.default_holder);
        networkImageView.loadImage(thumbnailPath);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CountItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }



    public interface OnItemEventListener {
        void onItemLongClick(CountItemViewHolder holder, int position);

        void onItemClick(CountItemViewHolder holder, String id, String path);
    }

}
