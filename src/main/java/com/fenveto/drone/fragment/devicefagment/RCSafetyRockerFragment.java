/*
 * The same two-tile stick-layout picker as RCRockerFragment, on the same layout, but tied to
 * operate mode 3. onCreateView binds the views, and initView fixes operateMode at 3, reads the
 * stored rockerMode and highlights its tile. Tile clicks change only the highlight and the
 * in-memory rockerMode. save stores operate mode 3 and the rockerMode in UavConfig and posts
 * events 114 and 130, without updating any application parameter manager.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;

public class RCSafetyRockerFragment extends Fragment {
    private static final String Tag = "RCRockerFragment";

    @Bind(R.id.iv_roker_american_sel)
    ImageView ivRokerAmericanSel;
    @Bind(R.id.fl_roker_amerivan)
    FrameLayout flRokerAmerivan;
    @Bind(R.id.iv_roker_japanese_sel)
    ImageView ivRokerJapaneseSel;
    @Bind(R.id.fl_roker_japan)
    FrameLayout flRokerJapan;
    /**
     * Set to 3 in initSP and never changed, so save always sends 3.
     */
    private int operateMode;
    /**
     * Holds 1 or 2 once a tile is tapped. If the stored value is neither, the field keeps that
     * value until a tap, and save writes it back unchanged.
     */
    private int rockerMode;

    /**
     * Runs after binding. With a stored rockerMode of 2 it calls rightThrottleUI, so the right
     * tile shows the blue border and the check image.
     */
    private void initSP() {
        operateMode = 3;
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
     * Stores the mode before posting event 114 with it.
     */
    private void setLogic(int op) {
        //操作模式
        UavConfig.setOperateMode(op);
        EventBus.getDefault().post(new EventCenter<Integer>(114, op));
    }

    /**
     * Nothing is saved here; without save, the next onCreateView reloads the stored mode and the
     * tap is lost.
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
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound fields, so the UI helpers must not run after this.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.rocker_mode_save)
    public void save(){
        // Sets the shared buffer count to 129, where RCRockerFragment uses 116.
        DroneConfig.bufferCount=129;
        setLogic(operateMode);
        //保存操作杆模式
        UavConfig.setRockerMode(rockerMode);
        // Posts event 130 with the mode; unlike RCRockerFragment, no application parameter manager
        // is updated.
        EventBus.getDefault().post(new EventCenter<Integer>(130, rockerMode));
        UiUtils.showToast(UiUtils.getStringById(R.string.set_gesture_success));
    }
}
