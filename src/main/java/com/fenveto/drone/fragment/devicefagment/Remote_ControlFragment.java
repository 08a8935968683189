/*
 * Drives a timed three-step remote-controller calibration screen. A click on the start label
 * checks the connection flags, asks the application's parameter manager to start RC calibration,
 * and posts message 0 to the handler. Each step method re-posts its own message once a second,
 * advancing the shared progress counter and the bar until the bar reaches that step's limit in
 * time. It then resets the bar and posts the next step's message, and step three posts message 3
 * after two seconds to show the completion text. startCalibrate records that a run is under way
 * for isCalibrateing, handleCalibrateBack asks before leaving, and remoeCallback drops all pending
 * step messages.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

public class Remote_ControlFragment extends Fragment {

    private final String TAG = "Remote_ControlFragment";
    @Bind(R.id.pb_remote_control)
    ProgressBar pb_remote_control;
    @Bind(R.id.tv_start)
    TextView tv_start;
    @Bind(R.id.img_remote_graph)
    ImageView img_remote_graph;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_discription)
    TextView tv_discription;
    @Bind(R.id.rl_contaner)
    RelativeLayout rl_contaner;
    @Bind(R.id.rl_calibrate_container)
    RelativeLayout rl_calibrate_container;
    /**
     * Tick limits for steps one, two and three. Each tick is one handler message sent 1000 ms
     * apart, so the values are roughly seconds per step.
     */
    private int time[] = new int[]{5, 5, 20};
    /**
     * Next value written to the bar. The step methods share it, and the start click and each step
     * switch reset it to 0.
     */
    private int progress = 0;
    /**
     * True from a successful start click until calibrateCompleted runs. remoeCallback does not
     * reset it.
     */
    private boolean startCalibrate = false;
    private MyApplication myApplication;
    /**
     * Stored by handleCalibrateBack and called when the dialog's positive button is pressed.
     */
    private BackListener mBackListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before init, because init reads tv_discription and tv_start at once.
        View view = ViewInflater.inflate(R.layout.remote_control_layout, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void init() {

        myApplication = (MyApplication) getActivity().getApplication();
        // Joins four instruction strings with newlines into a single multi-line description.
        tv_discription.setText(getResources().getString(R.string.turnoff_drone) + "\n" + getResources().getString(R.string.isexit_calibrate) + "\n" + getResources().getString(R.string.please_reference_calibrate) + "\n"
                + getResources().getString(R.string.please_follow));
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's current text selects the action. The start label begins a run. Any
                // other label, such as the calibrate_again text set by calibrateCompleted,
                // restores the instructions and the start label, so starting again takes a second
                // click.
                if (tv_start.getText().toString().equals(getResources().getString(R.string.start_calibrate))) {
                    // A run starts only when the controller is connected and the drone is not linked. Otherwise a toast
                    // names the condition that failed.
                    if (AppConstants.isConnected && !DroneConfig.isDroneLinked) {
                        myApplication.uavParaManager.startRcCalibration();
                        // Posts message 0 with no delay, so stepOne runs on the next handler pass
                        // and starts the once-a-second chain.
                        handler.sendEmptyMessage(0);
                        rl_calibrate_container.setVisibility(View.VISIBLE);
                        tv_discription.setVisibility(View.GONE);
                        // The bar's maximum is set to step one's limit before the first tick. Each
                        // later step sets its own maximum when it takes over.
                        pb_remote_control.setMax(time[0]);
                        pb_remote_control.setProgress(0);
                        progress = 0;
                        // Hidden rather than removed, so the button keeps its layout space and
                        // cannot be clicked again during the run.
                        tv_start.setVisibility(View.INVISIBLE);
                        startCalibrate = true;
                    } else if (!AppConstants.isConnected) {
                        UiUtils.showToastById(R.string.connect_rc);
                    } else if (DroneConfig.isDroneLinked) {
                        UiUtils.showToast(getString(R.string.diconect_drone));
                    }
                } else {

                    tv_discription.setVisibility(View.VISIBLE);
                    tv_discription.setText(getResources().getString(R.string.turnoff_drone) + "\n" + getResources().getString(R.string.isexit_calibrate) + "\n" + getResources().getString(R.string.please_reference_calibrate) + "\n"
                            + getResources().getString(R.string.please_follow));
                    tv_start.setText(R.string.start_calibrate);
                    rl_calibrate_container.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Message codes: 0 to 2 run steps one to three, and 3 finishes. Any other code is ignored.
     * Each step re-posts its own code, so the chain continues until a step switches or
     * remoeCallback clears the queue.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    stepOne();
                    break;
                case 1:
                    stepTwo();
                    break;
                case 2:
                    stepThree();
                    break;
                case 3:
                    calibrateCompleted();
                    break;
            }
        }
    };

    /**
     * Final state of a run. It hides the step area, shows the completion text, and relabels the
     * button so the next click takes the reset branch of the click handler.
     */
    private void calibrateCompleted() {
        tv_discription.setVisibility(View.VISIBLE);
        tv_discription.setText(getResources().getString(R.string.calibrate_complete));
        rl_calibrate_container.setVisibility(View.GONE);
        tv_start.setText(getResources().getString(R.string.calibrate_again));
        tv_start.setVisibility(View.VISIBLE);
        startCalibrate = false;

    }

    private void stepThree() {
        img_remote_graph.setBackgroundResource(R.mipmap.step3);
        tv_title.setText(getResources().getString(R.string.step3));
        tv_content.setText(getResources().getString(R.string.move_the_roller));

        // Step three does not reset the bar on finishing. It waits 2000 ms before posting 3, so
        // the full bar stays visible before the completion text replaces it.
        if (pb_remote_control.getProgress() >= time[2]) {
            handler.sendEmptyMessageDelayed(3, 2000);
            return;
        }
        // Post-increment writes the old value. With limit 20, ticks write 0 through 20 and the
        // tick after that one finishes the step.
        pb_remote_control.setProgress(progress++);
        handler.sendEmptyMessageDelayed(2, 1000);
        LogUtils.log(TAG, "handleMessage3: " + progress);
    }

    private void stepTwo() {
        img_remote_graph.setBackgroundResource(R.mipmap.step2);
        tv_title.setText(getResources().getString(R.string.step2));
        tv_content.setText(getResources().getString(R.string.keep_staicks));

        // Switch to step three. The counter and bar return to 0 and the maximum becomes time[2],
        // then message 2 is posted with no delay.
        if (pb_remote_control.getProgress() >= time[1]) {
            progress=0;
            pb_remote_control.setProgress(0);
            pb_remote_control.setMax(time[2]);
            handler.sendEmptyMessage(2);
            return;
        }

        pb_remote_control.setProgress(progress++);
        handler.sendEmptyMessageDelayed(1, 1000);
        LogUtils.log(TAG, "handleMessage2: " + progress);
    }

    private void stepOne() {

        // 校准第一步
        if (pb_remote_control.getProgress() >= time[0]) {
            // Switch to step two in the same way, using time[1] as the new maximum. With limit 5,
            // ticks at 0 to 5 s write 0 to 5, and the message at about 6 s sees 5 ≥ 5 and lands
            // here.
            progress=0;
            pb_remote_control.setProgress(0);
            pb_remote_control.setMax(time[1]);
            handler.sendEmptyMessage(1);
            return;
        }

        // Unlike steps two and three, step one updates its image and text only after the limit
        // check, so the switching tick leaves them to stepTwo.
        img_remote_graph.setBackgroundResource(R.mipmap.step1);
        tv_title.setText(getResources().getString(R.string.step1));
        tv_content.setText(getResources().getString(R.string.keep_still));
        pb_remote_control.setProgress(progress++);
        handler.sendEmptyMessageDelayed(0, 1000);
        LogUtils.log(TAG, "handleMessage1: " + progress);
    }

    /**
     * Shows a non-cancelable dialog, so the user must press one of its two buttons. Only the
     * positive button calls the stored listener, and the negative button just closes the dialog.
     * The method does not itself stop the handler or clear startCalibrate.
     */
    public void handleCalibrateBack(BackListener backListener) {
        mBackListener = backListener;
        new MaterialDialogBuilderL(getActivity()).title(UiUtils.getStringById(R.string.exit_calibrate)).content(UiUtils.getStringById(R.string.calibration_no_comlleted))
                .cancelable(false).positiveText(R.string.orbit_stop).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (mBackListener != null) {
                    mBackListener.confirm();
                }
            }
        }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).show();
    }

    /**
     * Reports the startCalibrate flag: true between a successful start click and
     * calibrateCompleted.
     */
    public boolean isCalibrateing() {
        return startCalibrate;
    }

    /**
     * Passing null removes every pending message of this handler, which halts the step chain
     * wherever it is. calibrateCompleted is not reached, so startCalibrate keeps its value.
     */
    public void remoeCallback() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Single callback that handleCalibrateBack invokes when the user confirms leaving.
     */
    public interface BackListener {
        void confirm();
    }
}
