/*
 * Hosts a settings page with four tabs (drone FTP upgrade, OTA upgrade, remote-controller FTP
 * upgrade and storage), each backed by a child fragment shown in one container. onCreateView binds
 * views, registers for events and calls initView, which picks the starting tab from the
 * "otherWhichFragment" argument and decides whether the remote-controller tab is shown. A tab
 * click goes through onClick, which may let the visible upgrade child confirm before
 * setTabSelection swaps it. mViewList, mCurrentIndex and the switch cases share one index order, 0
 * to 3. EventBus events refresh the red-dot image views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.activity.DeviceSettingsActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.fragment.ftpupgrade.MoreFTPUpradeFragment;
import com.fenveto.drone.fragment.otaupgrade.MoreOTAUpradeFragment;
import com.fenveto.drone.fragment.rcupgrade.RCFTPUpdateUtils;
import com.fenveto.drone.fragment.rcupgrade.RCFTPUpradeFragment;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsMoreFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.rb_ota_upgrade)
    TextView rbOtaUpgrade;
    @Bind(R.id.rb_ftp_upgrade)
    TextView rbFtpUpgrade;
    @Bind(R.id.rb_rcftp_upgrade)
    TextView rbRCFtpUpgrade;
    @Bind(R.id.rb_storage_rest)
    TextView rbStorageRest;
    @Bind(R.id.settings_more_fm_container)
    FrameLayout settingsMoreFmContainer;

    private FragmentManager fragmentManager;

    private final String TAG_FRAGMENT_FTP_UPRADE = "tag_fragment_ftp_uprade";
    private final String TAG_FRAGMENT_RCFTP_UPRADE = "tag_fragment_rcftp_uprade";
    private final String TAG_FRAGMENT_OTA_UPRADE = "tag_fragment_ota_uprade";
    private final String TAG_FRAGMENT_STORAGE = "tag_fragment_storage";

    /**
     * Tab chosen by the latest click. It is a field because the confirm callbacks in onClick read
     * it later, so they switch to whichever tab was clicked last.
     */
    private int index; //来回切换Fragment
    /**
     * -1 until the first setTabSelection, then 0 to 3; onClick reads it to decide whether the
     * visible child must be asked before switching.
     */
    private int mCurrentIndex = -1; //当前Fragmentindex
    /**
     * -1 means no starting tab was passed, and initView then falls back to tab 0.
     */
    private int mInitIndex = -1; //初始索引

    /**
     * Holds the latest instance for each tab. It is null until that tab is first opened, and a new
     * instance is made each time the tab is opened again.
     */
    private MoreFTPUpradeFragment moreFTPUpgradeFragment;
    private MoreOTAUpradeFragment moreOTAUpradeFragment;
    private RCFTPUpradeFragment mRCFTPUpgradeFragment;
    private MoreStorageFragment moreStorageFragment;

    /**
     * Filled by initView in the order 0 FTP, 1 OTA, 2 remote-controller FTP, 3 storage; this order
     * must match the cases in setTabSelection and onClick.
     */
    private List<View> mViewList = new ArrayList<>();

    @Bind(R.id.iv_os_dot)
    ImageView ivOsDot;
    @Bind(R.id.iv_ftp_dot)
    ImageView ivFtpDot;
    @Bind(R.id.iv_rcftp_dot)
    ImageView ivRCFtpDot;

    @Bind(R.id.tab_rc)
    RelativeLayout layoutTabRc;
    @Bind(R.id.layout_tab)
    LinearLayout layout_tab;


    /**
     * Host activity, cast in onCreateView; initView reads the device type from it.
     */
    private DeviceSettingsActivity mConetxt;


    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides each child created so far inside the caller's transaction and skips tabs never
        // opened; the caller then puts the new child into the same transaction.
        if (moreFTPUpgradeFragment != null) {
            transaction.hide(moreFTPUpgradeFragment);
        }
        if (moreOTAUpradeFragment != null) {
            transaction.hide(moreOTAUpradeFragment);
        }
        if (moreStorageFragment != null) {
            transaction.hide(moreStorageFragment);
        }
        if (mRCFTPUpgradeFragment != null){
            transaction.hide(mRCFTPUpgradeFragment);
        }
    }

    private void initView(View v) {

        LogUtils.debug("reddot", "升级红点：" + SpHelper.get(getActivity(), "isShowOSRedDot", false));
        //OS升级小红点
        if (DroneConfig.lastStatus.equals("DbUS1")) {
            // The preference key depends on DroneConfig.lastStatus, and if that matches none of
            // the three values the dot keeps its layout visibility. A missing key reads as false,
            // which gives INVISIBLE, so the dot still takes up its space.
            ivOsDot.setVisibility((boolean) SpHelper.get(getActivity(), "isShowOSRedDotTake", false) ? View.VISIBLE : View.INVISIBLE);
        } else if (DroneConfig.lastStatus.equals("HESPER")) {
            ivOsDot.setVisibility((boolean) SpHelper.get(getActivity(), "isShowOSRedDotHesper", false) ? View.VISIBLE : View.INVISIBLE);
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            ivOsDot.setVisibility((boolean) SpHelper.get(getActivity(), "isShowOSRedDotMark", false) ? View.VISIBLE : View.INVISIBLE);
        }

        //FTP小红点
        DroneFTPUpdateUtils.isShowFTPUpgradeRedDot(ivFtpDot);
        //遥控器FTP小红点
        RCFTPUpdateUtils.isShowRCFTPUpgradeRedDot(ivRCFtpDot);

        rbFtpUpgrade.setOnClickListener(this);
        rbRCFtpUpgrade.setOnClickListener(this);
        rbOtaUpgrade.setOnClickListener(this);
        rbStorageRest.setOnClickListener(this);

        // Child manager because the tab fragments live in this fragment's own container. It must
        // be set before setTabSelection below uses it.
        fragmentManager = getChildFragmentManager();

        mViewList.add(rbFtpUpgrade);
        mViewList.add(rbOtaUpgrade);
        mViewList.add(rbRCFtpUpgrade);
        mViewList.add(rbStorageRest);
        //获取初始索引
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also yields -1; for example, a value of 1 opens the OTA tab directly.
            mInitIndex = bundle.getInt("otherWhichFragment", -1);
        }
        if (mInitIndex != -1) {
            setTabSelection(mInitIndex);
        } else {
            setTabSelection(0);  //默认选中第一个
        }
        // Device type 0 with isEnabledFlag false hides the remote-controller tab and lowers the
        // weight sum to 3 to match one fewer tab. Any other case shows the tab with weight sum 4
        // and starts a parameter query.
        int paraResponCompatible = mConetxt.getDeviceType();
        if (paraResponCompatible == 0 && !DroneConfig.isEnabledFlag){
            layout_tab.setWeightSum(3f);
            layoutTabRc.setVisibility(View.GONE);
        }else {
            layout_tab.setWeightSum(4f);
            layoutTabRc.setVisibility(View.VISIBLE);
            MyApplication.getInstance().uavParaManager.queryParameters();
        }

    }

    /**
     * 设置导航选项
     *
     * @param index 选项编号
     */
    private void setTabSelection(int index) {
        // Recorded before the transaction, which FragmentTransaction applies asynchronously, so
        // getCurrentIndex and onClick already see the new tab.
        mCurrentIndex = index;
        tabStateSelection(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // Each selection creates a fresh child and replaces the container contents under that
        // tab's tag. An index outside 0 to 3 matches no case, so the transaction only hides
        // children and no tab stays selected.
        switch (index) {
            case 0:
                moreFTPUpgradeFragment = new MoreFTPUpradeFragment();
                transaction.replace(R.id.settings_more_fm_container, moreFTPUpgradeFragment,
                        TAG_FRAGMENT_FTP_UPRADE);
                break;
            case 1:
                moreOTAUpradeFragment = new MoreOTAUpradeFragment();
                transaction.replace(R.id.settings_more_fm_container, moreOTAUpradeFragment,
                        TAG_FRAGMENT_OTA_UPRADE);
                break;
            case 2:
                mRCFTPUpgradeFragment = new RCFTPUpradeFragment();
                transaction.replace(R.id.settings_more_fm_container, mRCFTPUpgradeFragment,
                        TAG_FRAGMENT_RCFTP_UPRADE);
                break;
            case 3:
                moreStorageFragment = new MoreStorageFragment();
                transaction.replace(R.id.settings_more_fm_container, moreStorageFragment,
                        TAG_FRAGMENT_STORAGE);
                break;
        }
        LogUtils.debug("SettingsMoreFragment","SettingsMoreFragment");
        // Lets the commit go through even after the activity has saved its state, in which case
        // this change can be lost when that state is restored.
        transaction.commitAllowingStateLoss();


    }

    /**
     * Fragment底部栏状态选中
     */
    private void tabStateSelection(int index) {
        // Selects only the view at index and clears the rest; for example, index 2 selects
        // rbRCFtpUpgrade alone.
        for (int i = mViewList.size() - 1; i >= 0; i--) {
            if (i == index) {
                mViewList.get(i).setSelected(true);
            } else {
                mViewList.get(i).setSelected(false);
            }
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public MoreFTPUpradeFragment getMoreFTPUpgradeFragment() {
        return moreFTPUpgradeFragment;
    }

    public MoreOTAUpradeFragment getMoreOTAUpradeFragment() {
        return moreOTAUpradeFragment;
    }

    public RCFTPUpradeFragment getMoreRCFTPUpgradeFragment() {
        return mRCFTPUpgradeFragment;
    }

    @Override
    public void onClick(View v) {
        // Only the four tab views use this listener, so one of these cases sets index.
        switch (v.getId()) {
            case R.id.rb_ftp_upgrade:
                index = 0;
                break;
            case R.id.rb_ota_upgrade:
                index = 1;
                break;
            case R.id.rb_rcftp_upgrade:
                index = 2;
                break;
            case R.id.rb_storage_rest:
                index = 3;
                break;
        }
        // Clicking the visible tab does nothing. When leaving an upgrade tab whose child exists,
        // that child's back handler is asked first. If it returns false the switch happens now;
        // otherwise only its confirm callback switches, using index as it stands then.
        if (mCurrentIndex != index) {
            if (mCurrentIndex == 0 && moreFTPUpgradeFragment != null) {
                if (!moreFTPUpgradeFragment.handleFTPBack(2, new MoreFTPUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        setTabSelection(index);
                    }
                })) {
                    setTabSelection(index);
                }
            } else if (mCurrentIndex == 1 && moreOTAUpradeFragment != null) {
                if (!moreOTAUpradeFragment.handleOTABack(2, new MoreOTAUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        setTabSelection(index);
                    }
                })) {
                    setTabSelection(index);
                }
            } else if (mCurrentIndex == 2 && mRCFTPUpgradeFragment != null) {
                if (!mRCFTPUpgradeFragment.handleRCFTPBack(2, new RCFTPUpradeFragment.BackListener() {
                    @Override
                    public void confirm() {
                        setTabSelection(index);
                    }
                })) {
                    setTabSelection(index);
                }
            } else {
                setTabSelection(index);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());

        View v = ViewInflater.inflate(R.layout.fragment_settings_more, container, false);
        // Binding must come before initView, which reads the bound fields; the cast below throws
        // ClassCastException if the host is not a DeviceSettingsActivity.
        ButterKnife.bind(this, v);
        // Registered here and unregistered in onDestroyView, so there is one registration per view
        // lifetime; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        mConetxt = (DeviceSettingsActivity) getActivity();

        initView(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields, which is why the event handler checks them for null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers events on the UI thread, where the view updates below must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        if (event == null) {
            return;
        }

        // Code 143 re-evaluates the FTP dot, 144 re-evaluates the OS dot with the same key choice
        // as initView, and 155 shows the OS dot unconditionally; other codes are ignored.
        switch (event.getEventCode()) {
            case 143:
                if (ivFtpDot == null) {
                    return;
                }
                DroneFTPUpdateUtils.isShowFTPUpgradeRedDot(ivFtpDot);
                break;
            case 144:
                if (ivOsDot == null) {
                    return;
                }

                if (DroneConfig.lastStatus.equals("DbUS1")) {
                    ivOsDot.setVisibility((boolean) SpHelper.get(getActivity(), "isShowOSRedDotTake", false) ? View.VISIBLE : View.INVISIBLE);
                } else if (DroneConfig.lastStatus.equals("HESPER")) {
                    ivOsDot.setVisibility((boolean) SpHelper.get(getActivity(), "isShowOSRedDotHesper", false) ? View.VISIBLE : View.INVISIBLE);
                } else if (DroneConfig.lastStatus.equals("DbUS2")) {
                    ivOsDot.setVisibility((boolean) SpHelper.get(getActivity(), "isShowOSRedDotMark", false) ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case 155:
                if (ivOsDot == null) {
                    return;
                }

                ivOsDot.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible period is reported under the
        // class's simple name.
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
    }
}
