package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.SmallpicActivity;
import com.fenveto.drone.db.FlightDatabase;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.holder.CountItemViewHolder;
import com.fenveto.drone.utils.StringUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.tonicartos.superslim.GridSLM;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The drone gallery grid of SmallpicActivity. The four lists are parallel (thumb, file, time,
 * size); rows are grouped under a header per day, the day being the first ten characters of the
 * time string. In select mode a tap toggles the item (thumb -> file in selectedMap and the
 * activity's selected keys and values); otherwise it goes to the OnItemClickListener.
 */
public class ImageListAdapter extends RecyclerView.Adapter<CountItemViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    public LinkedHashMap<String, String> selectedMap = new LinkedHashMap<>();
    private final Context context;
    private final boolean isVideo;
    private final ArrayList<String> thumbs, files, times, sizes;
    private final LinkedHashMap<String, String> durations;
    /** Adapter rows: a header holds -1 - (index of its first item), an item its list index. */
    private final List<Integer> rows = new ArrayList<>();
    private final List<Integer> sectionStarts = new ArrayList<>();
    private boolean selectMode;
    private String downloadingUrl;
    private OnItemClickListener onItemClickListener;
    private SelectStateCallback selectStateCallback;

    public interface OnItemClickListener {
        void onItemLongClick(CountItemViewHolder holder, int position);

        void onItemClick(CountItemViewHolder holder, int position, String thumb, String value,
                         List<String> listSize, List<String> listName, List listTime);
    }

    public interface SelectStateCallback {
        void changeUI(View thumb, View value);

        void changeTitleUI(View view);
    }

    public ImageListAdapter(Context context, boolean isVideo, ArrayList<String> thumbs,
                            ArrayList<String> files, ArrayList<String> times,
                            ArrayList<String> sizes, LinkedHashMap<String, String> durations) {
        this.context = context;
        this.isVideo = isVideo;
        this.thumbs = thumbs;
        this.files = files;
        this.times = times;
        this.sizes = sizes;
        this.durations = durations;
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        sectionStarts.clear();
        String day = null;
        int count = Math.min(Math.min(thumbs.size(), files.size()), Math.min(times.size(), sizes.size()));
        for (int i = 0; i < count; i++) {
            String time = times.get(i);
            String itemDay = time.length() > 10 ? time.substring(0, 10) : time;
            if (!itemDay.equals(day)) {
                day = itemDay;
                sectionStarts.add(rows.size());
                rows.add(-1 - i);
            }
            rows.add(i);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSelectStateCallback(SelectStateCallback callback) {
        selectStateCallback = callback;
        if (context instanceof SmallpicActivity) {
            callback.changeTitleUI(((SmallpicActivity) context).getSelectTitleView());
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * true selects every item; false clears the selection.
     */
    public void setSelectAll(boolean all) {
        selectedMap.clear();
        SmallpicActivity activity = context instanceof SmallpicActivity ? (SmallpicActivity) context : null;
        if (activity != null) {
            activity.getSelectedKeys().clear();
            activity.getSelectedValues().clear();
        }
        if (all) {
            for (int i = 0; i < files.size() && i < thumbs.size(); i++) {
                select(thumbs.get(i), files.get(i), activity);
            }
        }
        notifyDataSetChanged();
    }

    public void setDownloadingItem(String thumb, String url) {
        downloadingUrl = url;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * The lists are refilled in place by the owner, so the rows are rebuilt on every count.
     */
    @Override
    public int getItemCount() {
        buildRows();
        return rows.size();
    }

    @Override
    public CountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_HEADER
                ? R.layout.drone_pic_header_view : R.layout.phone_pic_gallery_item, parent, false);
        return new CountItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CountItemViewHolder holder, int position) {
        int row = rows.get(position);
        int firstPosition = 0;
        for (int start : sectionStarts) {
            if (start <= position) {
                firstPosition = start;
            }
        }
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
        lp.setSlm(GridSLM.ID);
        lp.setNumColumns(4);
        lp.setFirstPosition(firstPosition);
        holder.itemView.setLayoutParams(lp);
        if (row < 0) {
            String time = times.get(-1 - row);
            holder.setTitle(time.length() > 10 ? time.substring(0, 10) : time);
            return;
        }
        final int index = row;
        final String thumb = thumbs.get(index);
        final String file = files.get(index);
        holder.bindData(thumb, index, file);
        if (holder.coverImage != null) {
            holder.coverImage.loadImage(thumb);
        }
        if (holder.playIcon != null) {
            holder.playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
        if (holder.picSizeView != null) {
            holder.picSizeView.setText(sizes.get(index));
        }
        if (holder.durationView != null) {
            String duration = durations == null ? null : durations.get(file);
            if (duration != null && isVideo) {
                holder.durationView.setText(TimeFormatter.formatDuration(Long.parseLong(duration)));
                holder.durationView.setVisibility(View.VISIBLE);
            } else {
                holder.durationView.setVisibility(View.GONE);
            }
        }
        if (holder.downloadFlag != null) {
            boolean local = new File(DroneConfig.dronePathB + "/" + StringUtils.getFileBaseName(file)).exists();
            holder.downloadFlag.setVisibility(DroneConfig.isDroneLinked && local ? View.VISIBLE : View.GONE);
        }
        if (holder.progressView != null) {
            holder.progressView.setTag(index);
            boolean pending = file.equals(downloadingUrl)
                    || (DroneConfig.isDroneLinked && FlightDatabase.getInstance(context).getDownloadList().contains(file));
            holder.progressView.setVisibility(pending ? View.VISIBLE : View.GONE);
        }
        boolean selected = selectedMap.containsKey(thumb);
        if (holder.selectPic != null) {
            holder.selectPic.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.selectPic.setSelected(selected);
            if (!selected && selectStateCallback != null) {
                selectStateCallback.changeUI(holder.selectPic, holder.coverImage);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof SmallpicActivity ? ((SmallpicActivity) context).isSelecting() : selectMode) {
                    toggle(thumb, file);
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, index, thumb, file, sizes, files, times);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(holder, index);
                }
                return false;
            }
        });
    }

    private void toggle(String thumb, String file) {
        SmallpicActivity activity = context instanceof SmallpicActivity ? (SmallpicActivity) context : null;
        if (selectedMap.containsKey(thumb)) {
            selectedMap.remove(thumb);
            if (activity != null) {
                int at = activity.getSelectedKeys().indexOf(thumb);
                if (at >= 0) {
                    activity.getSelectedKeys().remove(at);
                    activity.getSelectedValues().remove(at);
                }
            }
        } else {
            select(thumb, file, activity);
        }
        notifyDataSetChanged();
    }

    private void select(String thumb, String file, SmallpicActivity activity) {
        selectedMap.put(thumb, file);
        if (activity != null) {
            activity.getSelectedKeys().add(thumb);
            activity.getSelectedValues().add(file);
        }
    }
}
