/*
 * Shows music materials as selectable rows, with position 0 meaning no music. Every other row
 * needs one material file under the music directory, named from its URL. A row is selectable only
 * when that file exists; a click on a row whose file is missing downloads it through
 * DownloadUtils. One busy flag, shared by all rows, lets a click start a download only when none
 * is running. A finished download rebinds the list so the download icon disappears, and the
 * selected position is reported to the registered click listener.
 */
package com.fenveto.drone.meican.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.MateriaBeanList;
import com.fenveto.drone.meican.constants.VideoEditConstants;
import com.fenveto.drone.meican.holder.MusicItemViewHolder;
import com.fenveto.drone.meican.utils.PixelUtil;
import com.fenveto.drone.utils.DownloadUtils;
import com.fenveto.drone.widgets.NetworkImageView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MusicAdapter extends RecyclerView.Adapter<MusicItemViewHolder> {


    private OnItemClickListener listener;
    private  List<MateriaBeanList.DataBean> list;
    /**
     * Index of the highlighted row. It starts at 0, the no-music row, and is not reset by setData.
     */
    private int selectPosition;
    /**
     * False while a download started by a click is running. Completion or error sets it back so
     * another click can start one.
     */
    boolean isMaterialDowned = true;
    /**
     * Read once at construction. Row names are Chinese only when it equals
     * Locale.SIMPLIFIED_CHINESE, and English otherwise.
     */
    Locale local;
    private final Context context;

    public MusicAdapter(Context context, List<MateriaBeanList.DataBean> list) {
        this.list = list;
        this.context = context;
        bindDownLoadService();
        local = context.getResources().getConfiguration().locale;
    }
    /**
     * Shows a remote thumbnail stretched to fill the view, with 5 dp rounded corners and a
     * placeholder until the image loads.
     */
    private void displayImageView(final NetworkImageView imageView, String imgUrl){
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setRoundRadius(PixelUtil.dpToPx(context,5));
        imageView.setPlaceholderResource(R.drawable.default_holder);
        imageView.loadImage(imgUrl);
    }

    private void downFile(final MusicItemViewHolder holder, final int position) {
        isMaterialDowned = false;
        String material_url = list.get(position).getMaterial_url();
        // The local path is MUSIC_PATH plus the URL's last segment with its slash, query removed.
        // For example, a URL ending in /songs/calm.mp3?t=2 gives MUSIC_PATH + "/calm.mp3".
        String desMaterial = VideoEditConstants.MUSIC_PATH+ material_url.substring(material_url.lastIndexOf("/"),material_url.indexOf("?")<0?material_url.length():material_url.indexOf("?"));
        File materialFile = new File(desMaterial);
        if(!materialFile.exists()){
            DownloadUtils.download(list.get(position).getMaterial_url(), desMaterial, new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    holder.progress.setMax(100);
                    holder.progress.setVisibility(View.VISIBLE);
                    // Percentage of bytes received against a max of 100: 300 of 1200 bytes gives
                    // 25.
                    holder.progress.setProgress((int) (100 * ((double) soFarBytes) / totalBytes));
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    isMaterialDowned = true;
                    holder.progress.setVisibility(View.GONE);
                    // Rebinds all rows so the finished row loses its download icon and becomes
                    // selectable on the next click.
                    notifyDataSetChanged();
                    String material_url = list.get(position).getMaterial_url();
                    String desMaterial = VideoEditConstants.MUSIC_PATH + material_url.substring(material_url.lastIndexOf("/"), material_url.indexOf("?")<0?material_url.length():material_url.indexOf("?"));
                    flushFile(desMaterial);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // Releasing the flag on error lets a later click retry the download.
                    isMaterialDowned = true;
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            });
        }
    }

    private FileDownloadConnectListener downlistener;

    /**
     * Broadcasts a media scan request for the downloaded file so the system media index picks it
     * up.
     */
    private void flushFile(String path) {
        Uri data = Uri.fromFile(new File(path));
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
        context.sendBroadcast(scannerIntent);
    }

    /**
     * True when the row's material file exists at the path downFile writes to. The result decides
     * both the download icon and whether a click selects the row.
     */
    private boolean isExistsFile(MateriaBeanList.DataBean filterBean) {
        String material_url = filterBean.getMaterial_url();
        String desMaterial = VideoEditConstants.MUSIC_PATH+ material_url.substring(material_url.lastIndexOf("/"),material_url.indexOf("?")<0?material_url.length():material_url.indexOf("?"));
        return new File(desMaterial).exists();
    }

    /**
     * Installs a click handler bound to this row's position on each bind. Clicks do nothing while
     * no listener is set.
     */
    private void setClickListern(final MusicItemViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The no-music row is always selectable; every other row needs its file on
                    // disk.
                    if(position == 0||isExistsFile(list.get(position))){
                        // A click on the row already selected is ignored, so the listener fires
                        // once per change of selection.
                        if(selectPosition == position){
                            return;
                        }
                        listener.onItemClick(v, position);
                        selectPosition = position;
                        notifyDataSetChanged();
                    }else{
                        // Starts a download only when no other one is flagged as running;
                        // otherwise the click is dropped.
                        if(isMaterialDowned){
                            downFile(holder,position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the FileDownloader service and replaces any earlier connect listener with a new one
     * whose callbacks do nothing, keeping a single listener registered.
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
        // Binds only after a detach has cleared the listener, since construction has already bound
        // once.
        if (downlistener == null) {
            bindDownLoadService();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregisters from the shared downloader and nulls the field so a later attach binds
        // again.
        if (downlistener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(downlistener);
            downlistener = null;
        }
    }

    @Override
    public int getItemCount() {
        if(list == null){
            return 0;
        }
        return list.size();
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(MusicItemViewHolder holder, int position) {
        if (position == 0) {
            holder.materialdes.setText(R.string.none);
            holder.ivMaterialDown.setVisibility(View.GONE);
            holder.circleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.circleImageView.setRoundRadius(PixelUtil.dpToPx(context,5));
            holder.circleImageView.loadImageRes(R.mipmap.defaullt_holder);
        }else {
            holder.materialdes.setText(Locale.SIMPLIFIED_CHINESE.equals(local)?list.get(position).getCnname():list.get(position).getEnname());
            displayImageView(holder.circleImageView,list.get(position).getJpg_url());
            if(isExistsFile(list.get(position))){
                holder.ivMaterialDown.setVisibility(View.GONE);
            }else{
                holder.ivMaterialDown.setVisibility(View.VISIBLE);
            }
        }
        // The selected row is fully opaque with its check image shown; every other row is dimmed
        // to 60%.
        if (position == selectPosition) {
            holder.materialdes.setAlpha(1);
            holder.selectImage.setVisibility(View.VISIBLE);

        } else {
            holder.materialdes.setAlpha(0.6f);
            holder.selectImage.setVisibility(View.GONE);
        }
        setClickListern(holder, position);
    }

    @Override
    public MusicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_res, null);
        return new MusicItemViewHolder(view);
    }

    /**
     * Swaps in a new list and rebinds all rows. A null list shows nothing because getItemCount
     * returns 0, and selectPosition keeps its old index.
     */
    public void setData(List<MateriaBeanList.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the clicked row view and its position, only when that row is selectable and
     * differs from the current selection.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


}
