/*
 * Lets the user choose low (value 1) or high (value 2) video resolution, shown by which of two
 * check icons is visible. The choice is stored under SpHelper key "video_value" with a default of
 * 1. onCreate binds views, asks uavParaManager to query parameters and then draws the stored
 * choice, and an event with code 40 later redraws it from CameraBaseParamModel.video and stores
 * it. Picking a row needs the connected flag, which event code 2 sets and code 8 clears; the pick
 * posts event 74 or 75 and closes the screen.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class VideoResolutionSwicthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts false, so until an event with code 2 arrives every row tap only shows a toast.
     */
    private boolean connected;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.iv_video_high)
    ImageView ivVideoHigh;
    @Bind(R.id.rl_video_high)
    RelativeLayout rlVideoHigh;

    @Bind(R.id.iv_video_bad)
    ImageView ivVideoBad;
    @Bind(R.id.rl_video_bad)
    RelativeLayout rlVideoBad;
    MyApplication myApplication;

    /**
     * Any stored value other than 1 or 2 leaves both icons as the layout defines them.
     */
    private void initViews() {
        rlVideoHigh.setOnClickListener(this);
        rlVideoBad.setOnClickListener(this);
        int valueV = (int) SpHelper.get(this, "video_value", 1);
        switch (valueV) {
            case 1: //低分辨率
                ivVideoBad.setVisibility(View.VISIBLE);
                ivVideoHigh.setVisibility(View.GONE);

                break;
            case 2: //高分辨率
                ivVideoBad.setVisibility(View.GONE);
                ivVideoHigh.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns false after showing the share_note string as a toast, and callers then return before
     * touching icons, preferences or the bus.
     */
    private boolean checkConnected() {
        if (!connected) {
            UiUtils.showToast(UiUtils.getStringById(R.string.share_note));
            return false;
        }
        return true;
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        Object data = eventCenter.getData();
        switch (eventCode) {
            case 2:
                connected = true;
                break;
            case 8:
                connected = false;
                break;
            // Reads the camera model's video byte, redraws the icons and writes the value back, so
            // the next initViews matches what the camera reports; a byte other than 1 or 2 changes
            // nothing.
            case 40:
                byte v = CameraBaseParamModel.getInstance().video;
                if (v == 1) {
                    ivVideoBad.setVisibility(View.VISIBLE);
                    ivVideoHigh.setVisibility(View.GONE);
                    SpHelper.put(this, "video_value", 1);
                } else if (v == 2) {
                    ivVideoBad.setVisibility(View.GONE);
                    ivVideoHigh.setVisibility(View.VISIBLE);
                    SpHelper.put(this, "video_value", 2);
                }
                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Closes this screen through ActivityStack rather than finish(). It is reached from the bound
     * back view and after either row choice.
     */
    @OnClick(R.id.back)
    public void back2CameraActivity() {
        ActivityStack.getInstance().finishActivityByClass(VideoResolutionSwicthActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_video_high:
                if (!checkConnected()) {
                    return;
                }
                // Icons and the preference are updated before event 74 is posted and the screen
                // closes, so the stored value is already 2 by the time listeners react.
                ivVideoBad.setVisibility(View.GONE);
                ivVideoHigh.setVisibility(View.VISIBLE);
                SpHelper.put(this, "video_value", 2);
                EventBus.getDefault().post(new EventCenter(74));
                back2CameraActivity();
                break;
            case R.id.rl_video_bad:
                if (!checkConnected()) {
                    return;
                }
                ivVideoBad.setVisibility(View.VISIBLE);
                ivVideoHigh.setVisibility(View.GONE);
                SpHelper.put(this, "video_value", 1);
                EventBus.getDefault().post(new EventCenter(75));
                back2CameraActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_resolution);
        ButterKnife.bind(this);
        myApplication = (MyApplication) getApplication();
        // The query is started before initViews, which draws the stored value at once; a later
        // event with code 40 can replace it.
        myApplication.uavParaManager.queryParams();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and nulls the bound view fields.
        ButterKnife.unbind(this);
    }
}
