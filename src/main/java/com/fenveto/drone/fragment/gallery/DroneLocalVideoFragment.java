/*
 * Lists the drone's locally stored videos in a gallery grid with thumbnails and durations.
 * initLoaclData first queries MediaStore on the calling thread to fill videoHashMap (file path to
 * duration), then runs mRunnable on a cached pool thread. The scan removes ".temp" files, deletes
 * any non-empty directory that holds no ".mp4", writes absent thumbnails into
 * DroneConfig.dronePathC, and records each video's path, thumbnail, time and size in maps keyed by
 * file name. Those maps are read back into four lists, which mHandler's thread copies into the
 * fields before building the adapter. isStop, set by the view lifecycle, makes the scan return
 * early without posting.
 */
package com.fenveto.drone.fragment.gallery;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.adapter.GalleryImageListAdapter;
import com.fenveto.drone.base.BaseFragment;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.holder.CountItemViewHolder;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.utils.BitmapUtils3;
import com.fenveto.drone.utils.FileTimeComparator;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.StringUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.tonicartos.superslim.LayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DroneLocalVideoFragment extends BaseFragment {
    /**
     * Message codes handled by mHandler: FILE_FINISH builds the adapter, EMPTY also shows the
     * empty view, and OK hides it once any directory with a video is kept.
     */
    private static final int SCAN_LOCAL_FILE_FINISH = 300;
    private static final int SCAN_LOCAL_EMPTY = 400;
    private static final int SCAN_LOCAL_OK = 500;
    private GalleryImageListAdapter mImageAdapter;
    RecyclerView recyclerView;

    /**
     * Four lists read together by position: index i in each refers to the same video, so they are
     * cleared and refilled as a set.
     */
    private ArrayList<String> currentThumbImageList = new ArrayList<String>();
    private ArrayList<String> currentBigImageList = new ArrayList<String>();
    private ArrayList<String> currentImageTimeList = new ArrayList<String>();
    private ArrayList<String> currentSizeList = new ArrayList<String>();//每个文件大小
    /**
     * Keyed by video file name, for example "clip.mp4", these maps hold the full path, formatted
     * time, thumbnail path and size in megabytes. Because all four share one key set, the lists
     * read back from them line up.
     */
    private Map<String, String> orderSort = new HashMap<String, String>();
    private Map<String, String> orderTimeSort = new HashMap<String, String>();
    private Map<String, String> orderThumbSort = new HashMap<String, String>();
    private Map<String, String> orderSizeSort = new HashMap<String, String>();

    private LayoutManager mLayoutManager;
    private static final String KEY = "key";

    View llEmpty;


    private void clearOldData() {
        currentThumbImageList.clear();
        currentBigImageList.clear();
        currentImageTimeList.clear();
        currentSizeList.clear();
        orderThumbSort.clear();
        orderSort.clear();
        orderTimeSort.clear();
        orderSizeSort.clear();
    }

    /**
     * Built without a Looper, so it runs on the looper of the thread that creates the fragment.
     * Scan messages and the posted result copy run there in the order they were queued.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SCAN_LOCAL_FILE_FINISH:
                    initAdapter();
                    break;
                case SCAN_LOCAL_EMPTY:
                    initAdapter();
                    if (null == llEmpty) {
                        return;
                    }
                    llEmpty.setVisibility(View.VISIBLE);
                    break;
                case SCAN_LOCAL_OK:
                    if (null == llEmpty) {
                        return;
                    }
                    llEmpty.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set true in onDestroyView and false in onViewCreated. The scan checks it between files and
     * returns without posting anything once the view is gone.
     */
    private boolean isStop=false;
    /**
     * Reset for each directory and set when an ".mp4" is seen. A directory that finishes its pass
     * with this still false is deleted.
     */
    public boolean noDelete = false;

    /**
     * Directories are scanned in this order, and their files are merged into one list before
     * sorting.
     */
    public String[] droneVideoPicPaths = {DroneConfig.buildDroneFilePath("DbUS1Video"),
            DroneConfig.buildDroneFilePath("HesperVideo"),
            DroneConfig.buildDroneFilePath("DbUS2Video")};


    /**
     * Background scan started by initLoaclData. It builds local lists and maps, and the list
     * fields are changed only inside the runnable it posts to mHandler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            List<File> filelist = new ArrayList<File>();
            List<File> lsit = new ArrayList<File>();
            final ArrayList<String> thumbList = new ArrayList<String>();
            final ArrayList<String> bigList = new ArrayList<String>();
            final ArrayList<String> timeList = new ArrayList<String>();
            final ArrayList<String> sizeList = new ArrayList<String>();

            for (String dronePicPath : droneVideoPicPaths) {

                // A null result means the path is not a directory. An existing but empty directory
                // has length 0, so it is neither deleted nor listed.
                File[] dronePicfiles = new File(dronePicPath).listFiles();

                if (dronePicfiles != null && dronePicfiles.length > 0) {//有文件的地方

                    noDelete = false;

                    for (int i = 0; i < dronePicfiles.length; i++) {

                        if(isStop){
                            return;
                        }
                        String filename = dronePicfiles[i].getName();

                        // The ".temp" file is deleted by its own path, but its entry stays in the
                        // array, and the ".mp4" filter later drops it.
                        if (filename.trim().toLowerCase().endsWith(".temp")) {//删除.temp临时文件
                            FileUtils.deleteFile(dronePicfiles[i].getPath());
                        }

                        if (filename.trim().toLowerCase().endsWith(".mp4")) {

                            noDelete = true;
                        }
                    }
                    // For example, a directory holding only "a.temp" is removed entirely, while
                    // one holding "a.temp" and "b.mp4" is kept and its entries are added for
                    // processing.
                    if (!noDelete) {
                        // 目录中没有mp4文件时删除整个目录
                        FileUtils.deleteDir(new File(dronePicPath));

                    } else {
                        lsit.addAll(Arrays.asList(dronePicfiles));
                    }


                }
            }


            if (lsit != null && lsit.size() != 0) {
                if (lsit.size() > 0) {
                    // Sent before thumbnails are made, which is the slow part for many videos, so
                    // the empty view is hidden early.
                    mHandler.sendEmptyMessage(SCAN_LOCAL_OK);
                }

                for (File f : lsit) {
                    // Only plain files are kept, so subdirectories inside a kept directory are
                    // skipped.
                    if (f.isFile()) {
                        filelist.add(f);
                    }
                }

                Collections.sort(filelist, new FileTimeComparator());
                for (int i = 0; i < filelist.size(); i++) {
                    if(isStop){
                        return;
                    }
                    String fileName = filelist.get(i).getName();

                    if (fileName.trim().toLowerCase().endsWith(".mp4")) {

                        long time = filelist.get(i).lastModified();
                        String stringTime = TimeFormatter.format(time);

                        String mp4Path = filelist.get(i).getAbsolutePath();

                        float length = filelist.get(i).length();
                        // length is a float here, so the division is already fractional. For
                        // example, 10,000,000 bytes / 1024 / 1024 ≈ 9.5367, times 10 ≈ 95.367,
                        // which rounds to 95, and dividing by 10 gives 9.5. The "M" suffix is
                        // added when the list is built.
                        float file_size = (float) Math.round((length / 1024 / 1024) * 10) / 10;//保留一位小数的SIZE

                        // The thumbnail name replaces ".mp4" with "_thumb.jpg", so "clip.mp4" maps
                        // to "clip_thumb.jpg" in dronePathC. An existing file is reused, so each
                        // video's thumbnail is created only on the first scan that finds it.
                        File file = new File(DroneConfig.dronePathC + "/" + fileName.replace(".mp4", "_thumb.jpg"));
                        if (file.exists()) {
                            LogUtils.print("缩略图已经存在");
                            orderThumbSort.put(fileName, file.getAbsolutePath());
                        } else {
                            // Creates a MINI_KIND frame from the video, saves it under the
                            // thumbnail name through BitmapUtils3, and records the saved file's
                            // path.
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mp4Path, MediaStore.Video.Thumbnails.MINI_KIND);
                            file = BitmapUtils3.saveBitmap(bitmap, DroneConfig.dronePathC, fileName.replace(".mp4", "_thumb.jpg"));

                            BitmapUtils3.recycle(bitmap);
                            orderThumbSort.put(fileName, file.getAbsolutePath());
                        }
                        orderSort.put(fileName, mp4Path);
                        orderTimeSort.put(fileName, stringTime);
                        orderSizeSort.put(fileName, file_size + "");
                    }
                }

                // Each map is read through StringUtils.sortByKeyCopy. Since all four maps hold the
                // same file-name keys, position i in every list refers to the same video.
                for (Map.Entry<String, String> entry : StringUtils.sortByKeyCopy(orderTimeSort).entrySet()) {
                    if(isStop){
                        return;
                    }
                    timeList.add(entry.getValue());
                }

                for (Map.Entry<String, String> entry : StringUtils.sortByKeyCopy(orderThumbSort).entrySet()) {
                    if(isStop){
                        return;
                    }
                    thumbList.add(entry.getValue());
                }

                for (Map.Entry<String, String> entry : StringUtils.sortByKeyCopy(orderSort).entrySet()) {
                    if(isStop){
                        return;
                    }
                    bigList.add(entry.getValue());
                }

                for (Map.Entry<String, String> entry : StringUtils.sortByKeyCopy(orderSizeSort).entrySet()) {
                    if(isStop){
                        return;
                    }
                    sizeList.add(entry.getValue() + "M");
                }


                // Swaps the results into the fields on mHandler's thread, then queues
                // SCAN_LOCAL_FILE_FINISH so initAdapter runs after the copy.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentThumbImageList.clear();
                        currentBigImageList.clear();
                        currentImageTimeList.clear();
                        currentSizeList.clear();
                        currentThumbImageList.addAll(thumbList);
                        currentBigImageList.addAll(bigList);
                        currentImageTimeList.addAll(timeList);
                        currentSizeList.addAll(sizeList);
                        mHandler.sendEmptyMessage(SCAN_LOCAL_FILE_FINISH);
                    }
                });
            } else {

                //当前页面无数据的情况
                mHandler.sendEmptyMessage(SCAN_LOCAL_EMPTY);
            }
        }
    };

    /**
     * The adapter is created once and reused on later scans, and it is given videoHashMap for the
     * durations. The listener is reattached on each call, and the adapter is set only once the
     * RecyclerView exists.
     */
    private void initAdapter() {
        if (mImageAdapter == null) {
            mImageAdapter = new GalleryImageListAdapter(getActivity(), true, currentThumbImageList, currentBigImageList, currentImageTimeList, currentSizeList, videoHashMap);
        }
        mImageAdapter.setItemClickListener(new GalleryImageListAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(CountItemViewHolder holder, int position) {
            }

            @Override
            public void onItemClick(CountItemViewHolder holder, int position,
                                    String path, String fileName,
                                    List<String> pathList, List<String> imageTimeList, List sizeList) {
                LogUtils.debug("setOnItemClickLitener", "sizeList.size() = " + pathList.size());

            }
        });

        if (null == recyclerView) {
            return;
        } else {

            recyclerView.setAdapter(mImageAdapter);
        }

    }

    /**
     * Maps a video's file path, as MediaStore stores it, to its duration string.
     * getContentProvider refills it before each scan.
     */
    LinkedHashMap<String, String> videoHashMap = new LinkedHashMap<>();

    /**
     * Queries the external video table of MediaStore for the data path and duration columns.
     */
    private void getVideoTime() {
        Uri uri_video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection_video = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};

        getContentProvider(uri_video, projection_video);
    }

    /**
     * Factory that stores value under KEY in the new fragment's arguments bundle.
     */
    public static DroneLocalVideoFragment newInstance(String value) {
        DroneLocalVideoFragment fragment = new DroneLocalVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs the query on the calling thread. Each row's columns are read by position into a map
     * keyed by column name, and its "_data" path and "duration" become one videoHashMap entry. The
     * map is cleared first, so a null cursor leaves it empty rather than stale.
     */
    public void getContentProvider(Uri uri, String[] strs) {
        videoHashMap.clear();
        Cursor cursor = getActivity().getContentResolver().query(
                uri, strs, null, null, null);
        if (null == cursor) {
            return;
        }
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < strs.length; i++) {
                map.put(strs[i], cursor.getString(i));
            }
            videoHashMap.put(map.get("_data"), map.get("duration"));
        }
        cursor.close();
    }

    /**
     * Durations are filled synchronously before the scan starts, so videoHashMap is complete
     * before the adapter is built.
     */
    private void initLoaclData() {
        clearOldData();
        getVideoTime();
        ThreadPoolManager.getInstance().executeCached(mRunnable);
    }

    /**
     * Must run before a scan result arrives so that initAdapter and the handler find recyclerView
     * and llEmpty set.
     */
    private void initRecyclerView(View view) {
        TextView empty_textView = (TextView) view.findViewById(R.id.empty_gallery_text);
        empty_textView.setText(R.string.no_video);
        llEmpty = view.findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerViewListener(mLayoutManager));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list;
    }


    static class RecyclerViewListener extends RecyclerView.OnScrollListener {

        private LayoutManager mLayoutManager;


        public RecyclerViewListener(LayoutManager mLayoutManager) {
            this.mLayoutManager = mLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.getChildAt(0);
        }
    }

    /**
     * isStop makes a running scan quit at its next check, and removing callbacks and messages
     * drops anything it already queued.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isStop=true;
        ButterKnife.unbind(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Resetting isStop lets the scan started by refreshLocal for this new view run to completion.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        isStop=false;
        initRecyclerView(view);
        refreshLocal();
    }


    /**
     * Clears the lists and maps, notifies any existing adapter so the old entries disappear, then
     * starts a new query and scan.
     */
    public void refreshLocal() {
        currentThumbImageList.clear();
        currentBigImageList.clear();
        currentImageTimeList.clear();
        orderThumbSort.clear();

        currentSizeList.clear();
        orderSizeSort.clear();

        orderSort.clear();
        orderTimeSort.clear();
        notifyDataSetChanged();
        initLoaclData();
    }

    /**
     * Does nothing until the view has been created.
     */
    public void scrollToFirst(boolean smooth) {
        if (null == recyclerView) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }

    }

    public void notifyDataSetChanged() {
        if (mImageAdapter != null) {
            mImageAdapter.notifyDataSetChanged();
        }
    }
}
