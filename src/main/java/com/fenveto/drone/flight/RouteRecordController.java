/*
 * Runs the route recording and route execution screens for the drone camera view. It wires the
 * start and stop buttons, the create-route and guide dialogs, the save, finish and delete popups,
 * and a five-second countdown before execution. State comes in through EventBus events on the main
 * thread. Event 35 carries telemetry, and its flyMode starts or ends the recording view (2) or the
 * executing view (20) around one shared seconds timer. Event 107 carries status flags that set
 * file validity, error toasts and exit reasons, and events 96 and 141 stop whatever is running.
 * Commands go out through app.uavParaManager. The constructor registers with EventBus, so
 * release() must be called to unregister and cancel the timers.
 */
package com.fenveto.drone.flight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.MarkCameraActivity;
import com.fenveto.drone.adapter.MyViewPagerAdapter;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.TimeFormatter;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 航线执行与录制
 */

public class RouteRecordController implements View.OnClickListener{

    //视图控件
    TextView startButton;
    ImageView iconView;
    /**
     * Its visibility also acts as the record flag in onClick: GONE means the next start-button
     * click begins recording, and any other value means it sends the stop code.
     */
    TextView timeText;  //航线录制或执行的计时
    /**
     * Hidden when recording starts, and shown again with the start button when either guide is
     * closed.
     */
    TextView stopButton;
    private TextView guideButton;

    //航线数据
    int operationMode = 0;  //当前是否执行，录制 1：录制 2:执行
    /**
     * Copied from event 107's enableExe. When it is 5, showExecuteDialog refuses to open and hides
     * the start and time views.
     */
    int executeEnabled;     //5：当前位置无法执行
    int errorCode;          //部分航线执行失败的原因
    /**
     * 99 means no reason is known. While executing, event 107 overwrites it with any routeExit
     * value other than 99. The exit runnable reads it (0 shows the finish popup, 1 to 8 show a
     * toast) and then puts it back to 99.
     */
    int exitReason = 99;    //航线中途退出
    /**
     * Set to 1 when recording starts and to 2 when the execute command is sent. Event 107 uses it
     * to choose which table of routeExecute codes applies.
     */
    private int recordState = 99;   //全局控制航状态
    int routeState = 10;
    /**
     * 99 from event 107 means there is nothing to report, and the code tables are skipped. The
     * save popup needs this to be 0.
     */
    int routeExecuteState = 10;
    int routeExitState = 10;
    /**
     * Taken from event 107's routeTime. It is shown in the countdown dialog's text, and a value of
     * 0 marks the route file as invalid.
     */
    int routeDuration;      //航线时长
    /**
     * Counts down 5 to 0 during the execute dialog. It is restored to 5 after the command is sent
     * or the dialog is cancelled, so every dialog starts again from 5.
     */
    int countdownSeconds = 5;

    //飞行器状态
    private float uavLatitude, uavLongitude;    //当前飞行器的经纬度
    private int flyTime;            //飞行时间
    private int gpsCount;           //gps数量
    private int batteryPercent;     //电池电量
    private int flyMode;
    /**
     * From event 107. A value of 1 refuses fly-create with the on-the-ground toast, and it is the
     * only value that allows hold-create.
     */
    private int flyState;       //飞行状态
    private int motorState;     //电机状态
    private int backState;      //返航状态
    //航线展开指引
    private ImageView orbitDot1, orbitDot2;

    //对话框
    AlertDialog createRouteDialog;
    /**
     * Kept so a second showExecuteDialog call returns while one is open. The countdown dismisses
     * it when it sends the command.
     */
    AlertDialog executeDialog;
    /**
     * isBusy also counts this popup while it is showing.
     */
    public PopupWindow finishPopup;
    AlertDialog deleteRouteDialog;
    public PopupWindow deletePopup;
    public PopupWindow savePopup;
    /**
     * Both guide methods share this field. Each returns early while it is showing, and each points
     * guideButton and the dots at the views of the newest dialog.
     */
    Dialog guideDialog;
    MaterialDialog fileErrorDialog;

    //timer相关
    Timer executeTimer;
    TimerTask executeTask;
    /**
     * Besides timing, a null value means no timer is running. Event 35 starts the recording or
     * execution view only when it is null, so both modes share one elapsed-time counter.
     */
    private Timer recordTimer;
    private TimerTask recordTask;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the controller. It carries countdown ticks, delayed popups and the delete-window reset, and
     * release() removes all of them.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    //各种标志位
    private boolean hasError;       //记录过程是否有错
    /**
     * Starts false and is recomputed on every event 107 as routeDuration != 0. While false, the
     * execute and delete dialogs show the file error instead, and no save popup appears.
     */
    private boolean routeFileValid;
    /**
     * Incremented on the Timer thread and read on the main thread. stopRecordTimer sets it back to
     * 0.
     */
    int recordSeconds;
    boolean recording;              //是否正在录制航线
    boolean executing;              //是否正在执行航线
    /**
     * True only during the 1000 ms after the delete button is clicked.
     */
    boolean deleteRequested;        //用于判断删除是否成功
    /**
     * Cleared on each start-button click and set by events 96 and 141. While true, the delayed
     * handlers skip the save popup and the finish or exit messages.
     */
    boolean stopRequested;          //是否收到停止航线的事件

    private MarkCameraActivity activity;
    MyApplication app;

    /**
     * Registers with EventBus straight away, so events can arrive before the caller has finished
     * setting up. The view arguments are used without null checks, so they must be non-null.
     */
    public RouteRecordController(MyApplication app, MarkCameraActivity activity, ImageView iconView,
                                 TextView startButton, TextView timeText, TextView stopButton) {
        this.activity = activity;
        this.app = app;
        this.startButton = startButton;
        this.timeText = timeText;
        this.stopButton = stopButton;
        this.iconView = iconView;
        EventBus.getDefault().register(this);
        bindClickListeners();
    }

    /**
     * 设置航线指引
     */
    private void selectGuideDot(int position){
        // Page 0 turns the first dot blue and page 1 the second. Other positions leave the dots as
        // they are. The dot fields must already come from a guide dialog.
        switch (position) {
            case 0:
                setDotImages(R.mipmap.orbit_blue_dot, R.mipmap.orbit_white_dot);
                break;
            case 1:
                setDotImages(R.mipmap.orbit_white_dot, R.mipmap.orbit_blue_dot);
                break;
            default:
                break;
        }
    }

    private void setDotImages(int resId1, int resId2) {
        orbitDot1.setImageResource(resId1);
        orbitDot2.setImageResource(resId2);
    }

    /**
     * Page 1, the last page, labels the button with the start string, and every other page gets
     * the skip string. The button's click handler compares its text against exactly these two
     * strings. For example, swiping to page 1 shows compass_start_info and turns the second dot
     * blue.
     */
    private void showGuideStep(int pagePosition) {
        String buttonText = pagePosition == 1 ?
                UiUtils.getStringById(R.string.compass_start_info) :
                UiUtils.getStringById(R.string.skip);
        guideButton.setText(buttonText);
        selectGuideDot(pagePosition);
    }

    /**
     * 开启定时器，显示正在执行的时间
     */
    private void startRecordTimer() {
        // Calling again while a timer runs does nothing, so a second event 35 cannot start a
        // second timer.
        if (recordTimer == null) {
            recordTimer = new Timer();

            // Created here on the caller's thread, which is the main thread when called from the
            // event handler. TimerTask.run executes on the Timer's own thread, so all view updates
            // are posted through this handler.
            final Handler timerHandler = new Handler();
            recordTask = new TimerTask() {
                @Override
                public void run() {
                    recordSeconds++;
                    if(timeText == null){
                        return;
                    }
                    timerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A tick posted just before stopRecordTimer can run afterwards. The
                            // null checks and the zero check keep it from overwriting the "00:00"
                            // reset.
                            if(recordSeconds != 0 && recordTimer != null && recordTask != null){
                                timeText.setText(TimeFormatter.formatSeconds(recordSeconds));
                            }
                            //录制满60秒时发送停止录制命令
                            if (recordSeconds == 60) {
                                // Sends the same 0.0F code as a manual stop click. With ticks
                                // every second, the 60th tick comes about 60 s after the timer
                                // starts.
                                app.uavParaManager.sendRouteCommand(0.0F);
                            }
                        }
                    });
                }
            };

            // The first tick comes after 1000 ms and then one every 1000 ms, so the display reads
            // 00:01, 00:02 and so on.
            recordTimer.schedule(recordTask, 1000, 1000);
        }
    }

    /**
     * 释放计时器，结束执行时间
     */
    private void stopRecordTimer(){
        // Does nothing unless both are set. It touches timeText, so it must run on the main
        // thread. Resetting the counter and text makes the next run start at 00:00.
        if(recordTimer != null && recordTask != null){
            recordTask.cancel();
            recordTimer.cancel();
            recordTask = null;
            recordTimer = null;
            recordSeconds = 0;
            timeText.setText("00:00");
        }
    }

    /**
     * onClick dispatches on the view id, so these buttons reach a branch only when their ids match
     * one of its cases.
     */
    private void bindClickListeners() {
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    /**
     * 删除线路成功
     */
    private void showDeleteSuccess(){
        // Returns early while the popup is showing, so repeated event 107 reports do not stack
        // popups.
        if(deletePopup != null && deletePopup.isShowing()){
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_delete_success,null);
        deletePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopup.setBackgroundDrawable(new BitmapDrawable());
        deletePopup.setOutsideTouchable(false);
        deletePopup.showAtLocation(startButton, Gravity.CENTER,0,0);
        deletePopup.setAnimationStyle(R.style.DialogOutAndInStyle);
        // Dismisses the popup after 3000 ms. release() removes this pending dismissal along with
        // every other handler callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deletePopup.dismiss();
            }
        }, 3000);
    }

    /**
     * 停止录制并重置录制视图
     */
    private void resetRecordView() {
        // Same as resetView except that it also clears recording, which stops event 35 from
        // treating the flight as still recording.
        stopRecordTimer();
        recording = false;
        timeText.setVisibility(View.GONE);
        startButton.setBackgroundResource(R.drawable.shape_bg_start);
        startButton.setText(R.string.start_record);
        startButton.setEnabled(true);
        startButton.setVisibility(View.GONE);
    }

    /**
     * 重置视图
     */
    private void resetView() {
        // Leaves executing set. Event 35's exit runnable clears it about 1200 ms later.
        stopRecordTimer();
        timeText.setVisibility(View.GONE);
        startButton.setBackgroundResource(R.drawable.shape_bg_start);
        startButton.setText(R.string.start_record);
        startButton.setEnabled(true);
        startButton.setVisibility(View.GONE);
    }

    /**
     * 正在记录和执行时禁止操作
     */
    public boolean isBusy() {
        // True from the moment a guide makes the start button visible until recording or execution
        // ends, and also while the finish popup is up.
        return startButton.getVisibility()==View.VISIBLE
                || recording || executing
                || (finishPopup!=null && finishPopup.isShowing());
    }

    /**
     * 显示创建航线弹窗
     */
    public void showCreateRouteDialog() {
        // The two create options reach onClick's tv_fly_create and tv_hold_create cases, which
        // check flyState before opening a guide.
        View view = LayoutInflater.from(activity).inflate(R.layout.create_route_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.MyCommonDialog);
        builder.setView(view).create();
        builder.setCancelable(false);
        createRouteDialog = builder.show();
        ImageView cancel = (ImageView) view.findViewById(R.id.iv_back);
        TextView create1 = (TextView) view.findViewById(R.id.tv_fly_create);
        TextView create2 = (TextView) view.findViewById(R.id.tv_hold_create);

        cancel.setOnClickListener(this);
        create1.setOnClickListener(this);
        create2.setOnClickListener(this);

        // A view holds a single click listener, so this one replaces the onClick listener set
        // above. Back returns to the base menu and closes the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showBaseMenu();
                createRouteDialog.dismiss();
            }
        });
    }

    /**
     * 展开飞行航线模式
     */
    public void showRoutingGuide() {
        // Returns early while any guide dialog is showing, whether it was built here or by
        // showHoldGuide.
        if (guideDialog != null && guideDialog.isShowing()) {
            return;
        }

        // Not cancelable, so the user can leave only through the guide button.
        guideDialog = new Dialog(activity, R.style.my_dialog);
        guideDialog.setContentView(R.layout.layout_routing_guide);
        guideDialog.setCancelable(false);
        guideDialog.getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);

        ViewPager viewPager = (ViewPager) guideDialog.findViewById(R.id.viewpager);
        // These fields are reassigned so that showGuideStep and setDotImages act on this dialog's
        // views.
        guideButton = (TextView) guideDialog.findViewById(R.id.tv_orbit_guide_btn);
        orbitDot1 = (ImageView) guideDialog.findViewById(R.id.iv_orbit_guide_dot1);
        orbitDot2 = (ImageView) guideDialog.findViewById(R.id.iv_orbit_guide_dot2);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View fly_view2 = inflater.inflate(R.layout.layout_fly_create_guide, null);
        NetworkImageView image12 = (NetworkImageView) fly_view2.findViewById(R.id.iv_route_guide1);
        TextView guideContent12 = (TextView) fly_view2.findViewById(R.id.tv_content1);
        TextView guideContent22 = (TextView) fly_view2.findViewById(R.id.tv_content2);
        image12.loadImageRes(R.mipmap.zhiyin1);
        guideContent12.setText(UiUtils.getStringById(R.string.route_guide_1));
        guideContent22.setText(UiUtils.getStringById(R.string.route_guide2));

        View fly_view1 = inflater.inflate(R.layout.layout_fly_create_guide, null);
        NetworkImageView image11 = (NetworkImageView) fly_view1.findViewById(R.id.iv_route_guide1);
        TextView guideContent11 = (TextView) fly_view1.findViewById(R.id.tv_content1);
        TextView guideContent21 = (TextView) fly_view1.findViewById(R.id.tv_content2);
        image11.loadImageRes(R.mipmap.zhiyin2);
        guideContent11.setText(UiUtils.getStringById(R.string.route_guide3));
        guideContent21.setText(UiUtils.getStringById(R.string.route_guide4));

        // Page order matters: showGuideStep treats position 1, the second view added, as the last
        // page that shows the start label.
        List<View> datas = new ArrayList<>();
        datas.add(fly_view2);
        datas.add(fly_view1);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(datas);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Sets the first page's dots by hand, because the listener is attached after
        // setCurrentItem(0) and gets no callback for the first page.
        setDotImages(R.mipmap.orbit_blue_dot, R.mipmap.orbit_white_dot);
        //页面切换回调
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showGuideStep(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Both branches do the same thing: set record mode, return to the base menu, and show
        // start and stop buttons labelled start_record. Any other button text only dismisses the
        // dialog.
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.dismiss();
                String text = guideButton.getText().toString();
                if (text.equals(UiUtils.getStringById(R.string.compass_start_info))) {
                    guideDialog.dismiss();
                    // operationMode 1 makes the next start-button click begin recording.
                    operationMode = 1;
                    activity.showBaseMenu();
                    if (startButton == null) return;
                    startButton.setVisibility(View.VISIBLE);
                    startButton.setText(R.string.start_record);
                    stopButton.setVisibility(View.VISIBLE);
                    startButton.setBackgroundResource(R.drawable.shape_bg_start);
                } else if (text.equals(UiUtils.getStringById(R.string.skip))) {
                    guideDialog.dismiss();
                    operationMode = 1;
                    activity.showBaseMenu();
                    if (startButton == null) return;
                    startButton.setVisibility(View.VISIBLE);
                    startButton.setText(R.string.start_record);
                    stopButton.setVisibility(View.VISIBLE);
                    startButton.setBackgroundResource(R.drawable.shape_bg_start);
                }
            }
        });
        guideDialog.show();
    }

    /**
     * 显示悬停创建航线指引
     */

    public void showHoldGuide() {
        // Follows the same flow as showRoutingGuide. The first page uses the hold layout with a
        // third text line, and no window animation is set.
        if (guideDialog != null && guideDialog.isShowing()) {
            return;
        }

        guideDialog = new Dialog(activity, R.style.my_dialog);
        guideDialog.setContentView(R.layout.layout_routing_guide);
        guideDialog.setCancelable(false);

        ViewPager viewPager = (ViewPager) guideDialog.findViewById(R.id.viewpager);
        guideButton = (TextView) guideDialog.findViewById(R.id.tv_orbit_guide_btn);
        orbitDot1 = (ImageView) guideDialog.findViewById(R.id.iv_orbit_guide_dot1);
        orbitDot2 = (ImageView) guideDialog.findViewById(R.id.iv_orbit_guide_dot2);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View fly_view2 = inflater.inflate(R.layout.layout_guide_hold, null);
        NetworkImageView image12 = (NetworkImageView) fly_view2.findViewById(R.id.iv_route_guide1);
        TextView guideContent12 = (TextView) fly_view2.findViewById(R.id.tv_content1);
        TextView guideContent22 = (TextView) fly_view2.findViewById(R.id.tv_content2);
        TextView guideContent32 = (TextView) fly_view2.findViewById(R.id.tv_content3);
        image12.loadImageRes(R.mipmap.zhiyin3);
        guideContent12.setText(UiUtils.getStringById(R.string.route_guide5));
        guideContent22.setText(UiUtils.getStringById(R.string.route_guide6));
        guideContent32.setText(UiUtils.getStringById(R.string.route_guide7));


        View fly_view1 = inflater.inflate(R.layout.layout_fly_create_guide, null);
        NetworkImageView image11 = (NetworkImageView) fly_view1.findViewById(R.id.iv_route_guide1);
        TextView guideContent11 = (TextView) fly_view1.findViewById(R.id.tv_content1);
        TextView guideContent21 = (TextView) fly_view1.findViewById(R.id.tv_content2);
        image11.loadImageRes(R.mipmap.zhiyin4);
        guideContent11.setText(UiUtils.getStringById(R.string.route_guide8));
        guideContent21.setText(UiUtils.getStringById(R.string.route_guide9));

        List<View> datas = new ArrayList<>();
        datas.add(fly_view2);
        datas.add(fly_view1);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(datas);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        setDotImages(R.mipmap.orbit_blue_dot, R.mipmap.orbit_white_dot);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showGuideStep(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.dismiss();
                String text = guideButton.getText().toString();
                if (text.equals(UiUtils.getStringById(R.string.compass_start_info))) {
                    guideDialog.dismiss();
                    operationMode = 1;
                    activity.showBaseMenu();
                    if (startButton == null) return;
                    startButton.setVisibility(View.VISIBLE);
                    startButton.setText(R.string.start_record);
                    startButton.setBackgroundResource(R.drawable.shape_bg_start);
                    stopButton.setVisibility(View.VISIBLE);
                } else if (text.equals(UiUtils.getStringById(R.string.skip))) {
                    guideDialog.dismiss();
                    operationMode = 1;
                    activity.showBaseMenu();
                    if (startButton == null) return;
                    startButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.VISIBLE);
                    startButton.setText(R.string.start_record);
                    startButton.setBackgroundResource(R.drawable.shape_bg_start);
                }
            }
        });
        guideDialog.show();
    }

    /**
     * 保存航线弹窗
     */
    public void showSaveSuccess(){
        // Does nothing when the activity is gone or finishing, because the delayed end-of-record
        // runnable can fire late.
        if(activity == null || activity.isFinishing()){
            return;
        }
        if(savePopup != null && savePopup.isShowing()){
            return;
        }

        // Inflated with the application context, not the activity.
        View view = LayoutInflater.from(app).inflate(R.layout.layout_save_success,null);
        savePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        savePopup.setOutsideTouchable(false);
        savePopup.setBackgroundDrawable(new BitmapDrawable());
        savePopup.showAtLocation(startButton, Gravity.CENTER,0,0);
        savePopup.setAnimationStyle(R.style.DialogOutAndInStyle);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView execute = (TextView) view.findViewById(R.id.tv_execute);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing OK leaves route mode by setting activeShotMode back to 0.
                savePopup.dismiss();
                DroneConfig.activeShotMode = 0;
            }
        });
        execute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Execute chains into the countdown dialog, which repeats every validity check.
                savePopup.dismiss();
                showExecuteDialog();
            }
        });
    }

    /**
     * 即将展开飞线弹窗
     */
    public void showExecuteDialog() {
        // Checks run in order: streaming, file validity, position, then an already-open dialog.
        // Every early return except the streaming one also resets activeShotMode to 0.
        if(DroneConfig.isStreaming){
            UiUtils.showToastById(R.string.battery_low2);
            return;
        }
        // Stays false until an event 107 reports a non-zero routeDuration.
        if (!routeFileValid) {
            fileErrorDialog = new MaterialDialogBuilderL(activity)
                    .content(activity.getString(R.string.file_not_value))
                    .cancelable(false)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            fileErrorDialog.dismiss();
                        }
                    }).show();
            DroneConfig.activeShotMode = 0;
            return;
        }

        //当前位置无法执行航线
        if (executeEnabled == 5) {
            Toast.makeText(app, app.getString(R.string. no_in_effection_place), Toast.LENGTH_SHORT).show();
            startButton.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            DroneConfig.activeShotMode = 0;
            return;
        }

        if (executeDialog != null && executeDialog.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_execute_route, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyCommonDialog);
        builder.setView(view).create();
        builder.setCancelable(false);
        executeDialog = builder.show();
        executeDialog.getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);

        TextView textView = (TextView) view.findViewById(R.id.tv_execute_content);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView durationText = (TextView) view.findViewById(R.id.tv_route_duration);
        // routeDuration fills the format argument of the execute_soon string.
        textView.setText(activity.getString(R.string.execute_soon, routeDuration));
        // activeShotMode stays 3 while the countdown dialog is open. It returns to 0 when the
        // countdown ends or is cancelled.
        DroneConfig.activeShotMode = 3;
        activity.exitRouteSelect();

        executeTimer = new Timer();
        executeTask = new TimerTask() {
            @Override
            public void run() {
                // The timer fires once a second and each tick runs on the main thread. Starting
                // from 5, the dialog shows 4, 3, 2, 1, 0. The execute command goes out on the
                // fifth tick, about five seconds after the dialog opens.
                final TimerTask task = this;
                // Moves each tick onto the handler's thread before touching the views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // cancel() does not remove runnables already posted. A cancelled or
                        // finished countdown sets executeTask to null, so a stale tick fails this
                        // check and cannot decrement the freshly reset counter.
                        if (executeTask != task) {
                            return;
                        }
                        // Trace: 5 becomes 4 on the first tick, and on the fifth tick it reaches
                        // 0, which takes the send branch.
                        countdownSeconds -= 1;
                        durationText.setText(String.valueOf(countdownSeconds));
                        if (countdownSeconds == 0) {
                            // 90.0F is the value that event 107 logs as routeState 90 with the
                            // route duration.
                            app.uavParaManager.sendRouteCommand(90.0F);
                            // Mode 2 makes the next start click call stopRoute. recordState 2
                            // selects the execution table of routeExecute codes in event 107.
                            operationMode = 2;
                            recordState = 2;
                            startButton.setVisibility(View.VISIBLE);
                            startButton.setBackgroundResource(R.drawable.shape_stop_record);
                            startButton.setText(R.string.stop_execute);
                            if (executeTask != null && executeTimer != null) {
                                executeTask.cancel();
                                executeTask = null;
                                executeTimer.cancel();
                                executeTimer = null;
                                executeDialog.dismiss();
                                DroneConfig.activeShotMode = 0;
                            }
                            countdownSeconds = 5;
                        }
                    }
                });
            }
        };
        executeTimer.schedule(executeTask, 1000, 1000);
        // Cancelling stops the timer, closes the dialog and resets the counter. No command is
        // sent.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DroneConfig.activeShotMode = 0;
                if (executeTask != null && executeTimer != null) {
                    executeTask.cancel();
                    executeTask = null;
                    executeTimer.cancel();
                    executeTimer = null;
                }
                executeDialog.dismiss();
                countdownSeconds = 5;
            }
        });

    }

    /**
     * 航线执行完成弹窗
     */
    public void showFinishPopup() {
        // Returns early while the popup is showing.
        if (finishPopup != null && finishPopup.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_route_execute_finish, null);
        finishPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        finishPopup.setBackgroundDrawable(new BitmapDrawable());
        finishPopup.setOutsideTouchable(false);
        finishPopup.showAtLocation(startButton, Gravity.CENTER,0,0);
        finishPopup.setAnimationStyle(R.style.DialogOutAndInStyle);
        TextView again = (TextView) view.findViewById(R.id.tv_again);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);

        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPopup.dismiss();
                // Try again re-enters showExecuteDialog, which checks file validity and position
                // again.
                showExecuteDialog();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DroneConfig.activeShotMode = 0;
                finishPopup.dismiss();
            }
        });
    }

    /**
     * Applies the same file check as the execute path, but leaves activeShotMode unchanged on the
     * error path.
     */
    public void showDeleteDialog() {
        if(!routeFileValid){
            fileErrorDialog = new MaterialDialogBuilderL(activity)
                    .content(activity.getString(R.string.file_not_value))
                    .cancelable(false)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            fileErrorDialog.dismiss();
                        }
                    }).show();
            return;
        }

        if (deleteRouteDialog != null && deleteRouteDialog.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_delete_route, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyCommonDialog);
        builder.setView(view).setCancelable(false).create();

        deleteRouteDialog = builder.show();
        deleteRouteDialog.getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView clear = (TextView) view.findViewById(R.id.tv_clear);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRouteDialog.dismiss();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the delete command and opens a 1000 ms window. During that window, a
                // routeState of 0 from event 107 counts as a completed delete, and activeShotMode
                // stays 3.
                app.uavParaManager.sendRouteCommand(-22.0F);
                // deleteRequested is set after the command is sent, so a reply handled during the
                // rest of this click could not see it. Event 107 handlers run only after this
                // click returns.
                deleteRouteDialog.dismiss();
                deleteRequested = true;
                DroneConfig.activeShotMode = 3;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the window closes, a later routeState 0 no longer counts as a
                        // delete, and route mode ends.
                        deleteRequested = false;
                        DroneConfig.activeShotMode = 0;
                    }
                }, 1000);
            }
        });
    }

    /**
     * 销毁
     */
    public void release() {
        // Unregisters first so that no event restarts a timer. Then it cancels both timers without
        // touching the views, and clears every pending handler callback, including countdown ticks
        // and delayed popups.
        EventBus.getDefault().unregister(this);
        if (recordTimer != null && recordTask != null) {
            recordTask.cancel();
            recordTimer.cancel();
            recordTask = null;
            recordTimer = null;
        }
        if (executeTask != null && executeTimer != null) {
            executeTask.cancel();
            executeTask = null;
            executeTimer.cancel();
            executeTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Events 96 and 141 and the countdown also change the state this handler reads, so its
        // branches depend on the latest event values.
        switch (v.getId()) {
            case R.id.tv_record_route:
                LogUtils.log("routeRecord", "createOrExecute =" + operationMode);
                // Cleared on every start-button click, so a stop event from an earlier run cannot
                // hide this run's popups.
                stopRequested = false;
                if (operationMode == 1) { //录制航线
                    // A hidden timer text means nothing is being recorded, so this click starts
                    // recording. Otherwise it sends the 0.0F stop code.
                    if (timeText.getVisibility() == View.GONE) {
                        if(DroneConfig.isStreaming){
                            UiUtils.showToastById(R.string.battery_low2);
                            return;
                        }
                        startButton.setBackgroundResource(R.drawable.shape_stop_record);
                        startButton.setText(R.string.stop_record);
                        stopButton.setVisibility(View.GONE);
                        timeText.setVisibility(View.VISIBLE);
                        recordState = 1;
                        LogUtils.log("routeRecord", "finishRecordOrExe = " + recordState + ";");
                        // The 45.0F code is sent three times back to back. Event 107's routeState
                        // 45 only logs, so nothing here waits for a reply.
                        app.uavParaManager.sendRouteCommand(45.0F);
                        app.uavParaManager.sendRouteCommand(45.0F);
                        app.uavParaManager.sendRouteCommand(45.0F);
                        // Cleared here so that errors from an earlier recording do not block this
                        // one's save popup.
                        hasError = false;
                    } else {
                        //停止录制
                        app.uavParaManager.sendRouteCommand(0.0F);
                    }
                    LogUtils.log("routeRecord", "停止记录航迹");
                } else if (operationMode == 2) { //执行航线
                    // In execute mode the start button acts as stop through stopRoute.
                    app.uavParaManager.stopRoute();
                }
                // Runs whatever the mode. It resets the view at once, while executing and the exit
                // messages are settled later by event 35 when flyMode leaves 20.
                if (executing) {
                    resetView();
                    app.uavParaManager.stopRoute();
                }
                break;
            case R.id.tv_tuichu:
                // Leaves route mode without sending any command.
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.GONE);
                DroneConfig.activeShotMode = 0;
                activity.showBaseMenu();
                break;
            case R.id.tv_fly_create:
                // Fly-create is refused when flyState is 1. Otherwise the guide opens and route
                // mode is marked active.
                if (flyState == 1) { //飞行器状态
                    UiUtils.showToastById(R.string.on_the_ground);
                } else {
                    showRoutingGuide();
                    DroneConfig.activeShotMode = 3;
                    if (createRouteDialog != null && createRouteDialog.isShowing()) {
                        createRouteDialog.dismiss();
                    }
                }
                break;
            case R.id.tv_hold_create:
                // Hold-create is the reverse: it is allowed only when flyState is 1.
                if (flyState != 1) {
                    UiUtils.showToastById(R.string.dorneisflying);
                } else {
                    DroneConfig.activeShotMode = 3;
                    showHoldGuide();
                    if (createRouteDialog != null && createRouteDialog.isShowing()) {
                        createRouteDialog.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so the fields and views touched here share a thread with clicks and
     * handler callbacks. The one exception is recordSeconds, which the Timer thread increments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            int eventCode = eventCenter.getEventCode();
            Object object = eventCenter.getData();
            switch (eventCode) {
                // The payload is cast unchecked. A non-FlyControllerEntity payload for event 35
                // would throw ClassCastException.
                case 35: //飞控数据
                    FlyControllerEntity entity = (FlyControllerEntity) object;
                    gpsCount = entity.gpsNumber;
                    uavLongitude = entity.uavLng;
                    uavLatitude = entity.uavLat;
                    flyTime = entity.flyTime;
                    batteryPercent = entity.batteryPercentage;
                    flyMode = entity.currentFlyMode;

                    //如果正在录制并且同时满足了录制条件，则定时器开启，展示正在录制航线视图
                    if (flyMode == 2 && recordTimer == null) {
                        recording = true;
                        startRecordTimer();
                        activity.onBatteryState(4);
                    }
                    // Only while a timer runs. flyMode leaving 2 during a recording ends it.
                    if (recordTask != null) {
                        if (flyMode != 2 && recording) { //录制结束
                            LogUtils.log("routeRecord", "停止记录：" + flyMode);
                            recording = false;
                            activity.onBatteryState(5);
                            if (errorCode == 3) {
                                UiUtils.showToastById( R.string.angle_too_big);
                                LogUtils.log("routeRecord", "(R.string.angle_too_big==" + errorCode);
                            } else if (errorCode == 4) {
                                UiUtils.showToastById(R.string.interrupt_by_accident);
                            }
                            // The timer stops and the view resets at once. Only the save-or-exit
                            // decision waits.
                            resetRecordView();
                            DroneConfig.isSyncEnabled = false;

                            // The checks run 1500 ms later, so they see whatever
                            // routeExecuteState, routeFileValid and hasError values event 107 has
                            // set by then.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //如果航线正常就提示保存弹窗
                                    if (routeExecuteState == 0 && routeFileValid && !hasError) {
                                        if (!stopRequested)
                                            showSaveSuccess();
                                    } else {
                                        if(DroneConfig.isStreaming)
                                            UiUtils.showToastById(R.string.recording_exit1);
                                        DroneConfig.activeShotMode = 0;
                                    }
                                    operationMode = 0;
                                }
                            }, 1500);
                        }
                    }
                    // flyMode 20 with no timer running starts the execution view and shows the
                    // start button as a stop button.
                    if (flyMode == 20 && recordTimer == null) { // 如果正在执行则定时器开启，展示正在执行航线视图
                        LogUtils.log("routeRecord", "正在执行：" + flyMode);
                        startRecordTimer();
                        executing = true;
                        DroneConfig.isSimulated = true;
                        activity.onBatteryState(6);
                        startButton.setBackgroundResource(R.drawable.shape_stop_record);
                        startButton.setText(R.string.stop_execute);
                        startButton.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.VISIBLE);
                    } else {
                        // Reached when flyMode is not 20, or when it is 20 but a timer is already
                        // running. In the second case executing is already true, so nothing
                        // happens.
                        if (flyMode != 20 && executing) {
                            LogUtils.log("routeRecord", "退出执行：" + flyMode);
                            resetView();
                            // exitReason is read 1200 ms later, after event 107 has had time to
                            // record a routeExit value.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DroneConfig.activeShotMode = 0;
                                    //如果航线是正常结束的，且不是人为选择停止，提示完成弹窗
                                    if(!stopRequested){
                                        // 0 shows the finish popup and 1 to 8 each show one toast.
                                        // 99 or any other value shows nothing.
                                        if (exitReason == 0) {
                                            showFinishPopup();
                                        }
                                        //非人为选择并且中途退出的话
                                        else if (exitReason == 1) {
                                            Toast.makeText(activity, activity.getString(R.string.illegel_angle), Toast.LENGTH_SHORT).show();
                                        } else if (exitReason == 2) {
                                            Toast.makeText(activity, activity.getString(R.string.chase_interrupt), Toast.LENGTH_SHORT).show();
                                        } else if (exitReason == 3) {
                                            Toast.makeText(activity, activity.getString(R.string.return_interrupt), Toast.LENGTH_SHORT).show();
                                        } else if (exitReason == 4) {
                                            Toast.makeText(activity, activity.getString(R.string.surrounding_interrupt), Toast.LENGTH_SHORT).show();
                                        } else if (exitReason == 5) {
                                            Toast.makeText(activity, activity.getString(R.string.disconnect_interrupt), Toast.LENGTH_SHORT).show();
                                        } else if (exitReason == 6) {
                                            Toast.makeText(activity, activity.getString(R.string.vio_invali), Toast.LENGTH_SHORT).show();
                                        } else if (exitReason == 7) {
                                            Toast.makeText(activity, activity.getString(R.string.hovering_interrupt), Toast.LENGTH_SHORT).show();
                                        } else if (exitReason == 8) {
                                            Toast.makeText(activity, activity.getString(R.string.rocker_interrupt), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // Clearing these only here keeps isBusy true until the exit
                                    // handling has finished.
                                    executing = false;
                                    DroneConfig.isSimulated = false;
                                    operationMode = 0;
                                    exitReason = 99;
                                    activity.onBatteryState(7);
                                }
                            }, 1200);

                        }
                    }
                    break;
                case 107: //飞行器标志位
                    // The payload is cast unchecked, the same as for event 35.
                    ZOWarningMdel warningMdel = (ZOWarningMdel) object;
                    //飞行器状态
                    flyState = ByteUtils.toInt(warningMdel.flyState);
                    motorState = ByteUtils.toInt(warningMdel.motorState);
                    backState = ByteUtils.toInt(warningMdel.backState);
                    routeState = warningMdel.routeState;
                    routeExecuteState = warningMdel.routeExecute;
                    routeExitState = warningMdel.routeExit;
                    routeDuration = warningMdel.routeTime;
                    executeEnabled = warningMdel.enableExe;
                    int locationState = warningMdel.locationState;
                    int forbidAreaDistance = warningMdel.forbidAreaDistence;
                    errorCode = warningMdel.enableExe;
                    int routeSynchronizable = warningMdel.someFlagBit;

                    // Only two states act. 0 while deleteRequested is true, and -22 at any time,
                    // show the delete-success popup. The other values only log.
                    if(routeState == 45){
                        LogUtils.log("routeRecord", "开始录制");
                    }else if(routeState == 0){
                        LogUtils.log("routeRecord", "完成录制");
                        if(deleteRequested){
                            showDeleteSuccess();
                            LogUtils.log("routeRecord", "删除航迹");
                        }
                    }else if(routeState == -22){
                        LogUtils.log("routeRecord", "删除");
                        showDeleteSuccess();
                    }else if(routeState == 90){
                        LogUtils.log("routeRecord", "开始执行时间" + routeDuration);
                    }
                    // A routeExecute of 99 is ignored. Otherwise recordState picks the recording
                    // table (1) or the execution table (2), and any other recordState does
                    // nothing.
                    if(routeExecuteState != 99 ){
                        if(recordState == 1){ //记录状态
                            // Codes 2 to 4 each show a toast, hide the start and time views, and
                            // set hasError, which later blocks the save popup. Other codes are
                            // ignored.
                            switch (routeExecuteState) {
                                case 2:
                                    Toast.makeText(activity, activity.getString(R.string.vio_not_stable), Toast.LENGTH_SHORT).show();
                                    startButton.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    hasError = true;
                                    break;
                                case 3:
                                    Toast.makeText(activity, activity.getString(R.string.angle_too_big), Toast.LENGTH_SHORT).show();
                                    startButton.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    hasError = true;
                                    break;
                                case 4:
                                    Toast.makeText(activity, activity.getString(R.string.interrupt_by_accident), Toast.LENGTH_SHORT).show();
                                    startButton.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    hasError = true;
                                    break;
                            }
                        } else if(recordState == 2){ //执行状态

                            // Code 2 only ends route mode. Codes 3 to 7 also show a toast and hide
                            // the start and time views.
                            switch (routeExecuteState) {
                                case 2:
                                    DroneConfig.activeShotMode = 0;
                                    break;
                                case 3:
                                    Toast.makeText(activity, activity.getString(R.string.vio_invalid), Toast.LENGTH_SHORT).show();
                                    DroneConfig.activeShotMode = 0;
                                    startButton.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    Toast.makeText(activity, activity.getString(R.string.on_the_ground), Toast.LENGTH_SHORT).show();
                                    DroneConfig.activeShotMode = 0;
                                    startButton.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    break;
                                case 5:
                                    Toast.makeText(activity, activity.getString(R.string.in_routing), Toast.LENGTH_SHORT).show();
                                    DroneConfig.activeShotMode = 0;
                                    startButton.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    break;
                                case 6:
                                    Toast.makeText(activity, activity.getString(R.string.file_wrong), Toast.LENGTH_SHORT).show();
                                    DroneConfig.activeShotMode = 0;
                                    startButton.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    break;
                                case 7:
                                    Toast.makeText(activity, activity.getString(R.string.no_in_effection_place), Toast.LENGTH_SHORT).show();
                                    DroneConfig.activeShotMode = 0;
                                    startButton.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                    // Captured only while executing. Each event overwrites it, so the exit
                    // runnable sees the last value received.
                    if (executing && routeExitState != 99) {
                        exitReason = routeExitState;
                    }
                    LogUtils.log("router", "exitReason:" + exitReason);
                    // A zero duration makes the route file invalid for the execute dialog, the
                    // delete dialog and the save popup.
                    if(routeDuration == 0){
                        routeFileValid = false;
                    }else {
                        routeFileValid = true;
                    }
                    break;
                case 8:
                    // Hides both route buttons and changes no flags.
                    startButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                    break;
                case 96:
                case 141: //停止航线
                    // Suppresses the popups in both delayed runnables. For a recording,
                    // resetRecordView also nulls the timer, so event 35's end-of-record branch
                    // does not run. For an execution, executing stays true, so the exit branch
                    // still runs later but shows nothing.
                    stopRequested = true;
                    if(recording){
                        app.uavParaManager.stopRoute();
                        resetRecordView();
                    }else if(executing){
                        app.uavParaManager.stopRoute();
                        resetView();
                    }
                    break;
            }
        }
    }
}
