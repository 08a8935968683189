/*
 * Lets the user choose between a head panel and a tail panel and saves the choice. The stored flag
 * from UavConfig.isFlyOrientationFan is read when the view is created and each time the fragment
 * is shown again; true highlights the head panel and false the tail panel. Tapping a panel only
 * highlights it and updates isFlyOritentionFan. The save view writes that flag back to UavConfig,
 * posts it as event 104 and shows a toast.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照方向（机头/机尾）设置的fragment
 */
public class CameraOritationFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.iv_uav_tail)
    ImageView ivUavTail;
    @Bind(R.id.tv_uav_tail)
    TextView tvUavTail;
    @Bind(R.id.tv_uav_tail_tips)
    TextView tvUavTailTips;
    @Bind(R.id.rl_uav_tail)
    LinearLayout rlUavTail;
    @Bind(R.id.iv_uav_head)
    ImageView ivUavHead;
    @Bind(R.id.tv_uav_head)
    TextView tvUavHead;
    @Bind(R.id.tv_uav_head_tips)
    TextView tvUavHeadTips;
    @Bind(R.id.rl_uav_head)
    LinearLayout rlUavHead;
    @Bind(R.id.save)
    TextView save;
    /**
     * Pending choice, true for head and false for tail, which save writes out; until then it can
     * differ from the stored value.
     */
    private boolean isFlyOritentionFan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.fragment_camera_oritation, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        initSP();
    }

    private void initSP() {

        // Each initView call sets these listeners again, which replaces the earlier ones, so
        // handlers never stack.
        rlUavTail.setOnClickListener(this);
        rlUavHead.setOnClickListener(this);

        isFlyOritentionFan = UavConfig.isFlyOrientationFan();

        // Example: a stored true highlights the head panel and leaves the field true, so saving at
        // once writes true again.
        if (isFlyOritentionFan) {
            selctUAVHeadUI();
        } else {
            selctUAVTailUI();

        }

    }

    /**
     * 通过boolean值判断选择了哪个模式，然后保存到本地配置文件
     * @param isUAVHead true是机头模式，false是机尾模式
     */
    private void selctUAVHeadOrTailLogic(boolean isUAVHead) {
        // Stored first, then announced as event 104, then confirmed to the user by a toast.
        UavConfig.setFlyOrientationFan(isUAVHead);
        EventBus.getDefault().post(new EventCenter<>(104, isUAVHead));
        UiUtils.showToastById(R.string.set_gesture_success);
    }

    /**
     * 选中机头模式UI
     */
    private void selctUAVHeadUI() {

        // Each select method styles one panel blue and the other white, so only one panel is
        // highlighted at a time.
        setRlUavHeadBule();
        setRlUavTailWhite();

    }

    /**
     * 选中机尾模式UI
     */
    private void selctUAVTailUI() {

        setRlUavTailBule();
        setRlUavHeadWhite();
    }

    private void setRlUavHeadBule() {
        // Blue style uses the blue stroke background, the "_l" image variant and
        // device_setting_blue for both texts; the white setters use the white stroke, the plain
        // image and white.
        rlUavHead.setBackground(UiUtils.getAppContext().getResources().getDrawable(R.drawable.blue_stroke_no_cornor));
        ivUavHead.setImageResource(R.mipmap.zipai_l);
        tvUavHead.setTextColor(UiUtils.getResources2().getColor(R.color.device_setting_blue));
        tvUavHeadTips.setTextColor(UiUtils.getResources2().getColor(R.color.device_setting_blue));
    }

    private void setRlUavHeadWhite() {
        rlUavHead.setBackground(UiUtils.getAppContext().getResources().getDrawable(R.drawable.white_stroke_no_cornor));
        ivUavHead.setImageResource(R.mipmap.zipai);
        tvUavHead.setTextColor(UiUtils.getResources2().getColor(R.color.white));
        tvUavHeadTips.setTextColor(UiUtils.getResources2().getColor(R.color.white));
    }

    private void setRlUavTailBule() {
        rlUavTail.setBackground(UiUtils.getAppContext().getResources().getDrawable(R.drawable.blue_stroke_no_cornor));
        ivUavTail.setImageResource(R.mipmap.qujing_l);
        tvUavTail.setTextColor(UiUtils.getResources2().getColor(R.color.device_setting_blue));
        tvUavTailTips.setTextColor(UiUtils.getResources2().getColor(R.color.device_setting_blue));
    }

    private void setRlUavTailWhite() {
        rlUavTail.setBackground(UiUtils.getAppContext().getResources().getDrawable(R.drawable.white_stroke_no_cornor));
        ivUavTail.setImageResource(R.mipmap.qujing);
        tvUavTail.setTextColor(UiUtils.getResources2().getColor(R.color.white));
        tvUavTailTips.setTextColor(UiUtils.getResources2().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Panel taps change only the display and the pending field; nothing is stored or
            // posted until save.
            case R.id.rl_uav_tail:
                selctUAVTailUI();
                isFlyOritentionFan = false;
                break;
            case R.id.rl_uav_head:
                selctUAVHeadUI();
                isFlyOritentionFan = true;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again reads the stored flag again, so a tapped but unsaved choice
        // is dropped. Example: stored true, the user taps tail, and the fragment is hidden and
        // shown again; the head panel is highlighted and the field is true again.
        if (!hidden) {
            initView();
        }
        super.onHiddenChanged(hidden);

    }

    @OnClick(R.id.save)
    public void save() {
        selctUAVHeadOrTailLogic(isFlyOritentionFan);
    }
}
