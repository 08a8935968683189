/*
 * Shows a three-column grid of nine drone status items and explains any abnormal item in a dialog
 * when it is tapped. Items come from the parallel name and icon arrays, keyed by grid position. At
 * creation, static state from DroneConfig, AppConstants, FlightStatistics and WarningUtil fills
 * each item's text and enabled flag. Only enabled items respond to taps. Position 8 has a fixed
 * dialog; the others use their own title and content resources. Event 453 recomputes position 8
 * and redraws just that cell.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.R;
import com.fenveto.drone.adapter.ZODroneInfoAdapter;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ZODroneInfoItem;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.WarningUtil;
import com.fenveto.drone.widgets.GridSpacingItemDecoration;

import me.lxw.dtl.view.ViewInflater;

/**
 * @描述 飞机信息界面
 */

public class MarkDroneInfoActivity extends BaseActivity
        implements View.OnClickListener, ZODroneInfoAdapter.OnItemClickListener {

    /**
     * Created in isTranslucent over the same infoItems array. Later notifyItemChanged calls assume
     * the item changes were already made in place on that array.
     */
    private ZODroneInfoAdapter droneInfoAdapter;

    /**
     * Index i of this array and of iconResIds describe grid position i, so both arrays must keep
     * the same length and order. Positions 1, 6, 7 and 8 are also referred to by number below.
     */
    private int[] nameResIds = {
            R.string.drone_info_state,
            R.string.drone_info_clearance,
            R.string.drone_info,
            R.string.drone_info_imu,
            R.string.drone_info_ztw,
            R.string.drone_info_cache,
            R.string.drone_info_battery,
            R.string.drone_info_temperature,
            R.string.drone_info_image
    };

    private int[] iconResIds = {
            R.mipmap.icon_drone_zhuangtai,
            R.mipmap.icon_drone_xuke,
            R.mipmap.icon_drone_guangliu,
            R.mipmap.icon_drone_imu,
            R.mipmap.icon_drone_diantiao,
            R.mipmap.icon_drone_neicun,
            R.mipmap.icon_drone_dianchi,
            R.mipmap.icon_drone_wenduji,
            R.mipmap.icon_drone_stabilization
    };

    /**
     * Keys are grid positions 0 to 8, filled in order by clearFixedOrientation.
     */
    private SparseArray<ZODroneInfoItem> infoItems = new SparseArray<>(nameResIds.length);

    /**
     * Registered only on the exit view, so any click that arrives here closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ViewInflater.inflate(R.layout.activity_drone_info, null);
        setContentView(view);
        // Items must be built and filled before isTranslucent hands infoItems to the adapter.
        clearFixedOrientation();
        isTranslucent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The array is dropped and the adapter cleared, so no callbacks should reach this activity
        // after destruction.
        infoItems.clear();
        infoItems = null;
        if (droneInfoAdapter != null) {
            droneInfoAdapter.clear();
            droneInfoAdapter = null;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ZODroneInfoItem item = infoItems.get(position);
        // Disabled items do nothing when tapped, so an item's isEnable flag decides whether it has
        // a dialog at all.
        if (!item.isEnable) return;
        if (position == 8) {
            // 防抖功能全禁用对话框
            UiUtils.showKnownDialog(this,
                    getString(R.string.stabilization_disable_title),
                    getString(R.string.stabilization_disable_content));
        } else {
            // No dialog is shown unless both the title and the content strings are non-empty.
            if (TextUtils.isEmpty(getString(item.dialogTitleRes))
                    || TextUtils.isEmpty(getString(item.dialogContentRes))) return;

            UiUtils.showKnownDialog(this,
                    getString(item.dialogTitleRes),
                    getString(item.dialogContentRes));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Attaches the exit listener, sets up the three-column grid and registers this activity as the
     * adapter's item listener.
     */
    private void isTranslucent() {
        findViewById(R.id.device_setting_exit).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 2, true));
        droneInfoAdapter = new ZODroneInfoAdapter(this, infoItems);
        droneInfoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(droneInfoAdapter);
    }

    /**
     * Order matters here. WarningUtil sets the enabled flags before updateBatteryItem reads
     * position 7's flag to choose its text, and updateSpeedItem overwrites position 1's flag last.
     */
    private void clearFixedOrientation() {
        for (int i = 0; i < nameResIds.length; i++) {
            ZODroneInfoItem item = new ZODroneInfoItem();
            item.nameRes = nameResIds[i];
            item.iconRes = iconResIds[i];
            infoItems.append(i, item);
        }

        // 状态
        updateStateText(infoItems);
        // 预警
        WarningUtil.getInstance().refreshItemStates(infoItems);
        // 电池
        updateBatteryItem();
        // 防抖
        updateStabilizationItem();
        // 速率限制
        updateSpeedItem();
    }

    /**
     * Updates item 1 only while DroneConfig.isDroneLinked is true. Otherwise the item keeps its
     * defaults.
     */
    private void updateSpeedItem() {
        if (!DroneConfig.isDroneLinked) return;

        // For example, with flyState 1 and no muted recording, position 1 becomes enabled and gets
        // the warning_37 dialog. Any other flyState marks it normal and disabled.
        if ((AppConstants.isRecording && AppConstants.isMuted)
                || AppConstants.flyState != 1) {
            infoItems.get(1).stateRes = R.string.speed_normal;
            infoItems.get(1).isEnable = false;
        } else {
            infoItems.get(1).stateRes = R.string.drone_info_state_forbit;
            infoItems.get(1).isEnable = true;
            infoItems.get(1).dialogTitleRes = R.string.drone_info_state_abnormity;
            infoItems.get(1).dialogContentRes = R.string.warning_37;
        }
    }

    private void updateBatteryItem() {
        if (!DroneConfig.isDroneLinked) return;

        // For example, with batteryPercent 80 the item reads "80%" and is disabled. At 35 or below
        // it keeps whatever enabled flag WarningUtil gave it.
        infoItems.get(6).stateStr = FlightStatistics.batteryPercent + "%";
        // The temperature text depends on the enabled flag WarningUtil already set on position 7.
        infoItems.get(7).stateStr = infoItems.get(7).isEnable ? getString(
                R.string.drone_info_state_temp_abnormal, AppConstants.temperature) :
                getString(R.string.drone_info_state_temp, AppConstants.temperature);

        if (FlightStatistics.batteryPercent > 35) infoItems.get(6).isEnable = false;
    }

    /**
     * Unlike the other updates, this one is not gated by isDroneLinked. The item is enabled
     * whenever logLevel is not 1.
     */
    private void updateStabilizationItem() {
        // 防抖全禁用
        infoItems.get(8).isEnable = AppConstants.logLevel != 1;
        infoItems.get(8).stateStr = AppConstants.logLevel != 1 ?
                getString(R.string.drone_info_state_abnormity) :
                getString(R.string.speed_normal);
    }

    private void updateStateText(SparseArray<ZODroneInfoItem> infoItems) {
        // flyState values 0 to 5 each map to their own status string. Any other value leaves
        // position 0 with its default state.
        if (!DroneConfig.isDroneLinked) return;

        switch (AppConstants.flyState) {
            case 0:
                infoItems.get(0).stateRes = R.string.drone_info_state_current1;
                break;
            case 1:
                infoItems.get(0).stateRes = R.string.drone_info_state_current2;
                break;
            case 2:
                infoItems.get(0).stateRes = R.string.drone_info_state_current3;
                break;
            case 3:
                infoItems.get(0).stateRes = R.string.drone_info_state_current4;
                break;
            case 4:
                infoItems.get(0).stateRes = R.string.drone_info_state_current5;
                break;
            case 5:
                infoItems.get(0).stateRes = R.string.drone_info_state_current6;
                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleEvent(EventCenter center) {
        // Event 453 refreshes only the stabilization item, and its state is read again from
        // AppConstants.logLevel rather than from the event data.
        if (center.getEventCode() == 453) {
            int level = (int) center.getData();
            updateStabilizationItem();
            droneInfoAdapter.notifyItemChanged(8);
        }
    }
}
