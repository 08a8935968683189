/*
 * Lets the user pick one photo or video and then publish or preview it. onCreate reads the
 * media_type extra and titles the screen, then loadMedia runs one loader on a pooled thread. Type
 * 1 lists jpg files in the drone photo folder, type 2 lists mp4 files in the drone video folder,
 * type 4 queries the system video store, and any other type loads nothing. Loaders fill albumModel
 * and post 300 to show the grid or 400 to hide the bottom bar. The current choice arrives as a
 * MediaEvent, which the publish and preview buttons read.
 */
package com.fenveto.drone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.adapter.MediaAdapter;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.bean.AlbumModel;
import com.fenveto.drone.bean.MediaEvent;
import com.fenveto.drone.bean.MediaModel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.utils.FileTimeComparator;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.corelibrary.connection.ConnectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity 媒体选择页面实现类
 */
@SuppressWarnings("WeakerAccess")
public class PhotoVideoSelectPublishActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * loadLocalVideos sets this to true when it sees an mp4 in the video folder, and it decides
     * whether that folder is deleted.
     */
    public boolean hasVideoFile = false;

    // 标题
    @Bind(R.id.image_left)
    ImageView imageViewLeft;
    @Bind(R.id.image_right)
    ImageView imageViewRight;
    @Bind(R.id.text_center)
    TextView text_center;

    // 网格
    @Bind(R.id.id_gridView)
    GridView mGirdView;
    private MediaAdapter gridAdapter;

    // 底部
    @Bind(R.id.txt_preview)
    TextView txt_preview;
    @Bind(R.id.txt_use)
    TextView txt_use;
    @Bind(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    /**
     * loadMedia shows it, and the handler dismisses it when loading ends (onDestroy also dismisses
     * it). It stays null when storage was not mounted.
     */
    private ProgressDialog progressDialog6;

    /**
     * loadMedia creates this before the loader starts. The worker thread fills it, and updateGrid
     * and the preview button read it.
     */
    private AlbumModel albumModel;
    /**
     * selectedType, selectedPath and selectedPosition are set only by onEventMainThread. While
     * selectedPath is empty, publishing is refused.
     */
    private String selectedType;
    private String selectedPath;
    private int selectedPosition;

    /**
     * Rebuilt from every album item, not just the chosen one, each time preview is tapped.
     */
    List<String> selectedPaths = new ArrayList<>();
    /**
     * Taken from the media_type extra in onCreate, and 1 when the extra is absent. Types 5 and 6
     * get a title but no loader.
     */
    private int mediaType = -1;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300: {
                    progressDialog6.dismiss();
                    updateGrid();
                }
                break;
                case 400: {
                    progressDialog6.dismiss();
                    rl_bottom.setVisibility(View.GONE);
                }
                break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        // 5 dp is converted to pixels once, giving the same gap around the grid and between its
        // cells.
        int space = ViewInflater.dpToPx(5);
        mGirdView.setPadding(space, space, space, space);
        mGirdView.setHorizontalSpacing(space);
        mGirdView.setVerticalSpacing(space);

        imageViewLeft.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        if (mediaType == 1) {
            text_center.setText(getString(R.string.fly_photo));
        } else if (mediaType == 2) {
            text_center.setText(getString(R.string.fly_video));
        } else if (mediaType == 4) {
            text_center.setText(getString(R.string.local_video));
        } else if (mediaType == 5) {
            text_center.setText(getString(R.string.camera_photo));
        } else if (mediaType == 6) {
            text_center.setText(getString(R.string.camera_video));
        }
        txt_preview.setOnClickListener(this);
        txt_use.setOnClickListener(this);
    }

    private void loadMedia() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }

        // The dialog is shown on the main thread before the loader starts. Each loader path ends
        // by posting 300 or 400, and both codes dismiss it.
        progressDialog6 = ProgressDialog.show(this, null,
                UiUtils.getStringById(R.string.str_loading));
        albumModel = new AlbumModel();// 新建专辑模型实体集合

        // 在线程池中加载媒体资源
        ThreadPoolManager.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                if (mediaType == 1) {// 加载独立媒体库
                    loadPhotos();
                } else if (mediaType == 2) {
                    loadLocalVideos();
                } else if (mediaType == 4) {// 加载Content Provider媒体库
                    loadVideosFromMediaStore();
                } else {
                    // Other types add nothing and post 300 at once, so the dialog still closes.
                    handler.sendEmptyMessage(300);
                }
            }
        });
    }

    private void loadPhotos() {
        albumModel.setVideo(false);
        //对文件进行排序
        List<File> fileList = new ArrayList<>();
        File file = new File(DroneConfig.dronePhotoPath);
        // listFiles returns null when the folder is missing or unreadable, and the checks below
        // treat that like an empty folder.
        File[] subFile = file.listFiles();
        if (subFile != null && subFile.length > 0) {
            // 遍历所有文件，删除临时文件
            for (int i = 0; i < subFile.length; i++) {
                String obj = subFile[i].getName();
                // Leftover .temp files are deleted first. The array still lists them, but the jpg
                // filter below skips them.
                if (obj.trim().toLowerCase().endsWith(".temp")) {
                    FileUtils.deleteFile(DroneConfig.dronePhotoPath + "/" + obj);
                }
            }
        }

        // A missing or empty folder posts 400, so the dialog closes and the bottom bar is hidden.
        if (subFile == null || subFile.length == 0) {
            handler.sendEmptyMessage(400);
            return;
        }
        for (File f : subFile) {
            fileList.add(f);
        }
        Collections.sort(fileList, new FileTimeComparator());
        for (int i = 0; i < fileList.size(); i++) {
            // Only names ending in .jpg are added, ignoring case and surrounding spaces. For
            // example, a.JPG is kept, while b.png and c.temp are not.
            if (fileList.get(i).getName().trim().toLowerCase().endsWith(".jpg")) {

                String path = fileList.get(i).getAbsolutePath();
                // Each photo item carries its last-modified time as formatted text.
                final String time = TimeFormatter.formatTime(fileList.get(i).lastModified());
                MediaModel model = new MediaModel();
                model.setPath(path);
                model.setTime(time);
                albumModel.getData().add(model);
            }
        }
        handler.sendEmptyMessage(300);
    }

    private void loadVideosFromMediaStore() {
        // Asks the system video store for rows with mime type video/mp4, newest added first.
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,//媒体数据库的外存部分
                null,
                "mime_type=? ",
                new String[]{"video/mp4"},
                "date_added desc");
        albumModel.setVideo(true);
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            // A row is kept only when its path ends in lower-case .mp4 and the file still exists
            // on disk.
            if (path.endsWith(".mp4") && new File(path).exists()) {
                MediaModel model = new MediaModel();
                model.setPath(path);
                // For these items the time field holds the formatted duration, not a date.
                model.setTime(TimeFormatter.formatDuration(duration));
                albumModel.getData().add(model);
            }
        }
        cursor.close();
        handler.sendEmptyMessage(300);
    }

    private void loadLocalVideos() {
        albumModel.setVideo(true);
        //对文件进行排序
        List<File> fileList = new ArrayList<File>();
        File file = new File(DroneConfig.droneVideoPath);//这里指定文件的位置
        File[] subFileT = file.listFiles();
        if (subFileT != null && subFileT.length > 0) {
            for (int i = 0; i < subFileT.length; i++) {
                String obj = subFileT[i].getName();
                if (obj.trim().toLowerCase().endsWith(".temp")) {
                    FileUtils.deleteFile(DroneConfig.droneVideoPath + "/" + obj);
                }
                if (obj.trim().toLowerCase().endsWith(".mp4")) {
                    hasVideoFile = true;
                }
            }
        }
        // With no mp4 present, the whole video folder is removed.
        if (!hasVideoFile) {
            //无文件删除已有的空文件夹
            FileUtils.deleteDir(new File(DroneConfig.droneVideoPath));
        }
        // The folder is listed again so that this listing reflects the deletions made above.
        File[] subFile = file.listFiles();

        if (subFile == null || subFile.length == 0) {
            handler.sendEmptyMessage(400);
            return;
        }

        if (subFile.length > 0) {
            handler.sendEmptyMessage(500);
        }

        for (File f : subFile) {
            // Subfolders are skipped, so only plain files are sorted and checked for .mp4.
            if (f.isFile())
                fileList.add(f);
        }
        Collections.sort(fileList, new FileTimeComparator());
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).getName().trim().toLowerCase().endsWith(".mp4")) {
                long time = fileList.get(i).lastModified();
                String path = fileList.get(i).getAbsolutePath();
                // Local video items take their time text from the file path, not from the
                // modification time.
                final String time1 = TimeFormatter.getTimeFromPath(path);
                MediaModel model = new MediaModel();
                model.setPath(path);
                model.setTime(time1);
                albumModel.getData().add(model);
            }
        }
        handler.sendEmptyMessage(300);
    }

    private void updateGrid() {
        if (albumModel == null)
            return;
        // The adapter is built only when there is at least one item. An empty album hides the
        // bottom bar instead.
        if (albumModel.getData().size() > 0) {
            gridAdapter = new MediaAdapter(getApplicationContext(), albumModel, R.layout.item_grid);
            mGirdView.setAdapter(gridAdapter);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }
    }

    private void releaseGrid() {
        if (mGirdView != null) {
            mGirdView.destroyDrawingCache();
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.image_right:
            case R.id.txt_use:
                // Publishing needs a network. After the connection state is refreshed, the tap is
                // dropped silently when offline.
                ConnectionManager.checkConnection(MyApplication.getAppContext());
                if (!NetworkUtils3.isNetworkConnected()) {
                    return;
                }
                // 点击 完成按钮
                if (TextUtils.isEmpty(selectedPath)) {
                    // Only type 1 prompts for an image. Every other type, including 5, prompts for
                    // a video.
                    UiUtils.showToastById(mediaType == 1 ? R.string.str_please_select_image : R.string.please_select_video);
                } else {
                    startActivity(new Intent(this,ReleaseActivity.class).putExtra("path", selectedPath).putExtra("type", selectedType));
                }

                break;
            case R.id.txt_preview:// 预览
                try {
                    // Types 1 and 5 send every album path, so the viewer can page through all
                    // items starting at the selected position. Video types play only selectedPath.
                    selectedPaths.clear();
                    for (MediaModel mediaModel : albumModel.getData()) {
                        selectedPaths.add(mediaModel.getPath());
                    }
                    if (mediaType == 1) {
                        startActivity(new Intent(this, PreviewActivity.class).putExtra("sum", albumModel.getData().size())
                                .putExtra("array", selectedPaths.toArray(new String[albumModel.getData().size()]))
                                .putExtra("position", selectedPosition).putExtra("type", selectedType));
                    } else if (mediaType == 2) {
                        ZOPlayVideoActivity.launch(this, selectedPath,"");
                    } else if (mediaType == 4) {
                        ZOPlayVideoActivity.launch(this, selectedPath,"");
                    } else if (mediaType == 5) {
                        startActivity(new Intent(this, PreviewActivity.class).putExtra("sum", albumModel.getData().size())
                                .putExtra("array", selectedPaths.toArray(new String[albumModel.getData().size()]))
                                .putExtra("position", selectedPosition).putExtra("type", selectedType));
                    } else if (mediaType == 6) {
                        ZOPlayVideoActivity.launch(this, selectedPath,"");
                    }
                } catch (Exception e) {
                }


                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_to_publish);
        // Views must be bound before initViews uses them. mediaType must be read before initViews
        // and loadMedia branch on it.
        ButterKnife.bind(this);
        ActivityStack.getInstance().pushActivity(this);
        // Registered before loading starts so selection events are received. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        mediaType = getIntent().getIntExtra("media_type", 1);
        initViews();
        loadMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops loader messages still queued, so none of them reach the dialog or the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog6 != null) {
            progressDialog6.dismiss();
        }
        releaseGrid();
    }

    @Subscribe
    public void onEventMainThread(MediaEvent event) {
        selectedType = event.type;
        selectedPath = event.path;
        selectedPosition = event.position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectionManager.checkConnection(MyApplication.getAppContext());
        LocaleHelper.applyUsLocale(this);
        // Redraws the existing cells when the screen comes back into view, for example after
        // preview or publish.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }
}
