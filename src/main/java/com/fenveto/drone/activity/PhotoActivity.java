/*
 * Lets the user browse the device's JPEG and PNG images grouped into albums, pick one, preview it
 * or send it on to ReleaseActivity. onCreate calls startLoading, which shows a progress dialog and
 * runs loadImages on a pool thread; loadImages reads MediaStore rows and buildAlbums groups them
 * into albums and sets currentAlbum. The worker then posts message 0x110 to the main-thread
 * handler, which closes the dialog, fills the grid with currentAlbum and creates the album popup.
 * The picked image arrives as a MediaEvent over EventBus and is stored in type, path and position,
 * and onAlbumSelected swaps in the album chosen from the popup. onDestroy unregisters from
 * EventBus, drops pending messages and clears the dialog.
 */
package com.fenveto.drone.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.adapter.MediaAdapter;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.bean.AlbumModel;
import com.fenveto.drone.bean.MediaEvent;
import com.fenveto.drone.bean.MediaModel;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.AlbumPopupWindow;
import com.fenveto.drone.widgets.NetworkImageView;
import com.zennevio.corelibrary.network.ConnectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoActivity extends BaseFragmentActivity implements View.OnClickListener, AlbumPopupWindow.OnAlbumSelectListener {
    FrameLayout headerLayout;
    private GridView gridView;
    private MediaAdapter adapter;
    private ImageView leftImage;
    private ImageView rightImage;

    private AlbumPopupWindow albumPopup;


    private RelativeLayout titleLayout;
    private int screenWidth;
    private NetworkImageView centerImage;
    private TextView centerText;
    /**
     * 专辑的实体列表
     */
    ArrayList<AlbumModel> albums = new ArrayList<>();
    private AlbumModel currentAlbum;
    /**
     * Rebuilt from the current album on every preview click.
     */
    List<String> selectedPaths = new ArrayList<>();
    /**
     * position, type and path are written only by onEventMainThread; while path is empty, the
     * "use" actions show a toast instead of opening ReleaseActivity.
     */
    private int position;
    private String type;

    private String path;
    private TextView previewText;
    private TextView useText;
    private LinearLayout playLayout;


    /**
     * 根据专辑Id找到对应的model
     */
    private AlbumModel findAlbumById(List<AlbumModel> albums, long albumId) {
        for (AlbumModel a : albums) {
            if (a.getAlbum_id() == albumId) {
                return a;
            }
        }
        return null;
    }

    /**
     * Called only after loading finishes, so a title click before then finds albumPopup null and
     * does nothing; its height is screenWidth / 3, e.g. 1920 / 3 = 640 px.
     */
    private void showAlbumPopup() {
        albumPopup = new AlbumPopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                screenWidth / 3, albums, LayoutInflater.from(PhotoActivity.this).inflate(R.layout.list_dir, null));
        albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // On dismissal the window alpha is set back to fully opaque.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        albumPopup.setOnAlbumSelectListener(this);
    }

    private HashSet<String> seenPaths = new HashSet<>();


    /**
     * 将图片的存放到详细目录
     *
     * @param contentlist
     */
    private void buildAlbums(List<MediaEntry> contentlist) {
        for (MediaEntry content : contentlist) {

            String path = content.path;
            AlbumModel album = findAlbumById(albums, content.albumId);

            if (album == null) {
                album = new AlbumModel();
                album.setVideo(false);
                album.setAlbum_id(content.albumId);
                album.setAlbum_name(content.albumName);
                albums.add(album);
            }
            if (currentAlbum == null) {
                currentAlbum = album;
            }

            MediaModel m = new MediaModel();
            m.setPath(path);
            album.getData().add(m);
        }
        if (currentAlbum == null && albums.size() > 0) {
            currentAlbum = albums.get(0);
        }
    }

    /**
     * Returns early when nothing loaded, leaving the grid empty and the title unclickable;
     * otherwise it enables the title that initViews disabled, hides the header and binds a new
     * adapter.
     */
    private void updateCurrentAlbumView() {
        if (currentAlbum == null) {
            return;
        }

        centerText.setClickable(true);
        headerLayout.setVisibility(View.GONE);
        centerText.setText(currentAlbum.getAlbum_name());

        adapter = new MediaAdapter(PhotoActivity.this
                .getApplicationContext(), currentAlbum, R.layout.item_grid);
        gridView.setAdapter(adapter);

    }

    private void loadImages() {
        // Matches rows whose MIME type is either of the two values in matchtype, newest first
        // because of the DATE_ADDED DESC order.
        final String where = MediaStore.Images.Media.SIZE + ">0 AND " + MediaStore.Images.Media.MIME_TYPE
                + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=? ";
        final String[] matchtype = new String[]{
                "image/jpeg",
                "image/png"
        };

        final String order = MediaStore.Images.Media.DATE_ADDED + " DESC";
        ContentResolver contentResolver = this.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where, matchtype, order);
        // With a null cursor or no rows no albums are built, but the caller still posts the
        // message, and updateCurrentAlbumView then returns early.
        if (cursor == null) {
            return;
        } else if (cursor.getCount() <= 0) {
            cursor.close();
            return;
        }
        List<MediaEntry> contentlist = new ArrayList<>();

        try {
            cursor.moveToFirst();
            while (true) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                // Rows whose file is gone from disk are skipped.
                if (new File(path).exists()) {//文件存在
                    String albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    // Images in a bucket named "HesperVideo" are left out of every album.
                    if (!"HesperVideo".equals(albumName)) {
                        contentlist.add(new MediaEntry(path, albumName, dateAdded,
                                id, albumId));
                    }
                }

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        } finally {
            // Runs even when getColumnIndexOrThrow throws, so the cursor is always closed.
            cursor.close();
        }
        buildAlbums(contentlist);
    }

    private ProgressDialog progressDialog5;

    /**
     * 获取系统的照片资源
     */
    private void startLoading() {
        // Without mounted external storage no dialog, no loading and no message happen, so the
        // grid stays empty and the popup is never created.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        //正在加载的对话框
        progressDialog5 = ProgressDialog.show(this, null, UiUtils.getStringById(R.string.str_loading));


        // The query runs off the UI thread, and the handler, created with the activity on the main
        // thread, brings the result back to views that may only be touched there.
        ThreadPoolManager.getInstance().executeCached(new Runnable() {

            @Override
            public void run() {
                loadImages();
                handler.sendEmptyMessage(0x110);

            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        headerLayout = (FrameLayout) findViewById(R.id.header_layout);

        gridView = (GridView) findViewById(R.id.id_gridView);
        /**
         * 界面设置5dp间隔
         */
        int padding = ViewInflater.dp2px(5);//间隔
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        /**
         * 左中右
         */
        centerImage = (NetworkImageView) findViewById(R.id.image_center);
        centerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        centerImage.setPlaceholderResource(R.mipmap.grid_default);
        leftImage = (ImageView) findViewById(R.id.image_left);
        rightImage = (ImageView) findViewById(R.id.image_right);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        centerText = (TextView) findViewById(R.id.text_center);
        previewText = (TextView) findViewById(R.id.txt_preview);
        useText = (TextView) findViewById(R.id.txt_use);

        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        centerImage.setOnClickListener(this);
        centerText.setOnClickListener(this);
        playLayout = (LinearLayout) findViewById(R.id.ll_play);
        playLayout.setOnClickListener(this);
        // Stays unclickable until updateCurrentAlbumView enables it after loading.
        centerText.setClickable(false);
        previewText.setOnClickListener(this);
        useText.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_center://中间选中的图片

                // Passes every path of the current album plus the picked type and position to
                // PreviewActivity; if no album loaded, currentAlbum is null, the exception is
                // caught, and the click does nothing.
                try {
                    selectedPaths.clear();
                    for (MediaModel media : currentAlbum.getData()) {
                        selectedPaths.add(media.getPath());
                    }

                    startActivity(new Intent(PhotoActivity.this, PreviewActivity.class).putExtra("sum", currentAlbum.getData().size()).putExtra("array", selectedPaths.toArray(new String[currentAlbum.getData().size()]))
                            .putExtra("type", type).putExtra("position", position));

                } catch (Exception e) {

                }
                break;
            case R.id.ll_play:
                ZOPlayVideoActivity.start(PhotoActivity.this, path, "");
                break;
            case R.id.image_left://左边返回
                // The popup is dismissed first so it is not left showing over a finishing window.
                if (albumPopup != null) {
                    if (albumPopup.isShowing()) {
                        albumPopup.dismiss();
                    }
                }
                finish();//直接结束
                break;
            case R.id.image_right://使用图片

                // Network state is refreshed before the check; with no network the click does
                // nothing and shows no message.
                ConnectionManager.update(MyApplication.getAppContext());
                if (NetworkUtils3.isNetworkAvailable()) {
                    if (TextUtils.isEmpty(path)) {
                        UiUtils.showToastById(R.string.str_please_select_image);

                    } else {
                        startActivity(new Intent(this, ReleaseActivity.class).putExtra("path", path).putExtra("type", type));

                    }
                }

                break;

            case R.id.text_center://弹出相册列表
                if (albumPopup != null) {
                    albumPopup.showAsDropDown(titleLayout, 0, 0);
                }
                break;
            case R.id.txt_preview://预览
                // Same hand-off to PreviewActivity as the centre image click.
                try {
                    selectedPaths.clear();
                    for (MediaModel media : currentAlbum.getData()) {
                        selectedPaths.add(media.getPath());
                    }

                    startActivity(new Intent(PhotoActivity.this, PreviewActivity.class).putExtra("sum", currentAlbum.getData().size()).putExtra("array", selectedPaths.toArray(new String[currentAlbum.getData().size()]))
                            .putExtra("type", type).putExtra("position", position));

                } catch (Exception e) {

                }
                break;
            case R.id.txt_use://使用图片
                // Same network and path checks as the right image click.
                ConnectionManager.update(MyApplication.getAppContext());
                if (NetworkUtils3.isNetworkAvailable()) {
                    if (TextUtils.isEmpty(path)) {
                        UiUtils.showToastById(R.string.str_please_select_image);

                    } else {
                        startActivity(new Intent(this, ReleaseActivity.class).putExtra("path", path).putExtra("type", type));

                    }
                }

                break;
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message is only sent after the dialog is shown, so progressDialog5 is null here
            // only once onDestroy has run.
            if (progressDialog5 == null) {
                return;
            }
            progressDialog5.dismiss();
            updateCurrentAlbumView();
            showAlbumPopup();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ActivityStack.getInstance().pushActivity(this);
        // screenWidth takes the value of getScreenHeightDefault and is used only for the popup
        // height.
        screenWidth = UiUtils.getScreenHeightDefault();//得到屏幕尺寸
        // Registration comes before any picking can happen and is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        startLoading();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending 0x110 so the handler does not update views after destroy; clearing
        // progressDialog5 below makes any later message return at the handler's null check.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog5 != null) {
            progressDialog5.dismiss();
            progressDialog5 = null;
        }
        releaseResources();
    }

    @Subscribe
    public void onEventMainThread(MediaEvent event) {
        type = event.type;
        path = event.path;
        position = event.position;
        centerImage.loadImage(event.path);
        if ("2".equals(event.type)) {
            playLayout.setVisibility(View.VISIBLE);
        } else {
            playLayout.setVisibility(View.GONE);
        }
    }

    private void removeMissingFiles() {
        if (currentAlbum == null) {
            return;
        }
        // Walks backwards so removing an item does not shift items still to be checked.
        for (int i = currentAlbum.getData().size() - 1; i >= 0; i--) {
            MediaModel m = currentAlbum.getData().get(i);
            if (!new File(m.getPath()).exists()) {
                currentAlbum.getData().remove(m);
            }
        }
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        if (gridView != null) {
            gridView.destroyDrawingCache();
        }
        // Only asks the runtime for a collection; it does not force one.
        Runtime.getRuntime().gc();
    }

    /**
     * 选中专辑后刷新图片列表和标题
     *
     * @param album 选中的专辑
     */
    @Override
    public void onAlbumSelected(AlbumModel album) {
        // Missing files are pruned before the new adapter is built, so the grid never shows them.
        // Album id 2080 gets the localized gallery title, video albums get the "all video" title,
        // and the rest show their own name. albumPopup is non-null here because the selection
        // comes from it.
        currentAlbum = album;
        removeMissingFiles();
        adapter = new MediaAdapter(getApplicationContext(), album, R.layout.item_grid);
        gridView.setAdapter(adapter);
        if (album.getAlbum_id() == 2080) {
            centerText.setText(UiUtils.getStringById(R.string.local_gallary));
        } else if (!album.isVideo()) {
            centerText.setText(album.getAlbum_name());

        } else {

            centerText.setText(UiUtils.getStringById(R.string.all_video));

        }

        albumPopup.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectionManager.update(MyApplication.getAppContext());
        LocaleHelper.applyUsLocale(this);
        // Refreshes the grid on return, e.g. from preview; adapter is still null if loading has
        // not finished.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * One MediaStore row; buildAlbums reads its path, albumId and albumName.
     */
    private class MediaEntry {
        String path;
        String albumName;
        long dateAdded;
        long id;
        long albumId;

        public MediaEntry(String path, String albumName, long dateAdded,
                          long id, long albumId) {
            super();
            this.path = path;
            this.albumName = albumName;
            this.dateAdded = dateAdded;
            this.id = id;
            this.albumId = albumId;
        }
    }
}
