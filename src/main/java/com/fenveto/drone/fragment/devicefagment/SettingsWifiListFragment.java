/*
 * Shows the Wi-Fi networks that a scan finds on the same band as the currently connected network,
 * and lets the user pick one to connect to or open a separate connect screen. onResume and
 * onHiddenChanged post message 10 to the static MyHandler, whose handleMessage runs startScan and
 * reposts message 10 every 5000 ms until onPause or hiding removes it. startScan reads the latest
 * scan results and sets mIs24HZ through checkCurrWifiHz. It then filters the results into
 * mScanResultList, which feeds the WifiListAdapter, and shows or drops the header that names the
 * linked drone. The first empty scan of a fragment instance opens a dialog that leads to the
 * system location settings.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.activity.DeviceSettingsActivity;
import com.fenveto.drone.adapter.WifiListAdapter;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.UiUtils;
import com.zennevio.common.ui.recycleview.HeaderAndFooterRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsWifiListFragment extends Fragment {
    private List<ScanResult> mScanResultList;
    private WifiListAdapter mCommentListAdapter;
    /**
     * Static, so all instances share it, and each onCreateView replaces it; the handler itself
     * holds the fragment only weakly.
     */
    private static MyHandler handle;
    private WifiManager mWifiManager;
    private HeaderAndFooterRecyclerViewAdapter mLoadMoreAdapter;
    private View mHeader;
    private TextView mDroneWifiName;
    /**
     * Stays false until checkCurrWifiHz sets it, and keeps its previous value on a pass where no
     * band can be found.
     */
    private boolean mIs24HZ;
    private RecyclerView recyclerView;
    private MaterialDialog setLocationDialog;
    /**
     * Set the first time a scan comes back empty, so the location dialog opens at most once per
     * fragment instance.
     */
    boolean isFirstShowDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.fragment_setting_wifilist, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        handle = new MyHandler(this);
        initView(view);

        return view;
    }

    /**
     * The header is attached only when a drone is linked and currentFileName is non-empty;
     * startScan repeats this test on every pass to add or remove the header later.
     */
    private void addheader(HeaderAndFooterRecyclerViewAdapter adapter) {
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_wifilist, recyclerView, false);
        mDroneWifiName = (TextView) mHeader.findViewById(R.id.tv_wifi_list_ssid);
        if (DroneConfig.isDroneLinked && AppConstants.currentFileName != null && !"".equals(AppConstants.currentFileName)) {
            mDroneWifiName.setText(AppConstants.currentFileName);
            adapter.addHeaderView(mHeader);
        }
    }

    private void initView(View view) {
        mScanResultList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mCommentListAdapter = new WifiListAdapter(getActivity(), mScanResultList);
        // Wraps the list adapter so that a header and a footer can sit around the scan rows.
        mLoadMoreAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mLoadMoreAdapter);
        addheader(mLoadMoreAdapter);

        View foot = LayoutInflater.from(getActivity()).inflate(R.layout.layout_foot_wifilist, recyclerView, false);

        // The footer opens the host's connect-Wi-Fi screen through showConnectWifiFragment; the
        // cast requires the host to be DeviceSettingsActivity.
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceSettingsActivity) getActivity()).showConnectWifiFragment();
            }
        });
        mLoadMoreAdapter.addFooterView(foot);
        mCommentListAdapter.setOnItemClickListener(new WifiListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                ((DeviceSettingsActivity) getActivity()).showInputPassword(UiUtils.getStringFormatted(R.string.Setting_Connect_To, mScanResultList.get(position).SSID), mScanResultList.get(position).SSID);
            }
        });
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // The list is dropped along with the view; the next initView creates a new one.
        if (null != mScanResultList) {
            mScanResultList.clear();
            mScanResultList = null;
        }
        if (null != mLoadMoreAdapter) {
            mLoadMoreAdapter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    // Finds out whether the currently connected network is on the 2.4 GHz band
    private void checkCurrWifiHz(List<ScanResult> tmpList) {
        int freq;
        // From API 21 the connection reports its frequency directly; older versions look the
        // frequency up in the scan list by SSID.
        if (Build.VERSION.SDK_INT >= 21)
            freq = getFreq();
        else {
            String currWifiName = getWifiInfo();
            // break wifi skips the return once a result whose SSID contains the connected name is
            // found; with no match the method returns and mIs24HZ keeps its old value. For
            // example, when connected to HomeNet, a result named HomeNet-5G also matches if it
            // comes first.
            wifi:
            {
                for (ScanResult result :
                        tmpList) {
                    if (result.SSID.contains(currWifiName)) {
                        freq = result.frequency;
                        break wifi;
                    }
                }
                return;
            }
        }
        mIs24HZ = NetworkUtils.is24GHz(freq);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int getFreq() {
        // Needs API 21, which checkCurrWifiHz checks before calling it.
        return mWifiManager.getConnectionInfo().getFrequency();
    }

    private String getWifiInfo() {
        // 获取Wifi信息
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        LogUtils.d("result", "ssid------------- " + ssid);
        // getSSID can return the name wrapped in double quotes, so "HomeNet" is stripped to
        // HomeNet to match the scan result SSIDs.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment through a transaction does not call onPause, so the scan loop is also
        // stopped and restarted here.
        if (hidden) {
            handle.removeMessages(10);
        } else {
            handle.sendEmptyMessage(10);
        }
    }

    public void startScan() {
        // startScan only requests a new scan; getScanResults returns the last completed results,
        // so fresh networks appear on a later pass of the loop.
        mWifiManager.startScan();
        List<ScanResult> tmp = mWifiManager.getScanResults();
        if (tmp == null) {
            tmp = new ArrayList<>();
        }
        // The band must be known before filtering, because each result is kept only if it is on
        // the same band.
        checkCurrWifiHz(tmp);
        mScanResultList.clear();

        // An empty result leads to the dialog offering the location settings screen.
        if (tmp == null || tmp.size() == 0) {
            if (!isFirstShowDialog) {
                isFirstShowDialog = true;
                showGoLocationDialog();
            }
        }
        for (ScanResult result : tmp) {
            // Keeps a result only if its band matches the connected network's, its SSID differs
            // from currentFileName (the name the header shows), and contains does not already find
            // it in the list.
            if (NetworkUtils.is24GHz(result.frequency) == mIs24HZ && !result.SSID.equals(AppConstants.currentFileName) && !mScanResultList.contains(result)) {
                mScanResultList.add(result);
                LogUtils.d("result", "result1 = " + result.SSID);
                LogUtils.d("result", "result2 = " + AppConstants.currentFileName);
            }
        }

        mCommentListAdapter.setScanResults(mScanResultList);
        mCommentListAdapter.notifyDataSetChanged();

        if (DroneConfig.isDroneLinked && AppConstants.currentFileName != null && !"".equals(AppConstants.currentFileName)) {

            mDroneWifiName.setText(AppConstants.currentFileName);

            // The null check stops the same header from being added twice across repeated passes.
            if (mLoadMoreAdapter.getHeaderView() == null) {
                mLoadMoreAdapter.addHeaderView(mHeader);
            }
        } else {
            mLoadMoreAdapter.removeHeaderView(mHeader);
        }
    }

    // Rescans the wifi list every five seconds while message 10 keeps being posted
    public static class MyHandler extends Handler {

        /**
         * Weak, so pending messages do not keep a destroyed fragment alive.
         */
        WeakReference<SettingsWifiListFragment> fragment;

        public MyHandler(SettingsWifiListFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    if(fragment.get()!=null){
                        fragment.get().startScan();
                    }

                    // This repost runs even when the fragment is gone, so the loop ends only when
                    // removeMessages(10) is called.
                    handle.sendEmptyMessageDelayed(10, 5000);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(this.getClass().getSimpleName());
        handle.sendEmptyMessage(10);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(this.getClass().getSimpleName());
        // Removing the pending message 10 stops the loop while the page is not in front.
        handle.removeMessages(10);
    }

    private void showGoLocationDialog() {
        LogUtils.d("brand: " + Build.BRAND + " model: " + Build.MODEL);

        // Returns early when the dialog is already open, so a second one is not stacked on top of
        // it.
        if (setLocationDialog != null && setLocationDialog.isShowing()) {
            return;
        }
        // Not cancelable, so only the two buttons close it.
        setLocationDialog = new MaterialDialogBuilderL(getActivity()).cancelable(false)
                .customView(R.layout.dialog_pp_tips, true)
                .build();
        TextView tv_cancel = (TextView) setLocationDialog.findViewById(R.id.tv_cancel);
        TextView title_Text = (TextView) setLocationDialog.findViewById(R.id.title_text);
        title_Text.setText(R.string.sacn_wifi_list_tip);
        TextView tv_confirm = (TextView) setLocationDialog.findViewById(R.id.tv_confirm);
        tv_confirm.setText(R.string.tv_go_open);
        setLocationDialog.show();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocationDialog.cancel();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocationDialog.cancel();
                openLocation(getActivity());
            }
        });
    }

    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network location provider is enabled.
        return gps || network;
    }

    public void openLocation(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
