/*
 * Lists the drone's locally stored photos in a gallery grid. The scan runs mRunnable on a cached
 * pool thread. It reads the three directories in dronePicPaths, removes ".temp" files, sorts the
 * rest with FileTimeComparator and builds four parallel lists (thumbnail path, full path,
 * formatted time, size) from every ".jpg". The finished lists are posted to mHandler, whose thread
 * copies them into the current* fields and then builds the adapter, so those fields change only on
 * that thread. onViewCreated sets up the RecyclerView before refreshLocal starts a scan, and
 * onDestroyView drops any results still queued.
 */
package com.fenveto.drone.fragment.gallery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.config.ServerConfig;
import com.fenveto.drone.adapter.GalleryImageListAdapter;
import com.fenveto.drone.base.BaseFragment;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.holder.CountItemViewHolder;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.meican.utils.ImageConverter;
import com.fenveto.drone.utils.FileTimeComparator;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.tonicartos.superslim.LayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DroneLocalPicFragment extends BaseFragment {
    /**
     * Message codes handled by mHandler: FILE_FINISH builds the adapter from the filled lists,
     * EMPTY builds it and shows the empty view, and OK hides the empty view as soon as any file is
     * found.
     */
    private static final int SCAN_LOCAL_FILE_FINISH = 300;
    private static final int SCAN_LOCAL_EMPTY = 400;
    private static final int SCAN_LOCAL_OK = 500;

    private GalleryImageListAdapter mImageAdapter;
    RecyclerView recyclerView;

    /**
     * Four lists read together by position: index i in each describes the same photo, so they are
     * filled and cleared as a set to stay aligned.
     */
    private ArrayList<String> currentThumbImageList = new ArrayList<String>();
    private ArrayList<String> currentBigImageList = new ArrayList<String>();
    private ArrayList<String> currentImageTimeList = new ArrayList<String>();
    private ArrayList<String> currentSizeList = new ArrayList<String>();

    private View llEmpty;
    private Map<String, String> orderSort = new HashMap<String, String>();
    private Map<String, String> orderTimeSort = new HashMap<String, String>();
    private Map<String, String> orderThumbSort = new HashMap<String, String>();
    private Map<String, String> orderSizeSort = new HashMap<String, String>();
    private static final String KEY = "key";


    private LayoutManager mLayoutManager;

    private TextView empty_textView;


    /**
     * Empties the lists and maps before a new scan so entries from an earlier scan are not mixed
     * into the new result.
     */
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
     * Built without a Looper, so it runs on the looper of the thread that creates the fragment,
     * and messages sent from the pool thread are handled there. Both the empty and the filled
     * result go through initAdapter, so the grid is rebuilt either way.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_LOCAL_FILE_FINISH:
                    initAdapter(false, true);
                    break;
                case SCAN_LOCAL_EMPTY:
                    initAdapter(false, true);
                    // A late message can arrive after the view is gone; returning here skips the
                    // visibility change on a null view.
                    if (llEmpty == null) {
                        return;
                    }
                    llEmpty.setVisibility(View.VISIBLE);
                    break;
                case SCAN_LOCAL_OK:
                    if (llEmpty == null) {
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
     * Directories are scanned in this order, and the files from all three are merged into one list
     * before sorting.
     */
    String dronePicPaths[] = {DroneConfig.buildDronePath("DbUS1Photo"),
            DroneConfig.buildDronePath("HesperPhoto"),
            DroneConfig.buildDronePath("DbUS2Photo")};


    /**
     * Background scan submitted by initLoaclData. It fills local lists only and reaches the shared
     * fields through mHandler.post, so the adapter's thread never sees a half-built list.
     */
    Runnable mRunnable = new Runnable() {
        public boolean isStop = false;

        @Override
        public void run() {
            List<File> picPATHA = new ArrayList<File>();
            final ArrayList<String> thumbList = new ArrayList<String>();
            final ArrayList<String> bigList = new ArrayList<String>();
            final ArrayList<String> timeList = new ArrayList<String>();
            final ArrayList<String> sizeList = new ArrayList<String>();
            LogUtils.print("FilePATH", DroneConfig.dronePathA);
            List<File> filelsit = new ArrayList<File>();

            for (String dronePicPath : dronePicPaths) {
                // listFiles returns null when the path does not exist or is not a directory, and
                // the check below skips that case as well as an empty directory.
                File[] dronePicfiles = new File(dronePicPath).listFiles();
                if (dronePicfiles != null && dronePicfiles.length > 0) {//有图的地方
                    for (int i = 0; i < dronePicfiles.length; i++) {
                        String filename = dronePicfiles[i].getName();
                        // Deletion happens after listFiles, so deleted ".temp" entries are still
                        // in the array that is added below. The ".jpg" filter later drops them.
                        if (filename.trim().toLowerCase().endsWith(".temp")) {//删除.temp临时文件
                            FileUtils.deleteFile(dronePicPath + "/" + filename);
                        }
                    }
                    filelsit.addAll(Arrays.asList(dronePicfiles));//将所有图片数据加入list
                }
            }

            // When no directory yields a file, the else branch sends SCAN_LOCAL_EMPTY instead.
            if (filelsit != null && filelsit.size() != 0) {//有图片文件存储，则对加入的图片数据加入list
                if (filelsit.size() > 0) {
                    // Sent before the per-file work so the empty view is hidden while the lists
                    // are still being built.
                    mHandler.sendEmptyMessage(SCAN_LOCAL_OK);
                }
                for (File f : filelsit) {
                    if (isStop) {
                        return;
                    }
                    picPATHA.add(f);
                }
                // Sorting happens before filtering, so the output lists keep FileTimeComparator's
                // order.
                Collections.sort(picPATHA, new FileTimeComparator());
                for (int i = 0; i < picPATHA.size(); i++) {
                    if (isStop) {
                        return;
                    }
                    String fileName = picPATHA.get(i).getName();
                    // Only names ending in ".jpg", in any letter case, become entries, and the
                    // thumbnail list and the full-size list get the same path.
                    if (fileName.trim().toLowerCase().endsWith(".jpg")) {
                        String filePath = picPATHA.get(i).getAbsolutePath();
                        long time = picPATHA.get(i).lastModified();
                        String stringTime = TimeFormatter.format(time);
                        long fileLength = picPATHA.get(i).length();
                        thumbList.add(filePath);
                        bigList.add(filePath);
                        timeList.add(stringTime);
                        // Converts bytes to megabytes rounded to one decimal. For example,
                        // 1,300,000 / 1024 / 1024 ≈ 1.2398, times 10 ≈ 12.398, which rounds to 12;
                        // cast to float and divided by 10 this gives 1.2, stored as "1.2M". The
                        // float cast before dividing keeps the decimal, whereas integer division
                        // would give 1.
                        float file_size = (float) Math.round(((float) fileLength / 1024 / 1024) * 10) / 10;//保留一位小数的SIZE
                        sizeList.add(file_size + "M");
                    }
                }
                if (isStop) {
                    return;
                }
                // Swaps the results into the fields on mHandler's thread, then queues
                // SCAN_LOCAL_FILE_FINISH so initAdapter runs only after the copy is done.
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
            } else { //无图片文件存储
                mHandler.sendEmptyMessage(SCAN_LOCAL_EMPTY);
            }
        }
    };

    /**
     * When isCameraType is true, as the handler passes it, a new adapter is created on every call
     * whether or not one exists; when it is false, an existing adapter is reused. The click
     * listener is attached each time, and the adapter is set on the list only once the
     * RecyclerView exists.
     */
    private void initAdapter(boolean dBus, boolean isCameraType) {
        if (isCameraType) {
            if (mImageAdapter != null) {
                mImageAdapter = null;
                mImageAdapter = new GalleryImageListAdapter(getActivity(), false, currentThumbImageList, currentBigImageList, currentImageTimeList, currentSizeList, null);
            } else if (mImageAdapter == null) {
                mImageAdapter = new GalleryImageListAdapter(getActivity(), false, currentThumbImageList, currentBigImageList, currentImageTimeList, currentSizeList, null);
            }
        } else {
            if (mImageAdapter == null) {
                mImageAdapter = new GalleryImageListAdapter(getActivity(), false, currentThumbImageList, currentBigImageList, currentImageTimeList, currentSizeList, null);
            }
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
                if (pathList.size() == 0) {
                    return;
                }

            }
        });

        // recyclerView stays null until initRecyclerView runs. The adapter is still kept in that
        // case, so notifyDataSetChanged can reach it.
        if (null == recyclerView) {
            return;
        } else {
            recyclerView.setAdapter(mImageAdapter);
        }

    }


    /**
     * The converter is sized by the device's processor count, and taskList is cleared and refilled
     * on each imageCompress call.
     */
    private ImageConverter m_imgConvertor = new ImageConverter(Runtime.getRuntime().availableProcessors());
    ArrayList<ImageConverter.ImageConversionTask> taskList = new ArrayList<ImageConverter.ImageConversionTask>();

    /**
     * Takes each non-empty path not ending in "mp4" and looks for a file of the same name in
     * DroneConfig.dronePathC. If that file is absent or zero bytes, the source is decoded, and
     * only images wider or taller than ServerConfig's screen size are queued for conversion at
     * 1280x720 into that file's path.
     */
    private void imageCompress(List<String> thumbImageList) {
        if (thumbImageList == null) {
            return;
        }
        if (thumbImageList.size() == 0) {
            return;
        }
        taskList.clear();
        for (int i = 0; i < thumbImageList.size(); i++) {
            if (!TextUtils.isEmpty(thumbImageList.get(i)) && !thumbImageList.get(i).endsWith("mp4")) {//为图片
                String fileName = thumbImageList.get(i).substring(thumbImageList.get(i).lastIndexOf("/") + 1);
                File file = new File(DroneConfig.dronePathC, fileName);
                if (!file.exists() || file.length() == 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(thumbImageList.get(i));
                    if (bitmap != null) {

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        if (width > ServerConfig.screenWidth || height > ServerConfig.screenHeight) {
                            ImageConverter.ImageConversionTask imageConversionTask = new ImageConverter.ImageConversionTask(thumbImageList.get(i),
                                    file.getAbsolutePath());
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


    /**
     * Called by refreshLocal. It clears state on the calling thread before handing mRunnable to
     * the cached pool.
     */
    private void initLoaclData() {
        clearOldData();

        ThreadPoolManager.getInstance().executeCached(mRunnable);
    }

    /**
     * Must run before a scan result arrives so that initAdapter finds recyclerView and llEmpty
     * already set.
     */
    private void initRecyclerView(View view) {
        llEmpty = view.findViewById(R.id.ll_empty);
        empty_textView = (TextView) view.findViewById(R.id.empty_gallery_text);
        empty_textView.setText(R.string.no_pic);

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

        public RecyclerViewListener(LayoutManager layoutManager) {
            mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.getChildAt(0);
        }
    }

    /**
     * Removing all callbacks and messages drops both a queued result copy and any pending adapter
     * build, so neither touches the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initRecyclerView(view);

        refreshLocal();
    }


    /**
     * Clears the lists and maps, notifies any existing adapter so the old entries disappear, then
     * starts a new background scan.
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
