/*
 * Shows filter materials as selectable rows. Position 0 means no filter and the last position
 * means a custom filter. Each middle row needs two files, a material and an authorize file, stored
 * under the filter directory with names taken from their URLs. A row is selectable only when both
 * files exist; otherwise a click downloads the missing ones through DownloadUtils. Two busy flags
 * are shared by all rows, and a click starts downloads only when neither flag shows one running.
 * The selected position is kept here and reported to the registered click listener.
 */
package com.fenveto.drone.meican.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.MateriaBeanList;
import com.fenveto.drone.meican.constants.VideoEditConstants;
import com.fenveto.drone.meican.holder.FilterItemViewHolder;
import com.fenveto.drone.utils.DownloadUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class FilterAdapter extends RecyclerView.Adapter<FilterItemViewHolder> {


    private OnItemClickListener listener;
    private  List<MateriaBeanList.DataBean> list;
    /**
     * Index of the highlighted row. It starts at 0, so the no-filter row is highlighted until
     * another is chosen, and setData does not reset it.
     */
    private int selectPosition;
    private final Context context;
    /**
     * Cleared while the clicked row's material download runs and set back on completion or error.
     * Together with the flag below, it gates new downloads.
     */
    boolean isMaterialDowned = true;
    boolean isMaterialLicDowned = true;
    /**
     * Read once at construction. Row names are Chinese only when it equals
     * Locale.SIMPLIFIED_CHINESE, and English for any other locale.
     */
    Locale local;
    public FilterAdapter(Context context, List<MateriaBeanList.DataBean> list) {
        this.list = list;
        this.context = context;
        // Binds the download service up front so downloads started by a click can run.
        // onAttachedToRecyclerView binds again only after a detach has cleared the listener.
        bindDownLoadService();
        local = context.getResources().getConfiguration().locale;
    }


    /**
     * Starts a download for whichever of the item's two files is missing. Only a file that is
     * downloaded has its busy flag cleared; a file already on disk leaves its flag true.
     */
    private void downFile(final FilterItemViewHolder holder, final int position) {
        isMaterialDowned = false;
        isMaterialLicDowned = false;
        String material_url = list.get(position).getMaterial_url();
        String authorize_url = list.get(position).getAuthorize_url();
        // The local name is the URL's last path segment, slash included, cut before any query. For
        // example, a URL ending in /films/warm.zip?sig=1 gives FILTER_PATH + "/warm.zip".
        String desMaterial = VideoEditConstants.FILTER_PATH+ material_url.substring(material_url.lastIndexOf("/"),material_url.indexOf("?")<0?material_url.length():material_url.indexOf("?"));
        String desAuthorize = VideoEditConstants.FILTER_PATH+ authorize_url.substring(authorize_url.lastIndexOf("/"),authorize_url.indexOf("?")<0?authorize_url.length():authorize_url.indexOf("?"));
        Log.e("isExistsFile",desMaterial+"      "+desAuthorize);
        File materialFile = new File(desMaterial);
        File authorizeFile = new File(desAuthorize);
        isMaterialDowned = materialFile.exists();
        isMaterialLicDowned = authorizeFile.exists();
        if(!materialFile.exists()){
            DownloadUtils.download(list.get(position).getMaterial_url(), desMaterial, new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    holder.progress.setMax(100);
                    holder.progress.setVisibility(View.VISIBLE);
                    // Scales bytes to a percentage against a max of 100: 512 of 2048 bytes gives
                    // 25.
                    holder.progress.setProgress((int) (100 * ((double) soFarBytes) / totalBytes));
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    isMaterialDowned = true;
                    holder.progress.setVisibility(View.GONE);
                    // Rebinds every row so onBindViewHolder checks both files again and hides the
                    // download icon once both are present.
                    notifyDataSetChanged();
                    // The destination path is derived again from the current list entry at this
                    // position, in the same way as before the download.
                    String material_url = list.get(position).getMaterial_url();
                    String desMaterial = VideoEditConstants.FILTER_PATH + material_url.substring(material_url.lastIndexOf("/"), material_url.indexOf("?")<0?material_url.length():material_url.indexOf("?"));
                    flushFile(desMaterial);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // An error also releases the flag, so a later click on the still-missing row
                    // can start the download again.
                    isMaterialDowned = true;
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            });
        }
        if(!authorizeFile.exists()){
            DownloadUtils.download(list.get(position).getAuthorize_url(), desAuthorize, new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // Releases the second flag. Unlike the material download, this path neither
                    // shows progress nor calls notifyDataSetChanged.
                    isMaterialLicDowned = true;
                    String authorize_url = list.get(position).getAuthorize_url();
                    String desAuthorize = VideoEditConstants.FILTER_PATH+ authorize_url.substring(authorize_url.lastIndexOf("/"),authorize_url.indexOf("?")<0?authorize_url.length():authorize_url.indexOf("?"));
                    flushFile(desAuthorize);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    isMaterialLicDowned = true;
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            });
        }
    }

    /**
     * Connect listener registered with the shared FileDownloader. Null means the adapter has been
     * detached and the service must be bound again.
     */
    private FileDownloadConnectListener downlistener;

    /**
     * Asks the media scanner to index a newly downloaded file by broadcasting
     * ACTION_MEDIA_SCANNER_SCAN_FILE with its file URI.
     */
    private void flushFile(String path) {
        Uri data = Uri.fromFile(new File(path));
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
        context.sendBroadcast(scannerIntent);
    }

    /**
     * Returns true only when both the material and the authorize file exist, at paths derived
     * exactly as in downFile. The result decides both the download icon and whether a click
     * selects the row.
     */
    private boolean isExistsFile(MateriaBeanList.DataBean filterBean) {
        String material_url = filterBean.getMaterial_url();
        String authorize_url = filterBean.getAuthorize_url();
        String desMaterial = VideoEditConstants.FILTER_PATH+ material_url.substring(material_url.lastIndexOf("/"),material_url.indexOf("?")<0?material_url.length():material_url.indexOf("?"));
        String desAuthorize = VideoEditConstants.FILTER_PATH+ authorize_url.substring(authorize_url.lastIndexOf("/"),authorize_url.indexOf("?")<0?authorize_url.length():authorize_url.indexOf("?"));
        boolean exists = new File(desMaterial).exists();
        boolean exists1 = new File(desAuthorize).exists();
        Log.e("isExistsFile",""+exists+"      "+exists1+"   "+filterBean.getCnname());
        return exists&&exists1;
    }
    /**
     * Installs a fresh click handler on each bind, capturing the bound position. With no listener
     * set, clicks do nothing at all, not even start downloads.
     */
    private void setClickListern(final FilterItemViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The no-filter and custom rows need no files and are always selectable. Any
                    // other row is selectable only when both its files exist.
                    if(position == 0||position == list.size()-1 || isExistsFile(list.get(position))){
                        // A click on the row already selected is ignored, except on the custom
                        // row, which reports every click to the listener again.
                        if(selectPosition == position&&selectPosition != list.size()-1){
                            return;
                        }
                        listener.onItemClick(v, position);
                        selectPosition = position;
                        notifyDataSetChanged();
                    }else{
                        // Downloads start only when neither flag shows an earlier download
                        // running; otherwise the click is dropped.
                        if(isMaterialDowned&&isMaterialLicDowned){
                            downFile(holder,position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the FileDownloader service and swaps any earlier connect listener for a new one, so
     * repeated calls leave one listener registered. The new listener's callbacks do nothing.
     */
    public void bindDownLoadService() {
        FileDownloader.getImpl().bindService();
        if (downlistener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(downlistener);
        }
        this.downlistener = new FileDownloadConnectListener() {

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
        // Binds only after onDetachedFromRecyclerView has cleared the listener, since the
        // constructor has already bound once.
        if (downlistener == null) {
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
        if (downlistener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(downlistener);
            downlistener = null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so setData(null) empties the view.
        if(list == null){
            return 0;
        }
        return list.size();
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Fills a row by its position. Position 0 is the fixed no-filter row and the last index is the
     * fixed custom row. Every other row loads its thumbnail with Glide and shows the download icon
     * while either file is missing. Selection styling and the click handler are then applied to
     * every row.
     */
    @Override
    public void onBindViewHolder(FilterItemViewHolder holder, int position) {
        if (position == 0) {
            holder.filterdes.setText(R.string.none);
            holder.circleImageView.setImageResource(R.mipmap.filter_wu);
            holder.ivMaterialDown.setVisibility(View.GONE);
        }else if (position == list.size()-1 ){
            holder.filterdes.setText(R.string.videoedit_custom1);
            holder.ivMaterialDown.setVisibility(View.GONE);
            holder.circleImageView.setImageResource(R.mipmap.filter_zidingyi_1);
        } else {
            Glide.with(context)
                    .load(list.get(position).getJpg_url())
                    .asBitmap()
                    .into(holder.circleImageView);
            holder.filterdes.setText(Locale.SIMPLIFIED_CHINESE.equals(local)?list.get(position).getCnname():list.get(position).getEnname());
            if(!isExistsFile(list.get(position))){
                holder.ivMaterialDown.setVisibility(View.VISIBLE);
            }else{
                holder.ivMaterialDown.setVisibility(View.GONE);
            }
        }
        // The selected row is fully opaque with its check image shown; every other row is dimmed
        // to 60%.
        if (position == selectPosition) {
            holder.filterdes.setAlpha(1);
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.filterdes.setAlpha(0.6f);
            holder.selectImage.setVisibility(View.GONE);
        }
        setClickListern(holder, position);
    }

    @Override
    public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_res, null);
        return new FilterItemViewHolder(view);
    }

    /**
     * Replaces the list and rebinds everything. selectPosition keeps its old index, which may now
     * point to a different item.
     */
    public void setData(List<MateriaBeanList.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked row view and its position. It is called only for selectable rows that
     * are not already selected, apart from the custom row.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


}
