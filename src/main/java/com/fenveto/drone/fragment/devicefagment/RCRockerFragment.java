/*
 * Lets the user pick between two control-stick layouts and commit the choice; rockerMode 1 means
 * the left tile and 2 the right tile. onCreateView binds the views and calls initView, which reads
 * the stored modes from UavConfig and highlights the matching tile. Tile clicks change only the
 * highlight and the in-memory rockerMode. save writes operate mode 2 and the chosen rockerMode to
 * UavConfig and the application's parameter manager, then broadcasts both over EventBus with codes
 * 114 and 130.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;

public class RCRockerFragment extends Fragment {
    private static final String Tag = "RCRockerFragment";

    @Bind(R.id.iv_roker_american_sel)
    ImageView ivRokerAmericanSel;
    @Bind(R.id.fl_roker_amerivan)
    FrameLayout flRokerAmerivan;
    @Bind(R.id.iv_roker_japanese_sel)
    ImageView ivRokerJapaneseSel;
    @Bind(R.id.fl_roker_japan)
    FrameLayout flRokerJapan;
    @Bind(R.id.rocker_mode_save)
    TextView rocker_mode_save;
    /**
     * save overwrites this with 2, so the value read in initSP never reaches setLogic.
     */
    private int operateMode;
    /**
     * Normally 1 or 2; any other stored value leaves both tiles in their layout default state.
     */
    private int rockerMode;
    private MyApplication mApplication;

    /**
     * Must run after ButterKnife.bind, because the UI helpers dereference the bound views.
     */
    private void initSP() {
        operateMode = UavConfig.getOperateMode();
        rockerMode = UavConfig.getRockerMode();
        if (rockerMode == 1) {
            leftThrottleUI();
        } else if (rockerMode == 2) {
            rightThrottleUI();
        }
    }

    private void initView() {
        initSP();
    }

    /**
     * Gives the left tile the blue border and shows its check image, and gives the right tile the
     * white border and hides its image. rightThrottleUI is the mirror of this, so exactly one tile
     * looks selected after either call.
     */
    private void leftThrottleUI() {
        flRokerAmerivan.setBackground(UiUtils.getAppContext().getResources()
                .getDrawable(R.drawable.blue_stroke_no_cornor));
        ivRokerAmericanSel.setVisibility(View.VISIBLE);
        flRokerJapan.setBackground(UiUtils.getAppContext().getResources()
                .getDrawable(R.drawable.white_stroke_no_cornor));
        ivRokerJapaneseSel.setVisibility(View.GONE);
    }

    private void rightThrottleUI() {
        flRokerAmerivan.setBackground(UiUtils.getAppContext().getResources()
                .getDrawable(R.drawable.white_stroke_no_cornor));
        ivRokerAmericanSel.setVisibility(View.GONE);
        flRokerJapan.setBackground(UiUtils.getAppContext().getResources()
                .getDrawable(R.drawable.blue_stroke_no_cornor));
        ivRokerJapaneseSel.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the operate mode in UavConfig before posting event 114 with it, so the stored value
     * is already updated when the event goes out.
     */
    private void setLogic(int op) {
        //操作模式
        UavConfig.setOperateMode(op);
        EventBus.getDefault().post(new EventCenter<Integer>(114, op));
    }

    /**
     * Only updates the highlight and the field; nothing is stored until save runs.
     */
    @OnClick(R.id.fl_roker_amerivan)
    public void handleLeftThrottle() {
        leftThrottleUI();
        rockerMode = 1;
    }

    @OnClick(R.id.fl_roker_japan)
    public void handlerRightThrottle() {
        rightThrottleUI();
        rockerMode = 2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View rootView = ViewInflater.inflate(R.layout.fragment_rc_rocker , container , false);
        ButterKnife.bind(this, rootView);
        // Kept so that save can reach uavParaManager.
        mApplication = (MyApplication) getActivity().getApplication();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so the UI helpers must not run until the view is
        // created again.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.rocker_mode_save)
    public void save(){
        // Sets the shared buffer count to 116 before the events are sent; the safety fragment uses
        // 129 here.
        DroneConfig.bufferCount=116;
        // Fixed at 2 whatever initSP loaded; for example, a stored operate mode 3 becomes 2 on
        // save.
        operateMode = 2;
        setLogic(operateMode);
        //保存操作杆模式
        UavConfig.setRockerMode(rockerMode);
        // Updates the application's parameter manager as well as UavConfig, then posts event 130
        // with the mode, for example 2 after a tap on the right tile.
        mApplication.uavParaManager.setRockerMode(rockerMode);
        EventBus.getDefault().post(new EventCenter<Integer>(130, rockerMode));
        UiUtils.showToast(UiUtils.getStringById(R.string.set_gesture_success));
    }
}
