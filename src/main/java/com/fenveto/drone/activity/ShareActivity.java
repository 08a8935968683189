/*
 * Shows a preview of a shared image or video with a grid of share targets and sends the chosen
 * target through ShareUtils. onCreate reads the share type, image path, URLs and file name from
 * the launching intent. initViews then sizes the preview, shows the play overlay only for type "2"
 * and attaches the grid adapter. A tap on a grid cell goes through startShare, which checks the
 * network, shows one reused loading dialog and calls shareToPlatform. The back and later buttons
 * both post event 301 on EventBus and finish, and the screen also finishes when it receives 301.
 */
package com.fenveto.drone.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.ShareUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;
import com.zennevio.corelibrary.connection.ConnectionManager;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Share targets, one grid cell each. The adapter's count is this array's length, and each
     * entry is also the key shareToPlatform switches on, so a new icon needs a matching case
     * there.
     */
    private int[] shareIcons = new int[]{
            R.mipmap.facebook
    };
    @Bind(R.id.image_left)
    ImageView image_left;
    @Bind(R.id.rl_top)
    RelativeLayout rl_top;
    @Bind(R.id.image_top)
    NetworkImageView image_top;
    @Bind(R.id.ll_play)
    LinearLayout ll_play;
    @Bind(R.id.share_gridview)
    GridView share_gridview;
    @Bind(R.id.share_later)
    TextView share_later;
    /**
     * Type "2" means a video share: it shows the play overlay and routes to ShareUtils.shareVideo.
     * Any other value shares an image.
     */
    private String shareType = "1";
    private String shareUrl = "", h5Url = "", fileName = "", imagePath = "";
    /**
     * Loading dialog for a share. It is created lazily in startShare and dismissed in onDestroy if
     * it is still showing.
     */
    private Dialog progressDialog9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; the event 301 handler below depends on this
        // registration.
        EventBus.getDefault().register(this);
        // Each extra replaces the field default, and getStringExtra returns null for any extra the
        // caller did not put.
        if (getIntent() != null) {
            shareType = getIntent().getStringExtra("type");
            imagePath = getIntent().getStringExtra("path");
            shareUrl = getIntent().getStringExtra("url");
            h5Url = getIntent().getStringExtra("h5url");
            fileName = getIntent().getStringExtra("fname");
        }
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registration is attempted on every resume; an exception is only printed, so the
            // screen still resumes.
            ConnectionManager.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing a dialog that is still showing keeps it from outliving the activity window.
        if (null != progressDialog9 && progressDialog9.isShowing()) {
            progressDialog9.dismiss();
            progressDialog9 = null;
        }
    }

    @Subscribe
    public void onEventOccucer(EventCenter eventCenter) {
        if (eventCenter != null) {
            int eventCode = eventCenter.getEventCode();
            eventCenter.getData();
            switch (eventCode) {
                case 301:
                    if (!isFinishing()) {
                        finish();
                    }
                    break;
            }
        }
    }

    private void startShare(int icon) {
        // With no network, only a toast is shown; no dialog is created and no share starts.
        if (NetworkUtils.isNetworkConnected(ShareActivity.this)) {
            // The dialog is built once and reused on later taps. The focus listener is attached
            // only if the tap that builds it is the facebook icon.
            if (progressDialog9 == null) {
                progressDialog9 = createLoadingDialog(this);
                if (progressDialog9 instanceof MaterialDialogBuilderL.NoCapsMaterialDialog && icon == R.mipmap.facebook) {
                    ((MaterialDialogBuilderL.NoCapsMaterialDialog) progressDialog9)
                            .setFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                                @Override
                                public void onWindowFocusChanged(boolean hasFocus) {
                                    // Any loss of window focus dismisses the progress dialog;
                                    // regaining focus does nothing.
                                    if (!hasFocus) {
                                        progressDialog9.dismiss();
                                    }
                                }
                            });
                }
            }
            // The dialog is shown before the share call so that it is up while ShareUtils runs.
            progressDialog9.show();
            shareToPlatform(icon);
        } else {
            UiUtils.showToast(getString(R.string.net_unconn));
        }
    }

    /**
     * Builds an indeterminate progress dialog (progress(true, 0)) with the please-wait text; in
     * this class it is called only from startShare.
     */
    public Dialog createLoadingDialog(Context context) {
        return new MaterialDialogBuilderL(context)
                .content(R.string.please_wait)
                .progress(true, 0).build();
    }


    private void shareToPlatform(int type) {
        // Switches on the icon resource id; an id without a case does nothing. For facebook, type
        // "2" shares the video URL together with the h5 URL, and other types share only the h5 URL
        // as an image.
        switch (type) {
            case R.mipmap.facebook:
                if (shareType.equals("2")) {
                    ShareUtils.shareVideo(ShareActivity.this, shareUrl, h5Url);
                } else {
                    ShareUtils.shareImage(ShareActivity.this, h5Url);
                }
                break;
        }
    }

    public void initViews() {
        // The header is made full screen width with a 16:9 height; for example, a width of 1080
        // gives 1080 * 9 / 16 = 607 after integer division.
        ViewGroup.LayoutParams layoutParams = rl_top.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidthDefault();
        layoutParams.height = layoutParams.width * 9 / 16;
        rl_top.setLayoutParams(layoutParams);
        image_top.loadImage(imagePath);

        ll_play.setVisibility("2".equals(shareType) ? View.VISIBLE : View.GONE);
        image_left.setOnClickListener(this);
        share_later.setOnClickListener(this);
        share_gridview.setAdapter(shareAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the later button post event 301 and then finish this screen.
        switch (v.getId()) {
            case R.id.image_left:
                EventBus.getDefault().post(new EventCenter<>(301, 0));
                finish();
                break;
            case R.id.share_later:
                EventBus.getDefault().post(new EventCenter<>(301, 0));
                finish();
                break;

        }
    }

    /**
     * Grid adapter over shareIcons. getItem returns null and getItemId returns 0, because cells
     * use only their position to find their icon.
     */
    private BaseAdapter shareAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shareIcons.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            Holder holder = null;
            // Views are recycled: a new cell is inflated only when convertView is null, and its
            // Holder is stored as the tag that recycled cells read back.
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.item_share, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.share_icon.setImageResource(shareIcons[position]);
            // Names are hidden, so each cell shows only its icon.
            holder.share_name.setVisibility(View.GONE);

            // The listener is reset on every getView call, so a recycled cell shares the icon of
            // its current position, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startShare(shareIcons[position]);
                }
            });

            return convertView;
        }
    };

    /**
     * Holds one cell's icon and name views, which are looked up once in the given cell view
     * through ButterKnife.bind(this, view).
     */
    class Holder {
        @Bind(R.id.share_icon)
        ImageView share_icon;
        @Bind(R.id.share_name)
        TextView share_name;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
