/*
 * Shows a full-screen popup for a 360 rotation: the user picks a direction, starts the rotation
 * through app.uavParaManager, and can then cancel or land. show() inflates the layout, binds the
 * views, registers with EventBus and attaches the click handlers. dismiss() removes the popup and
 * unregisters; a non-null popupWindow marks that both are active. Events delivered on the main
 * thread drive the timer through handleFlyMode, and some event codes close the popup. show()
 * resets isLanded, isClockwise and angleStarted, which keep the timer start and the stop commands
 * from repeating within one showing.
 */
package com.fenveto.drone.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.TimerDisplay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示360度航拍弹框
 */
public class Degree360ViewPop {

    /**
     * Only stores the activity and app; nothing is inflated or registered until show().
     */
    public Degree360ViewPop(Activity activity, MyApplication app) {
        this.activity = activity;
        this.app = app;
    }

    /**
     * Starts as left and show() does not reset it, so a later showing keeps the last chosen
     * direction.
     */
    private boolean rotateLeftSelected = true;

    private final Activity activity;

    private final MyApplication app;
    @Bind(R.id.iv_360_video_time)
    ImageView iv360VideoTime;
    @Bind(R.id.tv_360_video_time)
    TextView tv360VideoTime;
    @Bind(R.id.iv_left_xuanzhuan)
    ImageView rl360RotateLeft;
    @Bind(R.id.iv_right_xuanzhuan)
    ImageView rl360RotateRight;
    @Bind(R.id.tv_left_xuanzhuan)
    TextView tv360RotateLeft;
    @Bind(R.id.tv_right_xuanzhuan)
    TextView tv360RotateRight;
    @Bind(R.id.tv_angle_quxiao)
    TextView stop360Angle;
    @Bind(R.id.tv_angle_queren)
    TextView start360Angle;
    @Bind(R.id.land)
    View land;

    /**
     * Rebuilt in each show() around the freshly bound time TextView and ImageView.
     */
    private TimerDisplay angleHelper;

    //降落
    boolean isLanded;
    boolean isClockwise = true;
    /**
     * Lets the interrupted-rotation stop in handleFlyMode run at most once per show, since only
     * show() sets the flag back.
     */
    private boolean angleStarted = true;

    /**
     * 显示
     */
    public void show() {
        // Closes any earlier popup first, which also unregisters from EventBus. Without this, a
        // second show() would register the same subscriber twice, and EventBus rejects that with
        // an exception.
        dismiss();
        isLanded = false;
        isClockwise = true;
        angleStarted = true;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_angel_360, null);
        // Fills the @Bind fields from the new view. TimerDisplay and the click listeners read
        // those fields, so they must come after this call.
        ButterKnife.bind(this, view);
        angleHelper = new TimerDisplay(tv360VideoTime, iv360VideoTime);

        //注册
        EventBus.getDefault().register(this);
        //宽取两者中较大值, 高取较小值
        int widthPixels;
        int heightPixels;
        // Width takes the larger screen dimension and height the smaller. With screenWidth 1080
        // and screenHeight 1920, the popup is 1920 by 1080 whichever way the sizes were stored.
        if (DroneConfig.screenHeight >DroneConfig.screenWidth){
            widthPixels = DroneConfig.screenHeight;
            heightPixels = DroneConfig.screenWidth;
        } else {
            widthPixels = DroneConfig.screenWidth;
            heightPixels = DroneConfig.screenHeight;
        }

        popupWindow = new PopupWindow(view, widthPixels, heightPixels);
        // A touch outside does not close it; it closes through the buttons, the events or
        // dismiss().
        popupWindow.setOutsideTouchable(false);
        // Centred over rl_camera_layout, so that id must be in the activity's current layout.
        popupWindow.showAtLocation((View) activity.findViewById(R.id.rl_camera_layout),
                Gravity.CENTER, 0, 0);
        bindClickListeners();
    }

    /**
     * 根据飞行模式启动或停止计时, mode为1时启动
     */
    private void handleFlyMode(int mode) {
        // isClockwise acts as a not-yet-started guard: the timer starts on the first mode 1, and
        // only show() sets the flag back.
        if (mode == 1) {
            if (isClockwise) {
                angleHelper.start2(1);
                isClockwise = false;
            }
        } else {
            // Runs on every mode other than 1, even before the timer ever started, and clears the
            // running flag each time.
            angleHelper.stop();
            angleHelper.running = false;
            // Example: modes 1, 1, 0 start the timer on the first 1 and ignore the second. On the
            // 0, stopAngle runs once, which stops the rotation and closes the popup.
            if (!isClockwise) {
                //360度处于航拍状态被打断
                if (angleStarted){
                    angleStarted = false;
                    stopAngle();
                }
            }
        }
    }

    /**
     * 设置按钮状态
     */
    private void setButtonEnabled(TextView t, boolean enable) {
        // The clickable flag, background and text colour change together; disabled means the
        // cancel background and semi-transparent white text.
        t.setClickable(enable);
        t.setBackgroundResource(enable ? R.drawable.shape_bg_start : R.drawable.shape_bg_cancle);
        t.setTextColor(enable ? Color.WHITE : Color.parseColor("#7fffffff"));
    }

    /**
     * 弹窗
     */
    private PopupWindow popupWindow;

    private void bindClickListeners() {
        if (rl360RotateLeft != null) {
            rl360RotateLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了当前的状态则不执行任何操作
                    if (rotateLeftSelected) return;
                    // This option becomes the selected one and the right one is shown unselected;
                    // startAngle later passes this flag as the direction.
                    rotateLeftSelected = true;
                    //改变选中的选项背景
                    rl360RotateLeft.setImageResource(R.mipmap.zuozhuan_360);
                    //改变选中的选项字体颜色
                    tv360RotateLeft.setTextColor(Color.parseColor("#333333"));
                    //改变未选中的选项背景
                    rl360RotateRight.setImageResource(R.mipmap.xuanzhuan_unselect);
                    //改变未选中的选项字体颜色
                    tv360RotateRight.setTextColor(Color.WHITE);
                }
            });
        }
        if (rl360RotateRight != null) {
            rl360RotateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了当前的状态则不执行任何操作
                    if (!rotateLeftSelected) return;
                    rotateLeftSelected = false;
                    //改变选中的选项背景
                    rl360RotateRight.setImageResource(R.mipmap.zuozhuan_360);
                    //改变选中的选项字体颜色
                    tv360RotateRight.setTextColor(Color.parseColor("#333333"));
                    //改变未选中的选项背景
                    rl360RotateLeft.setImageResource(R.mipmap.xuanzhuan_unselect);
                    //改变未选中的选项字体颜色
                    tv360RotateLeft.setTextColor(Color.WHITE);
                }
            });
        }
        if (stop360Angle != null) {
            stop360Angle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopAngle();
                }
            });
        }
        if (start360Angle != null) {
            start360Angle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAngle();
                }
            });
        }
        if (land != null) {
            land.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap does nothing, because after the first one popupWindow is null.
                    if (popupWindow != null) {
                        // Set first so that a later stopAngle skips stop360Rotation, which this
                        // path has already sent.
                        isLanded = true;
                        popupWindow.dismiss();
                        land.setVisibility(View.INVISIBLE);
                        app.uavParaManager.stop360Rotation();
                        app.uavParaManager.land();
                        // dismiss() is bypassed here, so the listener unregisters itself. Nulling
                        // popupWindow afterwards keeps a later dismiss() from unregistering a
                        // second time.
                        EventBus.getDefault().unregister(Degree360ViewPop.this);
                        popupWindow = null;
                    }
                }
            });
        }
    }

    //开始拍照
    private void startAngle() {
        //设置为不可点击
        rl360RotateLeft.setClickable(false);
        // Both direction choices stay locked while this popup lives; the next show() inflates
        // fresh views, and their listeners make them clickable again.
        rl360RotateRight.setClickable(false);
        //设置不可点击
        setButtonEnabled(start360Angle, false);
        //取消按钮
        setButtonEnabled(stop360Angle, true);
        // Passes the selected direction, which is true when the left option is chosen.
        app.uavParaManager.start360Rotation(rotateLeftSelected);
    }

    //取消航拍
    private void stopAngle() {
        // Skipped after landing, since the land tap already sent stop360Rotation.
        if (!isLanded) {
            app.uavParaManager.stop360Rotation();
        }
        dismiss();
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Does nothing when no popup is showing, so repeated calls are harmless and unregister
        // runs at most once per show().
        if (popupWindow != null) {
            popupWindow.dismiss();
            //反注册
            EventBus.getDefault().unregister(this);
            popupWindow = null;
        }
    }

    /**
     * 事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            //获取事件码
            int e = eventCenter.getEventCode();
            Object data = eventCenter.getData();
            // Each case casts the payload to the type tied to its code; any other type throws
            // ClassCastException.
            switch (e) {
                case 35:
                    FlyControllerEntity status = (FlyControllerEntity) data;
                    // Example: currentFlyMode 16 gives handleFlyMode(1), which starts the timer;
                    // any other value gives 0.
                    boolean isFilightMode = status.currentFlyMode == 16;
                    handleFlyMode(isFilightMode ? 1 : 0);
                    break;
                case 107:
                    ZOWarningMdel sext = (ZOWarningMdel) data;
                    int fly = ByteUtils.toInt(sext.flyState);
                    int launch = ByteUtils.toInt(sext.backState);
                    // These states only close the popup through dismiss(); unlike stopAngle, no
                    // stop360Rotation is sent.
                    if (fly == 3 || fly == 5 || launch == 2) {
                        this.dismiss();
                    }
                    break;
                // These three codes end the rotation the same way the cancel button does.
                case 96:
                case 141:
                case 142:
                    stopAngle();
                    break;
                default:
                    break;
            }
        }
    }
}
