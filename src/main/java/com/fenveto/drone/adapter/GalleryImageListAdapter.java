/*
 * Builds a sectioned, four-column photo grid for a RecyclerView laid out by SuperSLiM's GridSLM.
 * The constructor zips four parallel lists into "title@path@extra" strings grouped by key, sorts
 * the groups with StringUtils.sortByKey, and flattens them into header and photo GalleryItems,
 * each carrying the adapter position of its section header. Binding picks the image source, the
 * date label and the selection overlay for each row. A click either toggles the item in the
 * selection maps taken from LocalGalleryActivity, or reports to the listener a position that
 * leaves out headers.
 */
package com.fenveto.drone.adapter;

import android.app.Activity;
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
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.holder.CountItemViewHolder;
import com.fenveto.drone.utils.DisplayUtils;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.StringUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;
import com.tonicartos.superslim.GridSLM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GalleryImageListAdapter extends RecyclerView.Adapter {

    private Context context;

    private boolean showLabel;
    int offset = 0;
    /**
     * Parallel lists indexed together; notifyItemClick copies them for the listener, so they must
     * stay the same length.
     */
    public ArrayList<String> titles, paths, groupKeys;
    public ArrayList<String> extras;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;
    /**
     * One flattened row, either a section header (null photoPath) or a photo; firstPosition is the
     * adapter position of its section's header.
     */
    private static class GalleryItem {
        private boolean isHeader;
        private int column;
        private String groupKey, photoPath, filePath;
        public String subtitle;

        public String label;
        private int firstPosition;


        /**
         * A constant keeps hashCode consistent with equals, which compares photoPath only; in a
         * hash-based collection every item lands in the same bucket.
         */
        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality rests on photoPath alone, so any two headers, whose photoPath is null, are
            // equal.
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            GalleryItem other = (GalleryItem) obj;

            if (photoPath != null) {
                return photoPath.equals(other.photoPath);
            } else {
                return other.photoPath == null;
            }
        }

        /**
         * The showLabel argument is not stored; label starts null and bindDateLabel fills it when
         * the row is first bound.
         */
        private GalleryItem(String groupKey, String photoPath, String filePath, String subtitle,
                            boolean isHeader, int column, int firstPosition, boolean showLabel) {

            this.isHeader = isHeader;
            this.groupKey = groupKey;
            this.photoPath = photoPath;
            this.filePath = filePath;
            this.subtitle = subtitle;


            this.column = column;
            this.firstPosition = firstPosition;

            if (TextUtils.isEmpty(filePath)) {
            }

        }
    }
    /**
     * Pixel margin put on all four sides of every cell, read once from DroneConfig.pictureQuality
     * when the adapter is created.
     */
    private int margin = DroneConfig.pictureQuality;

    /**
     * Runs on every bind because recycled views arrive with another section's params;
     * setFirstPosition tells SuperSLiM which header row starts this item's section.
     */
    public void applyGridParams(final GalleryItem item, final View holder) {
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.getLayoutParams());
        lp.setSlm(GridSLM.ID);
        lp.setMargins(margin, margin, margin, margin);
        lp.setNumColumns(4);
        lp.setFirstPosition(item.firstPosition);
        holder.setLayoutParams(lp);
    }

    public List<GalleryItem> items;

    /**
     * Scratch values used only by notifyItemClick.
     */
    private int headerCount = 0, currentViewType = 0;

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The position passed to onItemClick counts photos only, with headers subtracted.
     */
    public interface OnItemClickListener {
        void onItemClick(CountItemViewHolder itemHolder, int position, String name, String photopath,List<String> extra,
                         List<String> title, List paths);

        void onItemLongClick(CountItemViewHolder itemHolder, int position);
    }

    /**
     * Group key to encoded entries, in input order; groupedPhotos is the sorted map that is
     * flattened and looked up in toggleSelection.
     */
    private Map<String, List<String>> folderPhotos = new HashMap<String, List<String>>();
    private Map<String, List<String>> groupedPhotos;
    /**
     * selectedPaths maps photoPath to filePath and selectedLabels maps photoPath to the label text
     * shown; both stay null unless the context is a LocalGalleryActivity.
     */
    private LinkedHashMap<String, String> selectedPaths, selectedLabels;
    private List<String> currentGroup;

    private final int itemSize;

    /**
     * Running count of photo rows in earlier sections, used to work out each header's position.
     */
    private int photoCount = 0;
    /**
     * Keyed by filePath; values are millisecond strings that bindDateLabel parses.
     */
    LinkedHashMap<String, String> timestamps;
    public GalleryImageListAdapter(Context cx, boolean showLabel,
                                   ArrayList<String> titles,
                                   ArrayList<String> paths,
                                   ArrayList<String> groupKeys,
                                   ArrayList<String> extras,
                                   LinkedHashMap<String, String> timestamps) {

        context = cx;
        this.showLabel = showLabel;
        this.titles = titles;
        this.paths = paths;
        this.groupKeys = groupKeys;
        this.extras = extras;
        this.timestamps = timestamps;

        // Integer division; for example, a 1080 px screen with 40 dp = 120 px gives (1080 - 120) /
        // 4 = 240 px square cells.
        itemSize = (DisplayUtils.getScreenWidth(cx) - DisplayUtils.dpToPx(cx, 40)) / 4;

        items = new ArrayList<GalleryItem>();

        // A non-null context is cast to Activity, so any other Context type throws here.
        if(cx != null) {
            Activity activity = (Activity) cx;
            if (activity instanceof LocalGalleryActivity) {
                selectedPaths = ((LocalGalleryActivity) activity).getSelectedFiles();
                selectedLabels = ((LocalGalleryActivity) activity).getDurations();
            }
        }

        // Uses the shortest of the four lists, so trailing extras are ignored; 5 keys and 4 titles
        // give 4 entries.
        int size = groupKeys.size();
        if (size > titles.size()) {
            size = titles.size();
        }
        if (size > paths.size()) {
            size = paths.size();
        }
        if (size > extras.size()) {
            size = extras.size();
        }
        // Each entry is stored as "title@path@extra" under its group key
        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < size; ++ii) {
            String key = groupKeys.get(ii);
            sb.append(titles.get(ii));
            sb.append("@");
            sb.append(paths.get(ii));
            sb.append("@");
            sb.append(extras.get(ii));
            photosForGroup(key).add(sb.toString());
            // Clears the builder so each entry starts empty.
            sb.delete(0,sb.length());
        }
        // With no entries, items stays empty and groupedPhotos stays null.
        if (folderPhotos.size() > 0) {
            groupedPhotos = StringUtils.sortByKey(folderPhotos);

            int column = -1, groupIndex = 0;
            for (Map.Entry<String, List<String>> entry : groupedPhotos.entrySet()) {
                String headerTitle = entry.getKey().toString();
                {
                    // Alternates 0, 1, 0, … from one section to the next.
                    column = (column + 1) % 2;
                    // The header sits after all earlier photos and headers; if the first section
                    // (header at 0) holds 3 photos, the second header is at 3 + 1 = 4.
                    int firstPosition = photoCount + groupIndex++;
                    items.add(new GalleryItem(headerTitle, null, null, null, true, column, firstPosition, false));
                    for (String path : entry.getValue()) {
                        ++photoCount;
                        // The -1 limit keeps trailing empty fields, so an empty extra still yields
                        // values[2]; an '@' inside a title or path would shift the fields. The
                        // title becomes photoPath, the path becomes filePath and the extra becomes
                        // subtitle.
                        String[] values = path.split("@", -1);
                        if (values != null && values.length > 0) {
                            items.add(
                                    new GalleryItem(headerTitle, values[0], values[1], values[2],
                                            false, column, firstPosition, showLabel));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the group's list, creating and registering an empty one on first use of the key.
     */
    private List<String> photosForGroup(String key) {
        if (folderPhotos.containsKey(key)) {
            return folderPhotos.get(key);
        }
        List<String> photos = new ArrayList<String>();
        folderPhotos.put(key, photos);
        return photos;
    }

    /**
     * Headers inflate against the parent without attaching; photo cells inflate with no root, and
     * their image and selection overlay share one itemSize-square FrameLayout params object.
     */
    public CountItemViewHolder createHolder(ViewGroup parent, int mPresentation) {
        View holder = null;
        if (mPresentation == TYPE_HEADER) {
            holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.drone_pic_header_view, parent, false);
        } else {
            holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_pic_gallery_item, null);
            ImageView fg = holder.findViewById(R.id.gallery_image);
            View selectImg = holder.findViewById(R.id.select_pic);


            FrameLayout.LayoutParams frameLayoutParams =
                    new FrameLayout.LayoutParams(itemSize, itemSize);

            fg.setLayoutParams(frameLayoutParams);
            selectImg.setLayoutParams(frameLayoutParams);
        }

        return new CountItemViewHolder(holder);
    }

    /**
     * The label is cached on the item, so the timestamp parse or file lookup runs once per item.
     * When no timestamp is stored, the date comes from the file and a media scan of that file is
     * requested; a non-numeric timestamp makes parseLong throw.
     */
    private void bindDateLabel(final CountItemViewHolder holder, final GalleryItem item) {
        holder.selectInfoView.setVisibility(View.GONE);
        if (showLabel) {
            if (TextUtils.isEmpty(item.label)) {
                String timeStr = timestamps.get(item.filePath);
                if (TextUtils.isEmpty(timeStr)) {
                    item.label = TimeFormatter.getFileDate(item.filePath);
                    FileUtils.scanFile(context,new File(item.filePath));
                } else {
                    item.label = TimeFormatter.formatTimestamp(Long.parseLong(timeStr));
                }
            }
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(item.label);
        } else {
            holder.durationView.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are set again on every bind, replacing those left by a recycled row; with no
     * listener set, none are attached.
     */
    private void setClickListeners(final CountItemViewHolder holder, final String photoPath,final String filePath, final String key) {

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while the info overlay is visible. When isVibrate is
                    // false a click toggles selection, otherwise it is forwarded to the listener.
                    if(holder.selectInfoView.getVisibility() == View.VISIBLE) return;
                    if (! DroneConfig.isVibrate ) {
                        toggleSelection(key, photoPath, holder,filePath);
                    }else {
                        notifyItemClick(holder, photoPath,filePath);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder, position);
                    // Returning false leaves the long press unconsumed, so the view may go on to
                    // deliver a normal click as well.
                    return false;
                }
            });
        }
    }

    /**
     * Counts header rows from 0 through the clicked position inclusive and subtracts them;
     * position 5 with headers at 0 and 4 gives 5 - 2 = 3.
     */
    private void notifyItemClick(CountItemViewHolder holder, String name,String photopath) {
        headerCount = 0;
        int lineIndex = holder.getLayoutPosition();
        for (int i = 0; i <= lineIndex; i++) {
            currentViewType = getItemViewType(i);
            if (currentViewType == TYPE_HEADER) {
                headerCount++;
            }

        }
        // The same three list objects are cleared and refilled on each click, so a listener that
        // keeps them sees them overwritten by the next click.
        pathsForClick.clear() ;
        titlesForClick.clear();
        extrasForClick.clear();
        for(int i= 0; i < titles.size(); i ++) {
            pathsForClick.add(paths.get(i));
            titlesForClick.add(titles.get(i));
            extrasForClick.add(extras.get(i));
        }
        itemClickListener.onItemClick(holder, lineIndex - headerCount, name,photopath,extrasForClick,titlesForClick,pathsForClick);
    }

    /**
     * Reusable buffers handed to onItemClick.
     */
    private List<String> pathsForClick = new ArrayList<>(), titlesForClick = new ArrayList<>(),
    extrasForClick = new ArrayList<>();

    private void toggleSelection(String key, String path,
                                 CountItemViewHolder holder,String filePath) {
        currentGroup = groupedPhotos.get(key);
        final int size = currentGroup.size();
        // Deselects when present. Otherwise it refuses once 10 paths are selected, showing a toast
        // and returning before any event or refresh.
        if (selectedPaths != null && selectedPaths.containsKey(path)) {
            selectedPaths.remove(path);
            selectedLabels.remove(path);
        } else {
            if (selectedPaths != null) {
                if (selectedPaths.size() >= 10) {
                    UiUtils.showToastById(R.string.videoedit_selected_tip1);
                    return;
                }
                selectedPaths.put(path, filePath);
                // Stores whatever text the date label currently shows.
                selectedLabels.put(path, holder.durationView.getText().toString());
            }
        }

        if (! DroneConfig.isVibrate ) {
            // Event code 98 carries the toggled photoPath to EventBus subscribers.
            EventBus.getDefault().post(new EventCenter<>(98, path));
        }

        // Rebinds every row so all selection overlays match the maps.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(CountItemViewHolder holder, int position) {
        // Nothing is bound when the item list is empty.
        if (items == null || items.size() <= 0) {
            return;
        }

        GalleryItem item = items.get(position);
        final String name = item.groupKey;
        final View itemView = holder.itemView;
        final int type = getItemViewType(position);

        applyGridParams(item, itemView);

        if (type == TYPE_HEADER) {
            holder.selectInfoView.setVisibility(View.GONE);
            holder.setTitle(name);
        } else {
            final String path = item.photoPath;
            final String filePath = item.filePath;
            // The case-sensitive suffix check decides whether the row is treated as a video. For
            // other files a local copy is preferred: "a/b/c.jpg" looks for DroneConfig.dronePathC
            // + "c.jpg", and falls back to the original path if that file does not exist.
            if(!item.filePath.endsWith("mp4")) {
                File file = new File(DroneConfig.dronePathC + path.substring(path.lastIndexOf("/") + 1));
                if (file.exists()) {
                    loadImage(holder, file.getAbsolutePath(), holder.coverImage);
                } else {
                    loadImage(holder, path, holder.coverImage);

                }
            }else{
                loadImage(holder, path, holder.coverImage);
            }
            String key = name;
            setClickListeners(holder, path,filePath, key);
            bindDateLabel(holder, item);

            // The overlay is set on each bind so recycled views do not keep another item's
            // selection state.
            if (selectedPaths != null && selectedPaths.containsKey(path)) {
                holder.selectPic.setVisibility(View.VISIBLE);
            } else {
                holder.selectPic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the progress view and sets a placeholder before the widget starts loading the URL.
     */
    public void loadImage(final CountItemViewHolder holder, String url, final NetworkImageView view) {
        holder.progressView.setVisibility(View.GONE);

        view.setPlaceholderResource(R.drawable.default_holder);
        view.loadImage(url);

    }


    @Override
    public int getItemViewType(int position) {
        // Falls back to TYPE_ITEM when there are no items, so an empty list never indexes into
        // items.
        return items == null || items.size() <= 0 ? TYPE_ITEM : items.get(position).isHeader ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from createHolder, so the cast always holds.
        bindItem((CountItemViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


}
