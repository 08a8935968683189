/*
 * Builds a gallery of the phone's own photos and videos from MediaStore and shows it in a
 * RecyclerView. startSearchFile runs the scan on a pool thread. getVideo and getImage feed
 * getContentProvider, which filters rows and adds per-file string maps (path, date, size,
 * thumbnail path, type) to scanList. mapSorts then orders them newest first. The result is copied
 * and posted to mHandle, whose message 100 creates or refreshes the PhoneMediaAdapter over
 * listImage and toggles the empty view. insertFile and deleteFile edit listImage one entry at a
 * time and share the isDel flag, so a delete cancels an insert that is still being prepared.
 */
package com.fenveto.drone.fragment.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.adapter.PhoneMediaAdapter;
import com.fenveto.drone.base.BaseFragment;
import com.fenveto.drone.config.ServerConfig;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.holder.CountItemViewHolder;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.meican.utils.ImageConverter;
import com.fenveto.drone.utils.BitmapUtils3;
import com.fenveto.drone.utils.LogUtils;
import com.tonicartos.superslim.LayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneLocalGalleryFragment extends BaseFragment {
    private PhoneMediaAdapter mAdapter;
    private ImageConverter m_imgConvertor;
    /**
     * Conversion jobs collected by imageCompress; the list is cleared at the start of each call
     * and reused.
     */
    ArrayList<ImageConverter.ImageConversionTask> taskList = new ArrayList<>();

    View ll_empty;
    RecyclerView recyclerView;

    /**
     * List the adapter displays. It is handed to PhoneMediaAdapter on the first initAdapter call;
     * after that, changes to it appear only once message 100 triggers notifyDataSetChanged.
     */
    List<Map<String, String>> listImage = new ArrayList<>();
    /**
     * Paths of every image accepted by the current scan; cleared at the start of each scan.
     */
    List<String> allPicList = new ArrayList<>();
    /**
     * Filled by getContentProvider on the scanning thread, then copied before the main thread gets
     * it, so a later scan clearing it does not touch the shown list.
     */
    private final List<Map<String, String>> scanList = new ArrayList<>();
    private LayoutManager mLayoutManager;

    public PhoneLocalGalleryFragment() {
        // The converter is constructed with the device's processor count as its argument.
        m_imgConvertor = new ImageConverter(Runtime.getRuntime().availableProcessors());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_phone_lacal_gallery;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The scan starts only after initView, because handling message 100 needs recyclerView and
        // ll_empty to be set.
        startSearchFile();
    }

    /**
     * 加载手机本地视频图片
     */
    private void searchPhoneMediaFile() {
        //以防获取到的多次添加
        scanList.clear();
        allPicList.clear();
        // Videos are queried before images, but the order they land in scanList does not matter
        // because mapSorts reorders everything by date.
        getVideo();
        getImage();
        mapSorts(scanList);
        // Snapshot of the sorted rows; the posted runnable reads this copy rather than scanList.
        final List<Map<String, String>> result = new ArrayList<>(scanList);
        // This runs on a pool thread, so list and view updates are posted to mHandle for the
        // main thread.
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                listImage.clear();
                listImage.addAll(result);
            }
        });
        // The post above and this message go onto the same Handler queue in order, so listImage is
        // already refilled when handleMessage runs initAdapter.
        mHandle.sendEmptyMessage(100);
    }


    private void initView(View view) {
        ll_empty = view.findViewById(R.id.ll_empty);
        TextView textView = (TextView) view.findViewById(R.id.empty_gallery_text);
        textView.setText(R.string.common_no_data_temp);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mLayoutManager = new LayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerViewListener(mLayoutManager));
    }

    static class RecyclerViewListener extends RecyclerView.OnScrollListener {

        private RecyclerView.LayoutManager mLayoutManager;

        public RecyclerViewListener(RecyclerView.LayoutManager layoutManager) {
            mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View child = recyclerView.getChildAt(0);
        }
    }

    /**
     * Can be called again to rescan. Each run clears scanList and allPicList first, then replaces
     * the whole content of listImage on the main thread.
     */
    public void startSearchFile() {
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                searchPhoneMediaFile();
            }
        });
    }

    /**
     * Set by deleteFile and reset by each insertFile worker. The worker checks it after its slow
     * thumbnail and duration work, so a delete during that time drops the pending insert.
     */
    boolean isDel;

    /**
     * Removes by index on the calling thread, so position must be a valid index into listImage (0
     * to size-1) or remove throws; the refresh then goes through message 100.
     */
    public void deleteFile(String path, int position) {
        isDel = true;
        listImage.remove(position);
        mHandle.sendEmptyMessage(100);
    }

    /**
     * Adds one entry, always typed "video", at index i, and does nothing if the file does not
     * exist. The entry is built on a new thread and inserted on the main thread, where i must lie
     * between 0 and the list size.
     */
    public void insertFile(final String filepath, final int i) {
        File file = new File(filepath);
        if (!file.exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                isDel = false;
                Map<String, String> map = new HashMap();
                map.put(MediaStore.Images.Media.DATA, filepath);
                map.put("type", "video");
                // File.lastModified is in milliseconds and is divided by 1000 to match the seconds
                // MediaStore rows carry, so mapSorts sees one unit; e.g. 1700000000123 becomes
                // "1700000000".
                map.put(MediaStore.Images.Media.DATE_MODIFIED, new File(filepath).lastModified() / 1000 + "");
                // Name after the last slash, e.g. "/sdcard/DCIM/clip.mp4" gives "clip.mp4".
                String videoname = map.get(MediaStore.Images.Media.DATA).substring(map.get(MediaStore.Images.Media.DATA).lastIndexOf("/") + 1);
                // The cached thumbnail for "clip.mp4" is "clip_thumb.jpg" inside dronePathC, the
                // same naming the scan uses, so a thumbnail made by one is reused by the other.
                File file = new File(DroneConfig.dronePathC + "/" + videoname.replace(".mp4", "_thumb.jpg"));
                if (file.exists()) {//如果已经存在缩略图
                    LogUtils.logMessage("缩略图已经存在");
                    map.put("thumb_img", file.getAbsolutePath());
                } else {//生成缩略图
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(map.get(MediaStore.Images.Media.DATA),
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    File file1 = BitmapUtils3.saveBitmap(bitmap, DroneConfig.dronePathC, videoname.replace(".mp4", "_thumb.jpg"));
                    BitmapUtils3.recycleBitmap(bitmap);
                    map.put("thumb_img", file1.getAbsolutePath());
                }

                // The MediaPlayer is prepared synchronously only to read the duration, which is
                // stored as milliseconds in text; the player is released right after.
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(filepath);
                    mp.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                map.put("duration", mp.getDuration() + "");
                mp.release();

                if (!isDel) {
                    final Map<String, String> entry = map;
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            // The insertion happens here, on the thread that handles message 100,
                            // rather than on the worker thread.
                            listImage.add(i, entry);
                        }
                    });
                    mHandle.sendEmptyMessage(100);
                }
            }
        }).start();
    }

    /**
     * Does nothing until the first message 100 has created the adapter.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询所有图片
     */
    private void getImage() {
        // getContentProvider reads cursor values by index, relying on the cursor's columns coming
        // back in this projection order.
        String[] columns = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE};
        getContentProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATE_MODIFIED, "image");
    }

    /**
     * 查询所有视频
     */
    private void getVideo() {
        String[] columns = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        // Unlike image rows, video rows also carry DURATION from MediaStore.
        getContentProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Video.Media.DATE_MODIFIED, "video");
    }

    /**
     * Queries one MediaStore table sorted by modification date and appends each accepted row to
     * scanList. A row is kept only if its path ends in .png, .jpg or .mp4 and lies outside
     * dronePathC, its size is not "0" and its date is non-empty. A video without a cached
     * thumbnail is also kept only if a thumbnail can be created. Video thumbnails are cached in
     * dronePathC, while images use their own path as thumbnail. Returns quietly if the query gives
     * no cursor.
     */
    public void getContentProvider(final Uri uri, final String[] columns, final String orderby, final String type) {

        final ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(uri, columns, null, null, orderby);
        if (cursor == null) {
            return;
        }
        Map<String, String> map;
        while (cursor.moveToNext()) {
            map = new HashMap();
            boolean isOkVideo = true;
            for (int i = 0; i < columns.length; i++) {
                // Images.Media.DATA and Video.Media.DATA are the same "_data" column name, so this
                // one check covers both tables; the same holds for SIZE below.
                if (columns[i].equals(MediaStore.Images.Media.DATA)) {
                    String path = cursor.getString(i);
                    // Skipping files inside dronePathC keeps the thumbnails this class writes
                    // there out of the list. The suffix test is case-sensitive, so "IMG_1.JPG" is
                    // rejected.
                    if (path.contains(DroneConfig.dronePathC) || (!path.endsWith(".png") && !path.endsWith(".jpg") && !path.endsWith(".mp4"))) {
                        isOkVideo = false;
                        break;
                    }
                } else if (columns[i].equals(MediaStore.Images.Media.SIZE)) {
                    String size = cursor.getString(i);
                    if ("0".equals(size)) {
                        isOkVideo = false;
                        break;
                    }
                }
                // Each value is stored under its column name, e.g. "_data" for the path.
                map.put(columns[i], cursor.getString(i));
            }
            if (isOkVideo) {

                if ("video".equals(type)) {

                    String videoname = map.get(MediaStore.Images.Media.DATA).substring(map.get(MediaStore.Images.Media.DATA).lastIndexOf("/") + 1);
                    LogUtils.log("videoname", videoname + "    " + map.get(MediaStore.Video.Media.SIZE));
                    File file = new File(DroneConfig.dronePathC + "/" + videoname.replace(".mp4", "_thumb.jpg"));
                    if (file.exists()) {//如果已经存在缩略图
                        LogUtils.logMessage("缩略图已经存在");
                        map.put("thumb_img", file.getAbsolutePath());
                    } else {
                        //生成缩略图
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(map.get(MediaStore.Images.Media.DATA),
                                MediaStore.Images.Thumbnails.MINI_KIND);
                        // continue leaves this row out entirely, since its map never reaches
                        // scanList.
                        if (bitmap == null) {//如果生成不了缩略图,就跳过此文件
                            continue;
                        }
                        File file1 = BitmapUtils3.saveBitmap(bitmap, DroneConfig.dronePathC, videoname.replace(".mp4", "_thumb.jpg"));
                        BitmapUtils3.recycleBitmap(bitmap);
                        map.put("thumb_img", file1.getAbsolutePath());
                    }
                } else {
                    // Images need no generated thumbnail, so the file itself is used.
                    map.put("thumb_img", map.get(MediaStore.Images.Media.DATA));
                    allPicList.add(map.get(MediaStore.Images.Media.DATA));
                }
            }
            // The date is required because mapSorts calls compareTo on it.
            if (isOkVideo && !TextUtils.isEmpty(map.get(MediaStore.Images.Media.DATE_MODIFIED))) {
                map.put("type", type);
                scanList.add(map);
            }
        }
        cursor.close();
    }

    /**
     * 执行等比压缩或者裁剪压缩图片,最大值为1280*720,Without exceeding this value.
     *
     * @param mFileList 需要被压缩的文件列表
     */
    private void imageCompress(List<String> mFileList) {
        if (mFileList == null || mFileList.size() == 0) {
            return;
        }

        taskList.clear();
        for (int i = 0; i < mFileList.size(); i++) {
            if (!TextUtils.isEmpty(mFileList.get(i)) && !mFileList.get(i).endsWith("mp4")) {
                String fileName = mFileList.get(i).substring(mFileList.get(i).lastIndexOf("/") + 1);
                File sourceFile = new File(DroneConfig.dronePathC, fileName);
                if (!sourceFile.exists() || sourceFile.length() == 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(mFileList.get(i));
                    if (bitmap != null) {
                        int currentWidth = bitmap.getWidth();
                        int currentHeight = bitmap.getHeight();
                        //需要压缩
                        if (currentWidth > ServerConfig.screenWidth || currentHeight > ServerConfig.screenHeight) {
                            ImageConverter.ImageConversionTask imageConversionTask = new ImageConverter.ImageConversionTask(mFileList.get(i), sourceFile.getAbsolutePath());
                            taskList.add(imageConversionTask);
                        }
                    }
                }
            }
            if (taskList.size() > 0) {
                m_imgConvertor.startConversion(1280, 720, taskList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending posts and any queued message 100, so no list or view update runs after the
        // fragment is destroyed.
        mHandle.removeCallbacksAndMessages(null);
        ThreadPoolManager.getInstance().shutdownCached();

    }

    /**
     * 执行排序，时间最新
     **/
    public void mapSorts(List<Map<String, String>> list) {

        // Sorts descending by "date_modified" (the MediaStore column name), compared as strings,
        // so "1700000000" comes before "1600000000".
        Collections.sort(list, new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> o1, Map<String, String> o2) {
                return o2.get("date_modified").compareTo(o1.get("date_modified"));
            }
        });
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the fragment; the
     * posts from the scan and insert threads rely on that being the main thread.
     */
    public Handler mHandle = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 is the only message handled: it refreshes the adapter and shows ll_empty when
            // listImage is empty.
            if (msg.what == 100) {
                initAdapter();
                if (listImage.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
            }
        }

    };


    private void initAdapter() {
        // Skips everything when the fragment is detached, since the adapter is built from the
        // Activity.
        if (getActivity() == null) return;
        LogUtils.log("initAdapter", "initAdapter=" + listImage.size());
        // The first call creates the adapter over listImage and installs click listeners that do
        // nothing; later calls only notify it.
        if (mAdapter == null) {
            mAdapter = new PhoneMediaAdapter(this.getActivity(), listImage);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemEventListener(new PhoneMediaAdapter.OnItemEventListener() {
                @Override
                public void onItemClick(CountItemViewHolder holder, String path, String type) {
                }

                @Override
                public void onItemLongClick(final CountItemViewHolder holder, final int position) {

                }

            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
