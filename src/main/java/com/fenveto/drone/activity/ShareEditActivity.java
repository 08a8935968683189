/*
 * Lets the user add text to a thumbnail and post both to Facebook through ShareSDK. onCreate
 * builds a non-cancelable loading dialog and shows the image decoded from the "thumbPath" extra.
 * tvSendShare, run from the send button, shows the dialog and fills the share parameters. It then
 * shares, asks for authorization, or reports that the client app is not installed. The share
 * listener's callbacks toast on the main thread, then dismiss the dialog and close the screen.
 */
package com.fenveto.drone.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.utils.UiUtils;

import java.util.HashMap;

import me.lxw.dtl.util.HandlerUtils;

public class ShareEditActivity extends BaseActivity {


    @Bind(R.id.et_content)
    EditText tvContent;
    @Bind(R.id.img_shara_pic)
    ImageView imgSharaPic;
    @Bind(R.id.tv_send_share)
    TextView tvSendShare;
    /**
     * Built once in onCreate with cancelable(false), so the user cannot dismiss it while a share
     * is pending; each outcome of tvSendShare dismisses it.
     */
    MaterialDialog loadingDialog;
    private String thumbPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_edit);
        ButterKnife.bind(this);
        loadingDialog = new MaterialDialogBuilderL(this)
                .cancelable(false)
                .content(R.string.please_wait)
                .progress(true, 0).build();
        // getExtras() is called without a null check, so the launching intent must carry an extras
        // bundle.
        thumbPath = getIntent().getExtras().getString("thumbPath");
        Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
        imgSharaPic.setImageBitmap(bitmap);

    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }

    /**
     * Returns false to opt this screen out of the base class's EventBus handling, which is why
     * handleEvent is left empty.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears the three view fields held by the activity.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_send_share)
    public void tvSendShare(){
        if (loadingDialog!=null){
            loadingDialog.show();
        }
        Facebook.ShareParams params=new Facebook.ShareParams();

        Platform facebook= ShareSDK.getPlatform(Facebook.NAME);
        // An empty or null path leaves the image unset, so only the text is shared.
        if (!TextUtils.isEmpty(thumbPath)){
            params.setImagePath(thumbPath);
        }
        // The text is read at tap time, so whatever the field holds at that tap is what gets sent.
        params.setText(tvContent.getText().toString());

        // If the client is installed and authorized, the share runs with a listener. If it is
        // installed but not authorized, this only authorizes and dismisses the dialog, so the
        // user must tap send again.
        if (facebook.isClientValid()) {
            if (facebook.isAuthValid()) {
                facebook.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Toasts go through HandlerUtils.runOnMain whichever thread calls back;
                        // dismiss and finish run on the calling thread.
                        HandlerUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToastById(R.string.share_success);
                            }
                        });
                        // finish sits inside the null check, so the screen closes only when the
                        // dialog exists, which is the case after onCreate.
                        if (loadingDialog!=null){
                            loadingDialog.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        HandlerUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToast(UiUtils.getStringById(R.string.share_failed));
                            }
                        });
                        if (loadingDialog!=null){
                            loadingDialog.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        HandlerUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToastById(R.string.share_cancel);
                            }
                        });
                        if (loadingDialog!=null){
                            loadingDialog.dismiss();
                            finish();
                        }
                    }
                });
                // The listener is set before share so that the result reaches the callbacks above.
                facebook.share(params);
            } else {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                facebook.authorize();
            }
        } else {
            // Without the client app, the dialog is dismissed and a toast reports the app missing;
            // the screen stays open.
            if (loadingDialog!=null){
                loadingDialog.dismiss();
            }
            HandlerUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    UiUtils.showToast("未安装Facebook");
                }
            });

        }


    }
}
