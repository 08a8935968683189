/*
 * Hosts the camera settings as tabs, each a radio button with index 0 to 3 (vibrate, app mute, VR
 * mode, gestures) that shows one child fragment in a shared container. initView wires the buttons,
 * hides the VR button, and picks the start tab from DroneConfig.lastStatus. onClick turns a button
 * id into an index and calls setTabSelection only when the index differs from mCurrentIndex.
 * setTabSelection marks the matching button selected, hides every child fragment created so far,
 * and adds the chosen one on first use or shows it afterwards, all in one child transaction.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.view.ViewInflater;

public class SettingsCameraFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.rb_vr_mode)
    RadioButton rbVRMode;
    @Bind(R.id.rb_takephoto_viberator)
    RadioButton rbTakephotoViberator;
    @Bind(R.id.settings_camera_fm_container)
    FrameLayout settingsCameraFmContainer;
    @Bind(R.id.rb_app_mute)
    RadioButton rbAppMute;
    @Bind(R.id.rb_takephoto_gestures)
    RadioButton rb_takephoto_gestures;
    private View view;
    /**
     * Index of the tab last clicked. An id not matched in onClick leaves the previous value in
     * place.
     */
    private int index;
    private FragmentManager fragmentManager;
    private CameraOritationFragment cameraOritationFragment;
    private CameraTakePhotoVibrateFragment cameraTakePhotoVibrateFragment;
    private CameraAppMuteFragment cameraAppMuteFragment;
    private VRModeSettingFragment vrModeSettingFragment;
    private TakePhotoGesturesSettingFragment takePhotoGesturesSettingFragment;

    private final String TAG_FRAGMENT_CAMERA_ORITATION = "tag_fragment_camera_oritation";
    private final String TAG_FRAGMENT_CAMERA_TAKE_PHOTO_VIBRATE = "tag_fragment_camera_take_photo_vibrate";
    private final String TAG_FRAGMENT_CAMERA_APP_MUTE = "tag_fragment_camera_app_mute";
    private final String TAG_FRAGMENT_VRModeSettingFragment = "tag_fragment_vrmodesettingfragment";
    private final String TAG_rb_takephoto_gestures_fragment = "tag_fragment_rb_takephoto_gestures_fragment";
    /**
     * Index of the tab on screen. It is -1 until initView picks the start tab, and onClick
     * compares against it.
     */
    private int mCurrentIndex = -1;
    /**
     * A view's position in this list is its tab index, which tabStateSelection relies on. The
     * entries must therefore be added in the order 0 to 3.
     */
    private List<View> mViewList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the locale before inflating, so the layout's strings load under it.
        LocaleHelper.applyUsLocale(getActivity());
        view = ViewInflater.inflate(R.layout.fragment_settings_camera, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views along with the view hierarchy. onCreateView binds them again if
        // the fragment is re-created.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing under the class's simple name. onPause ends it with the
        // same name.
        UmengAnalytics.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
    }

    private void initView() {
        rbTakephotoViberator.setOnClickListener(this);
        rbAppMute.setOnClickListener(this);
        rbVRMode.setOnClickListener(this);
        rb_takephoto_gestures.setOnClickListener(this);
        // 不显示VR模式
        rbVRMode.setVisibility(View.GONE);

        // The child manager, so the tab fragments live in this fragment's own container.
        fragmentManager = getChildFragmentManager();
        mViewList.add(view.findViewById(R.id.rb_takephoto_viberator));
        mViewList.add(view.findViewById(R.id.rb_app_mute));
        mViewList.add(view.findViewById(R.id.rb_vr_mode));
        mViewList.add(view.findViewById(R.id.rb_takephoto_gestures));
        // The gestures tab is shown and opened first only when lastStatus equals this exact
        // literal. Otherwise it is hidden and tab 0 opens. mCurrentIndex is set to match, so
        // clicking the same tab does nothing.
        if (DroneConfig.lastStatus.equals("DbUS2")){
            rb_takephoto_gestures.setVisibility(View.VISIBLE);
            setTabSelection(3);
            mCurrentIndex = 3;
        }else {
            rb_takephoto_gestures.setVisibility(View.GONE);
            setTabSelection(0);
            mCurrentIndex = 0;
        }

    }

    /**
     * Hiding every existing child before adding or showing one ensures exactly one tab's fragment
     * is visible. Each child is created once, on its first selection, and added with its tag.
     * Later selections only call show.
     */
    private void setTabSelection(int index) {
        //TabState 选择
        tabStateSelection(index);

        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                rbTakephotoViberator.setChecked(true);
                if (cameraTakePhotoVibrateFragment == null) {
                    cameraTakePhotoVibrateFragment = new CameraTakePhotoVibrateFragment();
                    transaction.add(R.id.settings_camera_fm_container, cameraTakePhotoVibrateFragment, TAG_FRAGMENT_CAMERA_TAKE_PHOTO_VIBRATE);
                } else {
                    transaction.show(cameraTakePhotoVibrateFragment);
                }
                break;
            case 1:
                rbAppMute.setChecked(true);
                if (cameraAppMuteFragment == null) {
                    cameraAppMuteFragment = new CameraAppMuteFragment();
                    transaction.add(R.id.settings_camera_fm_container, cameraAppMuteFragment, TAG_FRAGMENT_CAMERA_APP_MUTE);
                } else {
                    transaction.show(cameraAppMuteFragment);
                }
                break;
            case 2: // VR模式
                rbVRMode.setChecked(true);
                if (vrModeSettingFragment == null) {
                    vrModeSettingFragment = new VRModeSettingFragment();
                    transaction.add(R.id.settings_camera_fm_container, vrModeSettingFragment, TAG_FRAGMENT_VRModeSettingFragment);
                } else {
                    transaction.show(vrModeSettingFragment);
                }
                break;
            case 3: // takephoto_gestures
                rb_takephoto_gestures.setChecked(true);
                if (takePhotoGesturesSettingFragment == null) {
                    takePhotoGesturesSettingFragment = new TakePhotoGesturesSettingFragment();
                    transaction.add(R.id.settings_camera_fm_container, takePhotoGesturesSettingFragment, TAG_rb_takephoto_gestures_fragment);
                } else {
                    transaction.show(takePhotoGesturesSettingFragment);
                }
                break;


        }
        // Commits even if the activity state has already been saved. Such a tab switch may then be
        // missing when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null checks skip tabs not yet opened, since a child exists only after its first selection.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (cameraOritationFragment != null) transaction.hide(cameraOritationFragment);
        if (cameraTakePhotoVibrateFragment != null)
            transaction.hide(cameraTakePhotoVibrateFragment);
        if (cameraAppMuteFragment != null) transaction.hide(cameraAppMuteFragment);
        if (vrModeSettingFragment != null) transaction.hide(vrModeSettingFragment);
        if (takePhotoGesturesSettingFragment != null) transaction.hide(takePhotoGesturesSettingFragment);
    }

    /**
     * Selects only the list position equal to index and deselects the rest. An index outside the
     * list deselects everything.
     */
    private void tabStateSelection(int index) {
        for (int i = mViewList.size() - 1; i >= 0; --i) {
            if (i == index)
                mViewList.get(i).setSelected(true);
            else
                mViewList.get(i).setSelected(false);
        }
    }

    /**
     * When the fragment becomes visible again, initView runs again. It re-adds the four views to
     * mViewList, so after one re-show the list holds 8 entries. The loop runs from the end, so
     * positions 4 to 7 are cleared before the matching 0 to 3 entry is selected. The start tab is
     * also chosen again from lastStatus.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initView();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // Maps each button's id to its tab index: mute 1, vibrate 0, VR 2, gestures 3.
        switch (v.getId()) {
            case R.id.rb_app_mute:
                index = 1;
                break;
            case R.id.rb_takephoto_viberator:
                index = 0;
                break;
            case R.id.rb_vr_mode: //VR模式
                index = 2;
                break;
            case R.id.rb_takephoto_gestures:
                index = 3;
                break;

        }
        // Re-clicking the current tab skips the fragment transaction entirely.
        if (mCurrentIndex != index) {
            setTabSelection(index);
            mCurrentIndex = index;
        }
    }
}
