/*
 * Holds the views of one gallery grid cell and drives its circular download progress indicator.
 * bindData records the item's position, and each progress method draws only when the progress
 * view's tag equals a position, so a recycled cell does not show another item's progress. Progress
 * is kept as a fraction in preferences keyed by the position string: saveProgress writes it,
 * restoreProgress reads it back, and updateProgress and onDownloadComplete delete it.
 */
package com.fenveto.drone.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.PrefsUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.ClockView;
import com.fenveto.drone.widgets.NetworkImageView;

public class CountItemViewHolder extends RecyclerView.ViewHolder {

    public NetworkImageView coverImage;
    public ImageView playIcon;
    public ImageView downloadFlag;
    public ClockView progressView;
    //select mode
    public FrameLayout selectPic;
    public TextView selectInfoView;

    public TextView durationView;
    public TextView titleView;
    public TextView picSizeView;
    /**
     * Key, position and extra are filled by bindData; position is compared with the progress
     * view's tag and also forms the preference key.
     */
    public String dataKey;
    public int position;
    public String extra;

    public CountItemViewHolder(View itemView) {
        super(itemView);
        coverImage = (NetworkImageView) itemView.findViewById(R.id.gallery_image);
        // Only coverImage and progressView are configured here, and only when the inflated layout
        // contains them.
        if (coverImage != null) {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setPlaceholderResource(R.mipmap.image_placholder);
        }
        playIcon = (ImageView) itemView.findViewById(R.id.image_play);
        downloadFlag = (ImageView) itemView.findViewById(R.id.download_flag);
        selectPic = (FrameLayout) itemView.findViewById(R.id.select_pic);

        progressView = (ClockView) itemView.findViewById(R.id.gallery_load_progress);
        if (progressView != null) {
            progressView.setBackGroundAlpha(0.8f);
        }
        durationView = (TextView) itemView.findViewById(R.id.tv_mp4_duration);
        titleView = (TextView) itemView.findViewById(R.id.title);
        selectInfoView = (TextView) itemView.findViewById(R.id.select_info);
        picSizeView = (TextView) itemView.findViewById(R.id.pic_size);
    }

    public void updateProgress(int tag, long current, long total) {
        // The progress view's tag must hold an Integer for this cast to work.
        if ((int) progressView.getTag() == position) {
            // The percentage is the share of total received, e.g. current 30 and total 120 give
            // 0.25 * 100 = 25; a non-positive current or total shows an empty ring with max 1.
            if (current > 0 && total > 0) {
                progressView.setMax(100);
                progressView.showProgress((int) ((float) current / total * 100.0F));
            } else {
                progressView.setMax(1);
                progressView.showProgress(0);
            }
        }
        // The stored fraction for this position is removed whether or not the tag matched.
        PrefsUtils.removePref(UiUtils.getAppContext(), String.valueOf(position));
    }


    /**
     * The position argument, not the field, is used for both the preference key and the tag check.
     */
    public void saveProgress(int tag, long current, long total, int position) {
        // Stored as a fraction of 0..1, e.g. 45 of 60 bytes stores 0.75 and shows 75.
        float currentProgress=(float) current / total;
        PrefsUtils.putPref(UiUtils.getAppContext(), String.valueOf(position), currentProgress);
        if ((int) progressView.getTag() == position) {
            progressView.setMax(100);
            progressView.showProgress( (int)(100 *currentProgress ));
        }
    }

    public void restoreProgress(){
        if ((int) progressView.getTag() == position){
            // With nothing stored, the default 0.0f shows an empty ring.
            float progress=(float)PrefsUtils.getPref(UiUtils.getAppContext(), String.valueOf(position),0.0f);
            progressView.setMax(100);
            progressView.showProgress( (int)(100 *progress ));
        }

    }

    public void onDownloadComplete() {
        if ((int) progressView.getTag() == position) {
            // Max 1 with progress 1 draws the ring as full.
            progressView.setMax(1);
            progressView.showProgress(1);
        }
        PrefsUtils.removePref(UiUtils.getAppContext(), String.valueOf(position));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void bindData(String key, int position, String extra) {
        this.dataKey = key;
        this.position = position;
        this.extra = extra;
    }
}
