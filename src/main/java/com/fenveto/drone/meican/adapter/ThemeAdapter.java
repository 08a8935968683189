/*
 * Lists theme materials in a RecyclerView, where position 0 is a fixed "none" entry and every
 * other item needs two downloaded files, a material file and a license file, stored under
 * THEME_PATH with names taken from their URLs. Binding checks those files to show or hide the
 * download icon, and a click on an item missing either file starts downloads instead of selecting
 * it. Once both files exist, a click selects the item, tells the OnItemClickListener and redraws
 * the check mark. Two adapter-wide flags stop a second pair of downloads from starting while one
 * is running. The download service listener is added on construction or attach and removed on
 * detach.
 */
package com.fenveto.drone.meican.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.MateriaBeanList;
import com.fenveto.drone.meican.constants.VideoEditConstants;
import com.fenveto.drone.meican.holder.ThemeItemViewHolder;
import com.fenveto.drone.utils.DownloadUtils;
import com.fenveto.drone.widgets.NetworkImageView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeItemViewHolder> {
    private final Context context;
    private List<MateriaBeanList.DataBean> list;
    private OnItemClickListener listener;
    /**
     * Index of the item with the check mark; it starts at 0, so the "none" entry is selected until
     * another item is clicked.
     */
    private int selectPosition;

    /**
     * Shared by all items, not kept per item: downFile sets each to false for a missing file and
     * back to true on completion or error, and a click starts new downloads only when both are
     * true.
     */
    boolean isMaterialDowned=true;
    boolean isMaterialLicDowned=true;

    /**
     * Read once in the constructor, so a later locale change is not seen by this adapter.
     */
    Locale local;

    public ThemeAdapter(Context context, List<MateriaBeanList.DataBean> list) {
        this.list = list;
        this.context = context;
        bindDownLoadService();
        local = context.getResources().getConfiguration().locale;
}

    private FileDownloadConnectListener downlistener;// 注册绑定下载Service
    /**
     * Any earlier listener from this adapter is removed before the new one is added, so repeated
     * calls leave just one registered; both callbacks are empty.
     */
    public void bindDownLoadService() {
        FileDownloader.getImpl().bindService();
        if (null != downlistener) {
            FileDownloader.getImpl().removeServiceConnectListener(downlistener);
        }
        downlistener = new FileDownloadConnectListener() {
            @Override
            public void connected() {

            }

            @Override
            public void disconnected() {

            }
        };
        FileDownloader.getImpl().addServiceConnectListener(downlistener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebinds only after onDetachedFromRecyclerView has cleared the listener; on the first
        // attach the constructor has already bound.
        if (null == downlistener) {
            bindDownLoadService();
        }
    }

    /**
     * The downloader outlives this adapter, so its listener is removed here; the fragment detaches
     * the adapter when its view is destroyed.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (null != downlistener) {
            FileDownloader.getImpl().removeServiceConnectListener(downlistener);
            downlistener = null;
        }
    }


    @Override
    public ThemeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        return new ThemeItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme_res, null));
    }

    private void displayImageView(NetworkImageView view, String url) {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setPlaceholderResource(R.drawable.default_holder);
        view.loadImage(url);
    }

    private void flushFile(String path) {
        // Asks the media scanner to scan the new file so it becomes visible to other apps.
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }

    /**
     * Starts downloads for whichever of the two files is missing. A URL without "?" keeps everything
     * after its last "/".
     */
    private void downFile(final ThemeItemViewHolder holder, final int position){
        // Both flags are cleared first and then set from the files on disk, so a flag stays false
        // only for a file whose download is started below.
        isMaterialDowned=false;
        isMaterialLicDowned=false;
        String materiaUrl = list.get(position).getMaterial_url();
        String materiaLicenseUrl = list.get(position).getAuthorize_url();
        String name = materiaUrl.substring(materiaUrl.lastIndexOf("/"), materiaUrl.indexOf("?")<0?materiaUrl.length():materiaUrl.indexOf("?"));
        String name1 = materiaLicenseUrl.substring(materiaLicenseUrl.lastIndexOf("/"), materiaLicenseUrl.indexOf("?")<0?materiaLicenseUrl.length():materiaLicenseUrl.indexOf("?"));
        String fileName = VideoEditConstants.THEME_PATH + name;
        String fileNameLic = VideoEditConstants.THEME_PATH + name1;

        Log.e("isExistsFile",fileName+"      "+fileNameLic);

        File file = new File(fileName);
        File file1 = new File(fileNameLic);
        isMaterialDowned=file.exists();
        isMaterialLicDowned=file1.exists();
        if(!file.exists()){
            DownloadUtils.download(list.get(position).getMaterial_url(), fileName, new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    holder.progress.setMax(100);
                    holder.progress.setVisibility(View.VISIBLE);
                    // The percentage is computed in double, so soFarBytes*100 cannot overflow int:
                    // 512 of 2048 bytes gives 25.
                    holder.progress.setProgress((int) ((soFarBytes*100.0)/totalBytes));
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    isMaterialDowned=true;
                    holder.progress.setVisibility(View.GONE);
                    // Rebinding checks the files again, so the download icon hides only if the
                    // license file is also present by then.
                    notifyDataSetChanged();
                    String materiaUrlT = list.get(position).getMaterial_url();
                    String name = materiaUrlT.substring(materiaUrlT.lastIndexOf("/"), materiaUrlT.indexOf("?")<0?materiaUrlT.length():materiaUrlT.indexOf("?"));
                    flushFile(VideoEditConstants.THEME_PATH + name);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // The flag means no download is running, not that the file exists; the next
                    // click checks the files again and retries.
                    isMaterialDowned=true;
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            });
        }
        // The license download shows no progress and does not refresh the list, so its icon change
        // appears on the next rebind.
        if(!file1.exists()){
            DownloadUtils.download(list.get(position).getAuthorize_url(),fileNameLic ,new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    isMaterialLicDowned=true;
                    String materiaUrlT = list.get(position).getAuthorize_url();
                    String name = materiaUrlT.substring(materiaUrlT.lastIndexOf("/"), materiaUrlT.indexOf("?")<0?materiaUrlT.length():materiaUrlT.indexOf("?"));
                    flushFile(VideoEditConstants.THEME_PATH + name);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    isMaterialLicDowned=true;
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            });
        }
    }

    /**
     * Uses the same URL-to-name rule as downFile and returns true only when both the material file
     * and the license file exist.
     */
    private boolean isExistsFile(MateriaBeanList.DataBean itemBean){
        String materiaUrlT = itemBean.getMaterial_url();
        String materiaLicenseUrl = itemBean.getAuthorize_url();
        String name = materiaUrlT.substring(materiaUrlT.lastIndexOf("/"), materiaUrlT.indexOf("?")<0?materiaUrlT.length():materiaUrlT.indexOf("?"));
        String name1 = materiaLicenseUrl.substring(materiaLicenseUrl.lastIndexOf("/"), materiaLicenseUrl.indexOf("?")<0?materiaLicenseUrl.length():materiaLicenseUrl.indexOf("?"));
        String fileName = VideoEditConstants.THEME_PATH+name;
        String fileNameLic = VideoEditConstants.THEME_PATH+name1;

        boolean isExists = new File(fileName).exists();
        boolean isExistsLiu = new File(fileNameLic).exists();
        Log.e("isExistsFile",isExists+"      "+isExistsLiu+"   "+itemBean.getCnname());
       return isExists && isExistsLiu;
    }

    /**
     * Called on every bind, replacing the holder's previous click listener with one that captures
     * this position.
     */
    private void setClickListern(final ThemeItemViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing at all, not even start downloads.
                if (listener != null) {
                    // Position 0 needs no files and goes straight to selection.
                    if(position != 0){
                        //判断是否下载
                        if(!isExistsFile(list.get(position))){
                            // A click on an item with missing files never selects it; it starts
                            // downloads only if no earlier pair is still running and is otherwise
                            // ignored.
                            if(isMaterialDowned && isMaterialLicDowned) {
                                downFile(holder,position);
                            }
                            return;
                        }
                    }

                    // Clicking the item that is already selected does not call the listener again.
                    if(selectPosition == position){
                        return;
                    }
                    listener.onItemClick(v, position);
                    selectPosition = position;
                    // A full refresh, so the old and the new selected item both rebind their check
                    // mark.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final ThemeItemViewHolder holder, final int position) {

            // The "none" entry uses fixed text and grey-on-white colors and never shows the
            // download icon, but it still loads its picture from the first list element's jpg URL.
            if(position == 0){
                holder.materialdes.setText(R.string.none);

                holder.ivMaterialDown.setVisibility(View.GONE);
                holder.circleImageView.setImageResource(R.drawable.default_holder);
                holder.materialdes.setTextColor(Color.parseColor("#333333"));
                holder.materialdes.setBackgroundColor(Color.WHITE);
                displayImageView(holder.circleImageView,list.get(position).getJpg_url());
            }else {
                // The Chinese name shows only when the configuration locale equals
                // Locale.SIMPLIFIED_CHINESE; any other locale shows the English name.
                holder.materialdes.setText(Locale.SIMPLIFIED_CHINESE.equals(local) ? list.get(position).getCnname() :list.get(position).getEnname());
                displayImageView(holder.circleImageView,list.get(position).getJpg_url());
                //是否显示下载
                if (isExistsFile(list.get(position))) {
                    holder.ivMaterialDown.setVisibility(View.GONE);
                } else {
                    holder.ivMaterialDown.setVisibility(View.VISIBLE);
                }
                holder.materialdes.setTextColor(Color.WHITE);
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // getColor must return a form such as "#RRGGBB".
                holder.materialdes.setBackgroundColor(Color.parseColor(list.get(position).getColor()));
            }

            if(position == selectPosition){
                holder.selectImage.setVisibility(View.VISIBLE);
            }else {
                holder.selectImage.setVisibility(View.GONE);
            }
        setClickListern(holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * selectPosition is kept, so the check mark stays on the same index in the new data.
     */
    public void setData(List<MateriaBeanList.DataBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called only when a different item becomes selected: either position 0 or an item whose two
     * files both exist.
     */
    public interface OnItemClickListener{
        public void onItemClick(View view,int position);
    }
}
