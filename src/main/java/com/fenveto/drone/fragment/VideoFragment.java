/*
 * Shows a video gallery by filling four index-aligned lists (thumbnail, video path, display time,
 * size) and handing them to ImageListAdapter. The lists come either from paged HTTP requests to
 * the aircraft or from a background scan of the local folder. Background work and network
 * callbacks report back through mHandler and EventBus events, which toggle the empty view and
 * rebuild the adapter. Public methods drive selection, download through VideoDownloadManager,
 * remote and local deletion, and sharing. Sharing hashes the chosen file, asks the server whether
 * it already exists, uploads it to OSS with temporary credentials from that reply, then reports to
 * the server and opens a ShareDialog.
 */
package com.fenveto.drone.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.activity.SmallpicActivity;
import com.fenveto.drone.activity.ZOPlayVideoActivity;
import com.fenveto.drone.adapter.ImageListAdapter;
import com.fenveto.drone.db.FlightDatabase;
import com.fenveto.drone.bean.CheckCallBack;
import com.fenveto.drone.bean.DownloadBean;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ImagesBean;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.UpgradeDialog;
import com.fenveto.drone.holder.CountItemViewHolder;
import com.fenveto.drone.manager.VideoDownloadManager;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.net.ImagesCallback;
import com.fenveto.drone.net.JsonStringCallback;
import com.fenveto.drone.net.HttpRequester;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.Md5Utils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.StorageUtils;
import com.fenveto.drone.utils.StringUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.FileTimeComparator;
import com.fenveto.drone.utils.NetworkStatus;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.BitmapUtils;
import com.fenveto.drone.widgets.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zennevio.corelibrary.net.ConnectionManager;
import com.tonicartos.superslim.LayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists videos either from the aircraft over HTTP (when DroneConfig.isDroneLinked is true) or
 * from the local folder DroneConfig.dronePathB. It also handles download, delete and share upload
 * for the selected items.
 */
public class VideoFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private LayoutManager mLayoutManager;
    /**
     * Set by the scan when any .mp4 is found in DroneConfig.dronePathB; if it stays false the scan
     * deletes that whole folder. initLoaclData resets it before every scan.
     */
    public boolean noDelete = false;
    private ImageListAdapter mImageAdapter;//小图列表的adapter
    /**
     * Counts page responses handled by paserData in the current network load; when it reaches the
     * total page count the maps are copied into the lists and it resets to 0.
     */
    int pageNum = 0;
    /**
     * Counts successful remote delete replies; completion is detected when it equals the number of
     * names sent.
     */
    int deleteNum = 0;
    String thumbPath = "";
    String upVideoMD5 = "";
    private SmallpicActivity activity;
    /**
     * File path to duration string, read from MediaStore by getContentProvider and passed to every
     * new ImageListAdapter.
     */
    LinkedHashMap<String, String> videoHashMap = new LinkedHashMap<>();
    /**
     * The four current lists are index-aligned: position i in each describes the same video. The
     * adapter holds these same list objects, so they are cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<String> currentThumbImageList = new ArrayList<>();
    private ArrayList<String> currentBigImageList = new ArrayList<>();
    private ArrayList<String> currentImageTimeList = new ArrayList<>();
    private ArrayList<String> currentSizeList = new ArrayList<>();
    /**
     * Collect one entry per video while loading, keyed by the created time string for network
     * pages or by file name for the local scan; LinkedHashMap keeps insertion order when they are
     * copied into the lists, and containsValue on orderSort skips a path already added.
     */
    private Map<String, String> orderSort = new LinkedHashMap<>();
    private Map<String, String> orderTimeSort = new LinkedHashMap<>();
    private Map<String, String> orderThumbSort = new LinkedHashMap<>();
    private Map<String, String> orderSizeSort = new LinkedHashMap<>();
    /**
     * isLoacl and isNet gate the source-switch events 8 and 2 so each switch reloads once until
     * the opposite event arrives.
     */
    private boolean isLoacl = true;
    private boolean isNet = true;

    private boolean isOpenVideo = false;
    private float totalSize = 0;
    private int selectedChoice = 0;
    private boolean isDeleteEnable = true;
    private String videoPathSelect = "";
    private CheckCallBack checkCallBack;
    private Gson mGson = new Gson();
    /**
     * Set by cancel() so the MD5 thread and the OSS failure callback stop without showing the
     * failure dialog; cleared on each new check or retry.
     */
    private boolean isCanceled;
    private boolean isDeep;
    private File SelectVideo;
    UpgradeDialog mUploadProgress;
    MaterialDialog mUploadFail;
    private static final int MSG_UPDATE_PROGRESS = 99;
    private static final int UPLOAD_TOSERVER_SUCCESS = 100;
    private static final int SCAN_LOCAL_FILE_FINISH = 200;
    private static final int SCAN_LOCAL_EMPTY = 300;
    private static final int SCAN_LOCAL_OK = 400;
    private static final int MSG_UPLOAD_FAIL = 10001;
    private static final int MSG_DISMISS = 10000;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeLayout;
    /**
     * The running OSS upload, kept so cancel() and onDestroyView can abort it.
     */
    OSSAsyncTask task;
    boolean isOver300M;
    private static final int MSG_UPLOAD_DEEP_IMAGE = 102;
    private static final int MSG_UPLOAD_DEEP_IMAGE_SUCCESS = 103;
    private static final int START_FLOW_PHOTO_UPLOAD = 802;
    @Bind(R.id.ll_empty)//无视频界面
    LinearLayout llVideoEmpty;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Bound to the looper of the thread that constructs the fragment; scan results, upload
     * progress and upload outcome all arrive here so views are changed on that thread only.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // arg1 is the bytes sent and arg2 the total, as posted by the OSS progress
                    // callback.
                    updateUpload(msg.arg1, msg.arg2);
                    break;
                case UPLOAD_TOSERVER_SUCCESS:
                    upSuccessInformMyServer();
                    break;
                case MSG_UPLOAD_FAIL:
                    // Undoes the ConnectionManager.prepareNetwork call made before the upload
                    // began, then the retry dialog is shown.
                    ConnectionManager.releaseNetwork(getActivity());
                    showFail();
                    //继续关闭进度框
                case MSG_DISMISS:
                    if (mUploadProgress != null)
                        mUploadProgress.dismiss();
                    break;
                // Sent after the posted setScanResult runnable, so the lists are already filled
                // when the adapter is rebuilt with dataChangePeriod true.
                case SCAN_LOCAL_FILE_FINISH:
                    initAdapter(false, true);
                    break;
                case SCAN_LOCAL_OK:
                    // llVideoEmpty is null once ButterKnife.unbind has run in onDestroyView, so a
                    // late message changes nothing.
                    if (llVideoEmpty == null) {
                        return;
                    }
                    llVideoEmpty.setVisibility(View.GONE);
                    break;
                case SCAN_LOCAL_EMPTY:
                    // The adapter is still rebuilt so the list shows the cleared, empty data.
                    initAdapter(false, true);
                    if (llVideoEmpty == null) {
                        return;
                    }
                    llVideoEmpty.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }
    };
    //页面销毁后停止扫描
    private boolean isStop = false;
    //扫描本地视频文件
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Holds only plain files from the folder, later sorted by FileTimeComparator before
            // names are read.
            List<File> list = new ArrayList<File>();
            // Filled on this thread only, then handed to the main thread when the scan ends.
            final Map<String, String> orderSort = new LinkedHashMap<>();
            final Map<String, String> orderTimeSort = new LinkedHashMap<>();
            final Map<String, String> orderThumbSort = new LinkedHashMap<>();
            final Map<String, String> orderSizeSort = new LinkedHashMap<>();
            final ArrayList<String> currentThumbImageList = new ArrayList<>();
            final ArrayList<String> currentBigImageList = new ArrayList<>();
            final ArrayList<String> currentImageTimeList = new ArrayList<>();
            final ArrayList<String> currentSizeList = new ArrayList<>();
            //判断temp文件，有就删除
            File file1 = new File(DroneConfig.dronePathB);
            File[] file2s = file1.listFiles();
            // First pass over the folder: .temp files are deleted, and finding any .mp4 sets
            // noDelete. isStop aborts as soon as the view is destroyed.
            if (file2s != null && file2s.length > 0) {
                for (int i = 0; i < file2s.length; i++) {
                    if (isStop)
                        return;
                    String filename = file2s[i].getName();
                    if (filename.trim().toLowerCase().endsWith(".temp")) {
                        FileUtils.deleteFile(DroneConfig.dronePathB + "/" + filename);
                    }
                    if (filename.trim().toLowerCase().endsWith(".mp4")) {
                        noDelete = true;
                    }
                }
            }
            // No video was found, so the whole folder is removed; the listing below then finds
            // nothing and the scan ends with SCAN_LOCAL_EMPTY.
            if (!noDelete) {
                FileUtils.deleteDirectory(new File(DroneConfig.dronePathB));
            }
            // Listed again after the cleanup so deleted .temp files are not included.
            File fileArr[] = file1.listFiles();
            if (fileArr != null && fileArr.length != 0) {
                if (fileArr.length > 0) {
                    mHandler.sendEmptyMessage(SCAN_LOCAL_OK);
                }
                //文件夹中只添加文件
                for (File file : fileArr)
                    if (file.isFile())
                        list.add(file);
                //根据时间对文件进行排序
                Collections.sort(list, new FileTimeComparator());
                for (int i = 0; i < list.size(); i++) {
                    if (isStop)
                        return;
                    String filename = list.get(i).getName();
                    if (filename.trim().toLowerCase().endsWith(".mp4")) {
                        String videoPath = list.get(i).getAbsolutePath();
                        // Skips a path already collected. Keys are file names, so the
                        // sortByKeyCopy calls below give the same order for all four maps.
                        if (!orderSort.containsValue(videoPath)) {
                            String timeString = TimeFormatter.formatTime(list.get(i).lastModified());
                            // Megabytes rounded to one decimal. Example: 15,938,355 bytes /
                            // 1,048,576 = 15.19999…, times 10 is 151.9999, rounded to 152, giving
                            // 15.2. The "MB" suffix is added below.
                            float size = Math.round(list.get(i).length() / 1024f / 1024f * 10) / 10f;
                            //无论有木有缩略图，都要获取，为了下面添加缩略图路径
                            File file = new File(DroneConfig.dronePathC + "/" + filename.replace(".mp4", "_thumb.jpg"));
                            if (file.exists()) {
                                LogUtils.debug("缩略图已经存在");
                                orderThumbSort.put(filename, file.getAbsolutePath());
                            } else {
                                //没有缩略图则生成
                                Bitmap b = ThumbnailUtils.createVideoThumbnail(videoPath,
                                        MediaStore.Video.Thumbnails.MINI_KIND);
                                File file1b = BitmapUtils.saveBitmap(b,
                                        DroneConfig.dronePathC, filename.replace(".mp4", "_thumb.jpg"));
                                // The bitmap is recycled right after saving because only the saved
                                // file's path is kept.
                                BitmapUtils.recycleBitmap(b);
                                orderThumbSort.put(filename, file1b.getAbsolutePath());
                            }
                            orderSort.put(filename, videoPath);
                            orderTimeSort.put(filename, timeString);
                            orderSizeSort.put(filename, size + "");
                        }
                    }
                }

                // Each map is sorted by its file name key, so the i-th entry of every list refers
                // to the same video.
                for (Map.Entry<String, String> entry : StringUtils.sortByKeyCopy(orderTimeSort).entrySet()) {
                    if (isStop)
                        return;
                    currentImageTimeList.add(entry.getValue());
                }
                for (Map.Entry<String, String> entry : StringUtils.sortByKeyCopy(orderThumbSort).entrySet()) {
                    if (isStop)
                        return;
                    currentThumbImageList.add(entry.getValue());
                }
                for (Map.Entry<String, String> entry : StringUtils.sortByKeyCopy(orderSort).entrySet()) {
                    if (isStop)
                        return;
                    currentBigImageList.add(entry.getValue());
                }
                for (Map.Entry<String, String> entry : StringUtils.sortByKeyCopy(orderSizeSort).entrySet()) {
                    if (isStop)
                        return;
                    // The "MB" suffix lets StringUtils.parseSizeToMb read the value back in
                    // onItemClick and downLoad.
                    currentSizeList.add(entry.getValue() + "MB");
                }
                // The results are published on the handler's thread; this post is queued before
                // SCAN_LOCAL_FILE_FINISH and the handler runs them in order, so initAdapter sees
                // filled lists.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setScanResult(currentThumbImageList, currentBigImageList,
                                currentImageTimeList, currentSizeList);
                    }
                });
                mHandler.sendEmptyMessage(SCAN_LOCAL_FILE_FINISH);
            } else {
                mHandler.sendEmptyMessage(SCAN_LOCAL_EMPTY);
            }
        }
    };

    /**
     * Reloads from the aircraft: clears all lists, maps and the activity's selection, then calls
     * initNetData with replaceAdapter true so a new adapter is built. Does nothing before the
     * first adapter exists. Swiping is disabled and the spinner shown for 3000 ms, independent of
     * when the load finishes.
     */
    public void refresh() {
        try {
            ConnectionManager.prepareNetwork(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mImageAdapter == null) {
            return;
        }
        isDeleteEnable = true;
        currentThumbImageList.clear();
        currentBigImageList.clear();
        currentImageTimeList.clear();
        activity.getSelectedKeys().clear();
        activity.getSelectedValues().clear();
        orderThumbSort.clear();
        orderSort.clear();
        orderTimeSort.clear();
        currentSizeList.clear();
        orderSizeSort.clear();
        mImageAdapter.setSelectAll(false);
        initNetData(view, true);
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(false);
            mSwipeLayout.setRefreshing(true);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                    mSwipeLayout.setEnabled(true);
                }
            }
        }, 3000);

    }

    /**
     * Clears data and the activity's selection and starts the background scan; the spinner is
     * turned off after 2000 ms while the scan posts its own results. activity must already be set.
     */
    public void refreshLocal() {
        currentThumbImageList.clear();
        currentBigImageList.clear();
        currentImageTimeList.clear();
        orderThumbSort.clear();
        orderSort.clear();
        orderTimeSort.clear();
        currentSizeList.clear();
        orderSizeSort.clear();
        activity.getSelectedKeys().clear();
        activity.getSelectedValues().clear();
        initLoaclData();
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(true);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    /**
     * Copies the scan thread's lists into the fields on the handler's thread; contents are
     * replaced in place so an adapter holding these lists sees the new data.
     */
    private void setScanResult(List<String> thumbs, List<String> bigs, List<String> times,
                               List<String> sizes) {
        currentThumbImageList.clear();
        currentThumbImageList.addAll(thumbs);
        currentBigImageList.clear();
        currentBigImageList.addAll(bigs);
        currentImageTimeList.clear();
        currentImageTimeList.addAll(times);
        currentSizeList.clear();
        currentSizeList.addAll(sizes);
    }

    /**
     * Empties lists and maps but leaves the activity's selection and the adapter untouched;
     * callers start a fresh load right after.
     */
    public void clearOldData() {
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
     * dataChangePeriod true always builds a new adapter over the current lists; false keeps the
     * existing adapter and only creates one if none exists. The click listener is set again each
     * time, and the adapter is attached only when both recyclerView and mSwipeLayout exist.
     */
    private void initAdapter(final boolean adddata, boolean dataChangePeriod) {
        if (dataChangePeriod) {
            if (mImageAdapter != null) {
                mImageAdapter = null;
                mImageAdapter = new ImageListAdapter(getActivity(), true, currentThumbImageList,
                        currentBigImageList, currentImageTimeList, currentSizeList, videoHashMap);
            } else if (mImageAdapter == null) {
                mImageAdapter = new ImageListAdapter(getActivity(), true, currentThumbImageList,
                        currentBigImageList, currentImageTimeList, currentSizeList, videoHashMap);
            }
        } else {
            if (mImageAdapter == null) {
                mImageAdapter = new ImageListAdapter(getActivity(), true, currentThumbImageList,
                        currentBigImageList, currentImageTimeList, currentSizeList, videoHashMap);
            }
        }
        mImageAdapter.setOnItemClickListener(new ImageListAdapter.OnItemClickListener() {

            @Override
            public void onItemLongClick(CountItemViewHolder holder, int position) {

            }

            @Override
            public void onItemClick(CountItemViewHolder holder, int position, String thumb, String value, List<String> listSize, List<String> listName, List listTime) {
                // The size string at the clicked position, such as "15.2MB", is parsed to
                // megabytes so openPlayVideoView can compare it with free space; an empty size
                // list means nothing is loaded and the click is ignored.
                if (listSize != null) {
                    if (listSize.size() == 0)
                        return;
                    float sizeReal = StringUtils.parseSizeToMb(listSize.get(position));
                    openPlayVideoView(thumb, value, sizeReal);
                }
            }
        });
        if (recyclerView != null) {
            if (mSwipeLayout == null) {
                return;
            }
            mSwipeLayout.setRefreshing(false);
            recyclerView.setAdapter(mImageAdapter);
        }
    }

    /**
     * When linked to the aircraft, a video already downloaded to dronePathB (matched by base name)
     * plays from there; otherwise it is downloaded first and isOpenVideo lets the download event
     * open the player. When not linked, value is already a local path and plays directly.
     */
    private void openPlayVideoView(String thumb, String value, float sizeReal) {
        if (DroneConfig.isDroneLinked) {
            //本地没有则先下载，已下载则直接播放
            String fileBaseName = StringUtils.getFileBaseName(value);
            File file = new File(DroneConfig.dronePathB + "/" + fileBaseName);
            if (!file.exists()) {
                isOpenVideo = true;
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put(thumb, value);
                // Free space is divided twice by 1024 and 50 is subtracted before comparing with
                // sizeReal; with 1,073,741,824 it becomes 974, so a 15.2 video downloads and a 980
                // one gets the storage dialog.
                if (sizeReal > StorageUtils.getAvailableSize() / 1024f / 1024f - 50) {
                    new MaterialDialogBuilderL(getActivity())
                            .content(R.string.phone_storage_full)
                            .cancelable(false)
                            .negativeText(R.string.disagree)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else if (sizeReal > 500) {
                    UiUtils.showToastById(R.string.video_download_above_300m);
                } else {
                    // Reuses the batch download path with one entry; listTime is null and sizeReal
                    // 0 because downLoad recomputes the size from currentSizeList.
                    downLoad(map, null, 0);
                }
                map.clear();
                return;
            }
            String videoPath = file.getAbsolutePath();
            ZOPlayVideoActivity.start(getActivity(), videoPath, "", UiUtils.getStringById(R.string.edit));
            isOpenVideo = false;
            return;
        }
        ZOPlayVideoActivity.start(getActivity(), value, "", UiUtils.getStringById(R.string.edit));
    }


    /**
     * 从相机中读取
     */
    private void initNetData(final View view, final boolean replaceAdapter) {
        //从相机中读取
        try {
            ConnectionManager.prepareNetwork(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageNum = 0;
        getVideoTime();
        OkHttpUtils
                .get()
                .url(DroneConfig.videoListUrl + 1)
                .tag(this)
                .build()
                .execute(new ImagesCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Cancelled calls come from cancelTag on refresh or destroy, so no error
                        // toast or event is raised for them.
                        if (call.isCanceled()) {
                            return;
                        }
                        UiUtils.showToast(UiUtils.getAppContext().getString(R.string.net_erro));
                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        // onEventMainThread handles event 4 by hiding the empty view.
                        EventBus.getDefault().post(new EventCenter(4));
                    }

                    @Override
                    public void onResponse(ImagesBean response, int id) {
                        if (response == null)
                            return;
                        final int totalPage = response.getTotalPage();
                        // Event 3 hides the empty view and 70 shows it; with no pages an adapter
                        // is still built so the cleared lists are displayed.
                        if (totalPage != 0) {
                            EventBus.getDefault().post(new EventCenter(3));
                            paserData(response, totalPage, replaceAdapter);
                            for (int page = 2; page < totalPage + 1; page++) {
                                initImageDataRequest(DroneConfig.videoListUrl + page, totalPage, view,
                                        replaceAdapter);
                            }
                        } else//如果没有视频的话，提示
                        {
                            EventBus.getDefault().post(new EventCenter(70));
                            initAdapter(true, replaceAdapter);
                        }
                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Fetches one further page; paserData merges responses in whatever order they arrive, and an
     * error only posts event 4 without advancing pageNum.
     */
    private void initImageDataRequest(String url, final int totalPage, View view,
                                      final boolean replaceAdapter) {
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new ImagesCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        EventBus.getDefault().post(new EventCenter(4));
                    }

                    @Override
                    public void onResponse(ImagesBean response, int id) {
                        paserData(response, totalPage, replaceAdapter);
                    }
                });
    }

    /**
     * pageNum is advanced before the empty checks, so an empty page still counts toward totalPage.
     * Each item is put into all four maps under the same created-time key, keeping them aligned;
     * on the last page the maps are copied into the lists in insertion order and the adapter is
     * built.
     */
    private void paserData(ImagesBean imagesBean, final int totalPage, final boolean replaceAdapter) {
        pageNum++;
        List<ImagesBean.DataEntity> data = imagesBean.getData();
        if (data == null) {
            return;
        }
        if (data.size() <= 0)
            return;
        for (int i = 0; i < data.size(); i++) {
            String thumbPic = data.get(i).getThumb(); //视频存放缩略图路径
            String bigPic = data.get(i).getPath(); //视频存放路径
            String timeString = data.get(i).getCreated();//存放时间
            String size = data.get(i).getSize();//视频大小
            String timeDisplay = StringUtils.reformatDate(timeString);
            if (!orderSort.containsValue(bigPic)) {
                orderThumbSort.put(timeString, thumbPic);
                orderSort.put(timeString, bigPic);
                orderTimeSort.put(timeString, timeDisplay);
                orderSizeSort.put(timeString, size);
            }
        }
        if (pageNum == totalPage) {
            pageNum = 0;
            for (Map.Entry<String, String> entry : orderTimeSort.entrySet()) {
                currentImageTimeList.add(entry.getValue());
            }
            for (Map.Entry<String, String> entry : orderThumbSort.entrySet()) {
                currentThumbImageList.add(entry.getValue());
            }
            for (Map.Entry<String, String> entry : orderSort.entrySet()) {
                currentBigImageList.add(entry.getValue());
            }
            for (Map.Entry<String, String> entry : orderSizeSort.entrySet()) {
                currentSizeList.add(entry.getValue());
            }
            initAdapter(true, replaceAdapter);
        }
    }


    /**
     * Sharing accepts exactly one selected video: none or several only shows a toast and clears
     * thumbPath. The key is the thumbnail and the value the video path; when linked both are
     * mapped by base name to the downloaded copies in dronePathB, so an aircraft video must be
     * downloaded before it can be shared.
     */
    public void selectLocal(LinkedHashMap<String, String> imagePathLinkedHashMap) {

        if (mImageAdapter == null) {
            return;
        }
        if (imagePathLinkedHashMap.size() == 0) {
            thumbPath = null;
            UiUtils.showToast(UiUtils.getAppContext().getString(R.string.video_share_no_select));
        } else if (imagePathLinkedHashMap.keySet().size() == 1) {
            for (String key : imagePathLinkedHashMap.keySet()) {
                thumbPath = key;
                File file1;
                if (DroneConfig.isDroneLinked) {
                    videoPathSelect = DroneConfig.dronePathB + "/" + StringUtils.getFileBaseName(imagePathLinkedHashMap.get(thumbPath));
                    thumbPath = DroneConfig.dronePathB + "/" + StringUtils.getFileBaseName(thumbPath);
                    file1 = new File(videoPathSelect);
                } else {
                    videoPathSelect = imagePathLinkedHashMap.get(thumbPath);
                    file1 = new File(videoPathSelect);
                }
                SelectVideo = file1;
            }
            // The file must exist locally and be at most 52428800 bytes, and user type 1 is
            // required, before the upload flow starts.
            if (SelectVideo.exists() && SelectVideo.length() <= 52428800) {
                if (UserConfig.getUserType() == 1) {
                    ready_update(false);
                } else {
                    UiUtils.showToast(UiUtils.getAppContext().getString(R.string.video_share_unlogin_tips));
                }
            } else if (SelectVideo.exists() && SelectVideo.length() > 52428800) {
                UiUtils.showToast(UiUtils.getAppContext().getString(R.string.v_upload_limit));
            } else if (!SelectVideo.exists()) {
                UiUtils.showToast(UiUtils.getAppContext().getString(R.string.video_share_download_first));
            }
        } else {
            thumbPath = null;
            UiUtils.showToast(UiUtils.getAppContext().getString(R.string.video_share_only_one));
        }
    }

    /**
     * Stores isDeep for the dialog text chosen in showUploadDialog. Network type 2 asks for
     * confirmation before check; any other type goes straight to check.
     */
    private void ready_update(boolean isDeep) {
        this.isDeep = isDeep;
        if (UserConfig.getUserType() == 1) {
            int NetType = NetworkUtils.getNetworkType(getActivity());
            //移动网络先提示
            if (NetType == 2) {
                showVideoUploadDialog(isDeep);
            } else {
                check(isDeep);
            }
        } else {
            UiUtils.showToast(UiUtils.getAppContext().getString(R.string.video_share_unlogin_tips));
        }
    }

    private void showVideoUploadDialog(final boolean isDeep) {
        new MaterialDialogBuilderL(activity)
                .content(R.string.video_share_mobile_net_tips)
                .cancelable(false)
                .positiveText(R.string.video_share_upload)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        check(isDeep);
                    }
                })
                .negativeText(R.string.cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * The MD5 is computed on a new thread because it reads the whole file; a cancel during hashing
     * is seen when it finishes and stops before the server query. Nothing happens when
     * NetworkStatus reports no network.
     */
    private void check(boolean isDeep) {
        if (NetworkStatus.isAvailable()) {
            isCanceled = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //计算视频文件的MD5
                    upVideoMD5 = Md5Utils.md5OfFile(SelectVideo);
                    if (isCanceled == true)
                        return;
                    checkIsAlreadyUploaded();
                }
            }).start();
        }
    }

    /**
     * Asks the server about the file by the name "A" plus the MD5 with ispic "0"; the same name
     * forms the OSS object key and the later setVideo2Url call, so all three refer to one upload.
     * Request errors close the progress dialog and show a timeout toast.
     */
    private void checkIsAlreadyUploaded() {
        if (NetworkStatus.isAvailable()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("filename", "A" + upVideoMD5);
            map.put("ispic", "0");
            HttpRequester.getInstance().post(EndpointUrls.videoIndex2Url, this, map, new JsonStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (mUploadProgress != null)
                        mUploadProgress.dismiss();
                    UiUtils.showToast(UiUtils.getStringById(R.string.conn_timeout));
                }

                @Override
                public void onResponse(String checkString, int id) {
                    isAlreadyUploadedCallback(checkString);
                }
            });
        }
    }

    /**
     * Status 1 means the server already has the file, so the share dialog opens directly with the
     * img and video URLs from the reply. Status 0 starts the OSS upload with the credentials,
     * endpoint, bucket and object name parsed into checkCallBack. Token-invalid codes log the user
     * out; 601 and 219 close the progress dialog; a reply that fails to parse also closes it.
     */
    private void isAlreadyUploadedCallback(String checkString) {
        //响应中含有上传凭证，不记录内容
        LogUtils.debugWithTag("checkIsAlreadyUploaded-isAlreadyUploadedCallback:response:", "received");
        try {
            checkCallBack = mGson.fromJson(checkString, CheckCallBack.class);
            if (checkCallBack == null) {
                if (mUploadProgress != null && mUploadProgress.isShowing())
                    mUploadProgress.dismiss();
                return;
            }
            int newCode1 = checkCallBack.getStatus();
            if (newCode1 == 1) {
                if (mUploadProgress != null && mUploadProgress.isShowing())
                    mUploadProgress.dismiss();
                JSONObject jsonObject = new JSONObject(checkString);
                String imgUrl = jsonObject.getString("img");
                String video = jsonObject.getString("video");
                // The language setting is sent one-based: a setting of 0 appends "&lan=1".
                String videoUrl = video + "&lan="
                        + (UserConfig.getLanguageSetting("language") + 1);
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.setShareType(2);
                shareDialog.setShareLink(imgUrl);
                shareDialog.setImageUrl(videoUrl);
                shareDialog.show();
            } else if (newCode1 == 0) {
                checkCallBack = mGson.fromJson(checkString, CheckCallBack.class);
                up2ALiOSS();
            } else if (newCode1 == 601) {
                // 没有文件名
                LogUtils.debugWithTag("没有文件名", "没有文件名");
                if (mUploadProgress != null && mUploadProgress.isShowing()) {
                    mUploadProgress.dismiss();
                }
            } else {
                if (UserConfig.isTokenInvalidCode(newCode1)) {
                    if (mUploadProgress != null && mUploadProgress.isShowing())
                        mUploadProgress.dismiss();
                    UserConfig.logout();
                    UiUtils.showToast(UiUtils.getStringById(R.string.str_login_out));
                } else if (219 == newCode1) {
                    if (mUploadProgress != null && mUploadProgress.isShowing())
                        mUploadProgress.dismiss();
                    UiUtils.showToast(UiUtils.getAppContext().getString(R.string.video_share_unlogin_tips));
                }
            }
        } catch (JSONException | JsonParseException e) {
            if (mUploadProgress != null && mUploadProgress.isShowing())
                mUploadProgress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Uploads videoPathSelect with the temporary key id, secret and token from checkCallBack to
     * the bucket under objectname/A plus the MD5 and .mp4. Progress and completion are routed
     * through mHandler so the dialog changes on the handler's thread, and success leads to
     * upSuccessInformMyServer. The retry button in showFail calls this again with the same
     * checkCallBack.
     */
    private void up2ALiOSS() {
        if (!NetworkStatus.isAvailable()) {
            mHandler.sendEmptyMessage(MSG_UPLOAD_FAIL);
        }
        showUploadDialog();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(checkCallBack.getKeyid(), checkCallBack.getKeysecret(), checkCallBack.getKeytoken());
        OSS oss = new OSSClient(getActivity().getApplicationContext(), checkCallBack.getEndpoint(), credentialProvider, new ClientConfiguration());
        PutObjectRequest put = new PutObjectRequest(checkCallBack.getBucketname(), checkCallBack.getObjectname() + "/A" + upVideoMD5 + ".mp4", videoPathSelect);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.debugWithTag("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Byte counts are cast to int; selectLocal's 52428800-byte limit keeps them within
                // int range.
                Message.obtain(mHandler, MSG_UPDATE_PROGRESS, (int) currentSize,
                        (int) totalSize).sendToTarget();
            }
        });
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String serverCallbackString = result.getServerCallbackReturnBody();
                LogUtils.debugWithTag("PutObject", "UploadSuccess");
                LogUtils.debugWithTag("result2", "result2==" + serverCallbackString);
                mHandler.sendEmptyMessage(UPLOAD_TOSERVER_SUCCESS);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failure caused by cancel() is ignored so no retry dialog appears.
                if (!isCanceled) {
                    NetworkStatus.isAvailable();
                    mHandler.sendEmptyMessage(MSG_UPLOAD_FAIL);
                }
            }
        });
    }

    /**
     * Reports the finished upload under the same "A" plus MD5 name; the reply, handled in
     * upSuccessInformMyServerCallBack, carries the share URLs.
     */
    private void upSuccessInformMyServer() {
        if (NetworkStatus.isAvailable()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("filename", "A" + upVideoMD5);
            map.put("ispic", "0");
            LogUtils.debugWithTag("AupVideoMD5", "upVideoMD5" + upVideoMD5);
            HttpRequester.getInstance().post(EndpointUrls.setVideo2Url, this, map, new JsonStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (mUploadProgress != null)
                        mUploadProgress.dismiss();
                }

                @Override
                public void onResponse(String _response, int id) {
                    upSuccessInformMyServerCallBack(_response);
                }
            });
        }
    }

    /**
     * Closes the progress dialog first whatever the reply. Status 1 opens the share dialog as
     * isAlreadyUploadedCallback does, 0 and 219 show toasts, and malformed JSON is only logged.
     */
    private void upSuccessInformMyServerCallBack(String _response) {
        if (mUploadProgress != null)
            mUploadProgress.dismiss();
        LogUtils.debugWithTag("img_video_url", "img_video_url=" + _response);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_response);
            int newCode = jsonObject.getInt("status");
            if (newCode == 1) {
                String imgUrl = jsonObject.getString("img");
                String video = jsonObject.getString("video");
                String videoUrl = video + "&lan="
                        + (UserConfig.getLanguageSetting("language") + 1);
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.setShareType(2);
                shareDialog.setShareLink(imgUrl);
                shareDialog.setImageUrl(videoUrl);
                shareDialog.show();
            } else if (newCode == 0) {
                UiUtils.showToast(UiUtils.getStringById(R.string.share_failed));
            } else if (219 == newCode) {
                UiUtils.showToast(UiUtils.getStringById(R.string.unlogin_please_login));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Download events redraw the adapter and, if openPlayVideoView started the download, open the
     * player with the result path; isOpenVideo is reset either way so later downloads do not open
     * it. Events 3, 4 and 70 are also posted by this class's own network callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventcenter) {
        if (eventcenter != null) {
            int eventCode = eventcenter.getEventCode();
            Object data = eventcenter.getData();
            switch (eventCode) {
                case 32:
                    DownloadBean downloadBean = (DownloadBean) data;
                    String result = downloadBean.result;
                    DroneConfig.isDownloading = true;
                    mImageAdapter.notifyDataSetChanged();
                    if (isOpenVideo && isAdded()) {
                        ZOPlayVideoActivity.start(getActivity(), result, "", UiUtils.getStringById(R.string.edit));
                    }
                    isOpenVideo = false;
                    break;
                case 313://更新下载项
                    DownloadBean downloadBean1 = (DownloadBean) data;
                    mImageAdapter.setDownloadingItem(downloadBean1.ketTime, downloadBean1.url);
                    String result1 = downloadBean1.result;
                    DroneConfig.isDownloading = true;
                    mImageAdapter.notifyDataSetChanged();
                    if (isOpenVideo && isAdded()) {
                        ZOPlayVideoActivity.start(getActivity(), result1, "", UiUtils.getStringById(R.string.edit));
                    }
                    isOpenVideo = false;
                    break;
                case 8://切换到本地数据
                    // isLoacl and isNet flip together, so repeated 8 events load local data once
                    // until a 2 event switches back, and the same holds the other way.
                    if (isLoacl) {
                        isLoacl = false;
                        isNet = true;
                        refreshLocal();
                    }
                    break;
                case 70://没有视频
                    if (llVideoEmpty == null) {
                        return;
                    }
                    llVideoEmpty.setVisibility(View.VISIBLE);
                    break;
                case 2://切换到飞机数据
                    if (isNet) {
                        //切换源
                        initNetData(view, false);
                        isLoacl = true;
                        isNet = false;
                    }
                    break;
                case 3://有视频数据
                    if (llVideoEmpty == null) {
                        return;
                    }
                    llVideoEmpty.setVisibility(View.GONE);
                    break;
                case 4://请求失败
                    if (llVideoEmpty == null) {
                        return;
                    }
                    llVideoEmpty.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this fragment for the EventCenter events handled by onEventMainThread.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * When linked, a pull reloads from the aircraft unless UiUtils.isClickTooFrequent(3000)
     * reports a too-recent pull; requests tagged with this fragment are cancelled first so their
     * replies cannot merge into the cleared maps. When not linked, a pull starts the local scan
     * and the spinner stops at once while the scan fills the lists.
     */
    private void initSwipeRefresh(final View view) {
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (DroneConfig.isDroneLinked && !UiUtils.isClickTooFrequent(3000)) {
                    OkHttpUtils.getInstance().cancelTag(VideoFragment.this);
                    clearOldData();
                    initNetData(view, true);
                } else {
                    if (!DroneConfig.isDroneLinked) {
                        initLoaclData();
                    }
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Clears data, refreshes durations, resets noDelete so the scan decides again whether the
     * folder holds videos, and runs mRunnable on the cached thread pool.
     */
    private void initLoaclData() {
        clearOldData();
        getVideoTime();
        noDelete = false;
        ThreadPoolManager.getInstance().executeCached(mRunnable);
    }

    /**
     * Uses the sectioned LayoutManager from superslim; setHasFixedSize tells the RecyclerView that
     * adapter changes do not alter its own size.
     */
    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_fragment_photo_gallery);
        mLayoutManager = new LayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Refreshes videoHashMap from MediaStore so each new adapter can look up durations by file
     * path.
     */
    private void getVideoTime() {
        String[] thumbColumns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        getContentProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.small_pic_gallery, null);
        ButterKnife.bind(this, view);
        initSwipeRefresh(view);
        initRecyclerView(view);
        UiUtils.startRefreshing(mSwipeLayout);
        activity = (SmallpicActivity) getActivity();
        if (DroneConfig.isDroneLinked == false) {
            refreshLocal();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // isStop ends the scan thread at its next check, and removing handler messages drops scan
        // results and upload updates that would touch unbound views; network requests and the
        // upload are cancelled for the same reason.
        super.onDestroyView();
        isStop = true;
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(this);
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
    }

    /**
     * The dialog is created once with a cancel listener that calls cancel(); later uploads reset
     * its text and progress to 0 of 100 and show it again.
     */
    private void showUploadDialog() {
        if (mUploadProgress != null) {
            if (isDeep) {
                setTvVideoIsProcessing();
            } else {
                setTvNoExit("");
            }
            mUploadProgress.setProgress(0, 100);
            if (!mUploadProgress.isShowing())
                mUploadProgress.show();
            return;
        }
        mUploadProgress = new UpgradeDialog(getActivity());
        mUploadProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel();
            }
        });
        if (isDeep) {
            setTvVideoIsProcessing();
        } else {
            setTvNoExit("");
        }

        mUploadProgress.setProgress(0, 100);
        if (!mUploadProgress.isShowing())
            mUploadProgress.show();
    }

    /**
     * A max of -1 switches the dialog to indeterminate; otherwise it shows progress out of max, so
     * 26,214,400 of 52,428,800 is half.
     */
    private void updateUpload(int progress, int max) {
        if (max == -1) {
            if (mUploadProgress != null)
                mUploadProgress.setIndeterminate(true);
            return;
        }

        if (mUploadProgress != null)
            mUploadProgress.setProgress(progress, max);
    }


    /**
     * Sets isCanceled before aborting so the OSS failure callback and the MD5 thread see it, then
     * drops pending HTTP requests and every handler message, including queued progress updates.
     */
    private void cancel() {
        isCanceled = true;
        HttpRequester.getInstance().cancelRequest(VideoFragment.this);
        if (task != null) {
            task.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Formats the uploading text with the given arguments; callers pass an empty string.
     */
    private void setTvNoExit(Object... objects) {
        if (mUploadProgress != null)
            mUploadProgress.showModeText(UiUtils.getStringFormatted(R.string.video_uploading, objects));
    }

    private void setTvVideoIsProcessing() {
        if (mUploadProgress != null)
            mUploadProgress.showModeText(UiUtils.getStringFormatted(R.string.video_is_processing, ""));
    }

    /**
     * Built once and reused. The negative button retries: it clears isCanceled, shows the progress
     * dialog again and calls up2ALiOSS with the same credentials and MD5; the positive button only
     * closes.
     */
    private void showFail() {
        if (mUploadFail == null) {
            mUploadFail = new MaterialDialogBuilderL(getActivity())
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.dialog_upload_fail, true)
                    .positiveText(R.string.cancel)
                    .negativeText(R.string.upload_again)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            isCanceled = false;
                            if (mUploadProgress != null && !mUploadProgress.isShowing()) {
                                mUploadProgress.show();
                            }
                            up2ALiOSS();
                        }
                    })
                    .build();
        }
        mUploadFail.show();
    }

    /**
     * Ignored before the adapter exists or while remote deletes are still running (isDeleteEnable
     * false); an empty selection only shows a toast, otherwise the user picks where to delete.
     */
    public void delete(LinkedHashMap imagePathLinkedHashMap) {
        try {
            ConnectionManager.prepareNetwork(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mImageAdapter != null) {
            if (isDeleteEnable == false) {
                return;
            }
            if (imagePathLinkedHashMap.size() > 0) {
                multiChoiceDeleteFromWhere(imagePathLinkedHashMap);
            } else {
                UiUtils.showToast(UiUtils.getStringById(R.string.delete_info_empty_video));
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the selected local files and rescans; an empty selection
     * only shows a toast.
     */
    public void deleteLocal(LinkedHashMap<String, String> imagePathLinkedHashMap) {
        if (mImageAdapter == null) {
            return;
        }
        if (imagePathLinkedHashMap.size() > 0) {
            new MaterialDialogBuilderL(getActivity())
                    .cancelable(false)
                    .content(R.string.delete_info_video)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog,
                                            DialogAction which) {
                            deleteLocalSelectItem(imagePathLinkedHashMap);
                        }
                    })
                    .negativeText(R.string.disagree)
                    .show();
        } else {
            UiUtils.showToast(UiUtils.getStringById(R.string.delete_info_empty_video));
        }
    }


    /**
     * Items parsed as over 500 MB, or whose size string contains "GB", are collected and removed
     * after the loop, since removing inside the keySet loop would fail; this changes the caller's
     * map. The rest are summed and checked against free space: 120.5 and 80 with 250 free gives
     * 200.5 against 200, so the storage dialog shows and nothing downloads.
     */
    public void downLoad(final LinkedHashMap<String, String> imagePathLinkedHashMap, @Nullable ArrayList<String> listTime, float sizeReal) {
        if (mImageAdapter == null) {
            return;
        }
        try {
            ConnectionManager.prepareNetwork(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //列表计算视频总体大小，大于500M的不能下载
        isOver300M = false;
        totalSize = 0;
        List list = new ArrayList();
        Log.e("size", "sizeReal1=" + sizeReal);
        for (String key : imagePathLinkedHashMap.keySet()) {
            String valuePath = imagePathLinkedHashMap.get(key);
            // Finds the size by the video path's index in currentBigImageList, relying on the
            // lists being index-aligned.
            float sizeReal1 = StringUtils.parseSizeToMb(currentSizeList.get(currentBigImageList.indexOf(valuePath)));
            Log.e("size", "sizeReal=" + sizeReal1);
            if (sizeReal1 > 500 || currentSizeList.get(currentBigImageList.indexOf(valuePath)).contains("GB")) {
                list.add(key);
                isOver300M = true;
                UiUtils.showToastById(R.string.video_download_above_300m);
            } else {
                totalSize += sizeReal1;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            imagePathLinkedHashMap.remove(list.get(i));
        }
        float size = StorageUtils.getAvailableSize() / 1024f / 1024f;
        if ((sizeReal + totalSize) > (size - 50) && imagePathLinkedHashMap.size() > 0) {
            //手机空间不够
            new MaterialDialogBuilderL(getActivity())
                    .content(R.string.phone_storage_full)
                    .cancelable(false)
                    .negativeText(R.string.disagree)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            if (imagePathLinkedHashMap.size() > 0) {
                FlightDatabase bean = FlightDatabase.getInstance(getActivity());
                VideoDownloadManager.getInstance().download(getActivity(), imagePathLinkedHashMap);
                // A non-empty download list in FlightDatabase, or dropped large items, redraw the
                // adapter; otherwise every selected file was already downloaded and a toast says
                // so.
                if (bean.getDownloadList().size() > 0 || isOver300M)
                    mImageAdapter.notifyDataSetChanged();
                else UiUtils.showToast(UiUtils.getStringById(R.string.file_has_downloaded));
            } else {
                if (DroneConfig.isDownloading == true && isOver300M == false)
                    UiUtils.showToast(UiUtils.getStringById(R.string.load_info_empty_video));
            }
        }
    }

    /**
     * Option 0 is preselected. Choosing both deletes remotely and locally, choosing none does
     * nothing, and a single choice deletes remote only (0) or local only (1); with one choice the
     * loop leaves which[0] in selectedChoice.
     */
    private void multiChoiceDeleteFromWhere(final LinkedHashMap imagePathLinkedHashMap) {
        new MaterialDialogBuilderL(getActivity())
                .items(R.array.deletepicfromwhere)
                .itemsCallbackMultiChoice(new Integer[]{0},
                        new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which,
                                                       CharSequence[] text) {
                                if (which.length == 2) {
                                    //全部删除
                                    LogUtils.debug("全部删除");
                                    deleteSelectItem(imagePathLinkedHashMap, true, true);
                                    return true;
                                } else if (which.length == 0) {
                                    //未删除
                                    LogUtils.debug("未删除");
                                    return true;
                                }
                                for (int i = 0; i < which.length; i++) {
                                    selectedChoice = which[i];
                                }
                                if (selectedChoice == 0) {
                                    LogUtils.debug("飞机删除");
                                    deleteSelectItem(imagePathLinkedHashMap, true, false);
                                } else if (selectedChoice == 1) {
                                    LogUtils.debug("手机删除");
                                    deleteSelectItem(imagePathLinkedHashMap, false, true);
                                }
                                return true;
                            }
                        })
                .positiveText(R.string.agree)
                .negativeText(R.string.disagree)
                .show();
    }


    /**
     * Remote delete URLs take only the base file name of each video path; each entry is also
     * removed from VideoDownloadManager before the requests start.
     */
    private void deleteSelectItem(LinkedHashMap<String, String> imagePathLinkedHashMap,
                                  boolean isDeleteFromRemote, boolean isDeleteFromLocal) {
        ArrayList<String> picNameList = new ArrayList<String>();
        for (String key : imagePathLinkedHashMap.keySet()) {
            picNameList.add(StringUtils.getFileBaseName(imagePathLinkedHashMap.get(key)));
            VideoDownloadManager.getInstance().remove(imagePathLinkedHashMap.get(key));
        }
        initDeleteItemRequest(picNameList, imagePathLinkedHashMap, isDeleteFromRemote,
                isDeleteFromLocal);
    }

    /**
     * For local data the keys and values are already the thumbnail and video paths from the scan,
     * so they go straight to FileUtils.deleteFiles; the map is then cleared and the folder
     * rescanned.
     */
    private void deleteLocalSelectItem(LinkedHashMap<String, String> imagePathLinkedHashMap) {
        ArrayList<String> picNameList = new ArrayList<String>();
        ArrayList<String> picPathList = new ArrayList<String>();
        for (String key : imagePathLinkedHashMap.keySet()) {
            String picStringPath = imagePathLinkedHashMap.get(key);
            picNameList.add(key);
            picPathList.add(picStringPath);
        }
        FileUtils.deleteFiles(picNameList, picPathList, false);
        imagePathLinkedHashMap.clear();
        refreshLocal();
    }

    /**
     * Sends one delete request per name. deleteNum counts successes, and only when it equals the
     * number of names does the list reload and deleteOK run; an error re-enables delete and stops
     * the spinner but is not counted. Local deletion runs right away without waiting for the
     * remote replies.
     */
    private void initDeleteItemRequest(final ArrayList<String> picNameList,
                                       final LinkedHashMap<String, String> imagePathLinkedHashMap, boolean isDeleteFromRemote, final boolean isDeleteFromLocal) {
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(true);
            mSwipeLayout.setRefreshing(true);
        }
        if (isDeleteFromRemote == true) {
            isDeleteEnable = false;
            deleteNum = 0;
            for (String name : picNameList) {
                OkHttpUtils
                        .get()
                        .url(DroneConfig.videoDeleteUrl + name)
                        .build()
                        .execute(new ImagesCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                EventBus.getDefault().post(new EventCenter(4));
                                if (mSwipeLayout != null) {
                                    mSwipeLayout.setRefreshing(false);
                                }
                                isDeleteEnable = true;
                            }

                            @Override
                            public void onResponse(ImagesBean response, int id) {
                                deleteNum++;
                                if (deleteNum == picNameList.size()) {
                                    // refresh() sets isDeleteEnable back to true and reloads;
                                    // picNameList is then cleared so the count check cannot match
                                    // again.
                                    refresh();
                                    deleteNum = 0;
                                    picNameList.clear();
                                    deleteOK(imagePathLinkedHashMap);
                                }
                            }
                        });
            }
        }
        if (isDeleteFromLocal) {
            //如果已下载，删除下载的东西，如果未下载则不响应
            deleteLocalWhenNet(imagePathLinkedHashMap, isDeleteFromRemote);
        }
    }

    /**
     * Clears the selection map, redraws, and installs a callback that unselects thumbnails and
     * resets the title text.
     */
    private void deleteOK(LinkedHashMap<String, String> imagePathLinkedHashMap) {
        imagePathLinkedHashMap.clear();
        mImageAdapter.notifyDataSetChanged();
        mImageAdapter.setSelectStateCallback(new ImageListAdapter.SelectStateCallback() {

            @Override
            public void changeUI(View thumb, View value) {
                thumb.setSelected(false);
            }

            @Override
            public void changeTitleUI(View view) {
                ((TextView) view).setText(R.string.select_cancel);
            }
        });
    }

    /**
     * 从本地删除
     *
     * @param imagePathLinkedHashMap
     */
    private void deleteLocalWhenNet(LinkedHashMap<String, String> imagePathLinkedHashMap, boolean isDelete) {
        ArrayList<String> picNameList = new ArrayList<String>();
        ArrayList<String> picPathList = new ArrayList<String>();
        for (String key : imagePathLinkedHashMap.keySet()) {
            String picStringPathBigPic = imagePathLinkedHashMap.get(key);
            String fileBaseName = StringUtils.getFileBaseName(picStringPathBigPic);
            String fileNamekey = StringUtils.getFileBaseName(key);
            picPathList.add(DroneConfig.dronePathB + "/" + fileBaseName);
            picNameList.add(DroneConfig.dronePathB + "/" + fileNamekey);
        }
        FileUtils.deleteFiles(picNameList, picPathList, false);
        imagePathLinkedHashMap.clear();
        if(isDelete)
            return;
        refresh();
    }

    /**
     * Turns on select mode with an empty selection and redraws the list.
     */
    public void selectOP() {
        if (mImageAdapter == null) {
            return;
        }
        mImageAdapter.setSelectMode(true);
        mImageAdapter.setSelectAll(false);
        mImageAdapter.selectedMap.clear();
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Ends in the same state as selectOP: select mode on and nothing selected.
     */
    public void select_cancel() {
        if (mImageAdapter == null) {
            return;
        }
        mImageAdapter.setSelectAll(false);
        mImageAdapter.setSelectMode(true);
        mImageAdapter.selectedMap.clear();
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Sharing goes through selectLocal for both the aircraft and the local source.
     */
    public void handleVideoShare(LinkedHashMap<String, String> imagePathShareHashMap) {
        selectLocal(imagePathShareHashMap);
    }

    /**
     * Rebuilds videoHashMap from every row, reading columns by position in projections order and
     * storing the DATA path against the DURATION. Returns with the map unchanged if there is no
     * resolver, and emptied if the query returns null.
     */
    public void getContentProvider(Uri uri, String[] projections) {
        if (activity.getContentResolver() == null) {
            return;
        }
        videoHashMap.clear();
        Cursor cursor = activity.getContentResolver().query(uri, projections, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < projections.length; i++) {
                map.put(projections[i], cursor.getString(i));
            }
            videoHashMap.put(map.get(MediaStore.Video.Media.DATA), map.get(MediaStore.Video.Media.DURATION));
        }
        cursor.close();
    }

}
