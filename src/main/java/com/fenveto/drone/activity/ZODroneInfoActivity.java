/*
 * Shows a grid of twelve drone status tiles, three per row. initItems builds one ZODroneInfoItem
 * per index from the parallel name and icon arrays. While the drone is linked it fills state text
 * for tile 0 and battery and temperature text for tiles 10 and 11, and WarningUtil refreshes the
 * item states. ZODroneInfoAdapter is given the same SparseArray, so onItemClick reads the very
 * objects the grid draws. Tapping an enabled tile opens a dialog built from its resources, and the
 * exit view finishes the screen.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class ZODroneInfoActivity extends BaseActivity
        implements View.OnClickListener, ZODroneInfoAdapter.OnItemClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    private ZODroneInfoAdapter adapter;

    /**
     * Index i in this array, in stateIconRes and in items names the same tile, so both arrays must
     * keep this order and a length of twelve. Tile 0 is the state tile, 10 the battery and 11 the
     * temperature.
     */
    private int[] stateNameRes = new int[]{
            R.string.drone_info_state,
            R.string.drone_info_clearance,
            R.string.drone_info_compass,
            R.string.drone_info_ultrasonic,
            R.string.drone_info_barometers,
            R.string.drone_info_light,
            R.string.drone_info_imu,
            R.string.drone_info_gps,
            R.string.drone_info_ztw,
            R.string.drone_info_cache,
            R.string.drone_info_battery,
            R.string.drone_info_temperature
    };
    private int[] stateIconRes = new int[]{
            R.mipmap.icon_drone_zhuangtai,
            R.mipmap.icon_drone_xuke,
            R.mipmap.icon_drone_zhinanzhen,
            R.mipmap.icon_drone_chaoshengbo,
            R.mipmap.icon_drone_qiyaji,
            R.mipmap.icon_drone_guangliu,
            R.mipmap.icon_drone_imu,
            R.mipmap.icon_drone_gps,
            R.mipmap.icon_drone_diantiao,
            R.mipmap.icon_drone_neicun,
            R.mipmap.icon_drone_dianchi,
            R.mipmap.icon_drone_wenduji
    };
    /**
     * Keys 0 to 11 are tile positions, and onItemClick uses the adapter position directly as the
     * key.
     */
    private SparseArray<ZODroneInfoItem> items = new SparseArray<>(12);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewInflater.inflate(R.layout.activity_drone_info, null));
        // Items are filled before setupRecyclerView creates the adapter, so the first draw already
        // shows the state, battery and warning values.
        initItems();
        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The warning bits are cleared on leaving, and items and adapter are dropped after the
        // super call.
        WarningUtil.getInstance().clearWarningBits();
        items.clear();
        items = null;
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    private void setupRecyclerView() {
        findViewById(R.id.device_setting_exit).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(4, 2, true);
        recyclerView.addItemDecoration(spacingItemDecoration);
        adapter = new ZODroneInfoAdapter(this, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initItems() {
        // The bound of 12 is fixed, so a shorter resource array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 12; i++) {
            ZODroneInfoItem item = new ZODroneInfoItem();
            item.nameRes = stateNameRes[i];
            item.iconRes = stateIconRes[i];
            items.append(i, item);
        }
        // updateBatteryInfo runs after the WarningUtil refresh, so its isEnable=false for the
        // battery tile is the value that remains.
        updateStateText(items);
        WarningUtil.getInstance().refreshItemStates(items);
        updateBatteryInfo();
    }

    private void updateStateText(SparseArray<ZODroneInfoItem> items) {
        // The text for tile 0 is chosen from AppConstants.flyState values 0 to 5. Any other
        // value, or no connection, leaves stateRes untouched.
        if (!DroneConfig.isDroneLinked) return;
        switch (AppConstants.flyState) {
            case 0:
                items.get(0).stateRes = R.string.drone_info_state_current1;
                break;
            case 1:
                items.get(0).stateRes = R.string.drone_info_state_current2;
                break;
            case 2:
                items.get(0).stateRes = R.string.drone_info_state_current3;
                break;
            case 3:
                items.get(0).stateRes = R.string.drone_info_state_current4;
                break;
            case 4:
                items.get(0).stateRes = R.string.drone_info_state_current5;
                break;
            case 5:
                items.get(0).stateRes = R.string.drone_info_state_current6;
                break;
        }
    }

    private void updateBatteryInfo() {
        if (!DroneConfig.isDroneLinked) return;
        // Example: batteryPercent 80 gives "80%", and the battery tile is disabled so a tap shows
        // nothing. At 35 or below, isEnable stays as earlier steps left it.
        items.get(10).stateStr = FlightStatistics.batteryPercent + "%";
        // The temperature is formatted into the drone_info_state_temp string.
        items.get(11).stateStr = getString(R.string.drone_info_state_temp, AppConstants.temperature);
        if (FlightStatistics.batteryPercent > 35) items.get(10).isEnable = false;
    }

    @Override
    public void onItemClick(View view, int position) {
        ZODroneInfoItem item = items.get(position);
        // Disabled tiles ignore taps. An enabled tile must carry valid dialog title and content
        // ids, or getString throws.
        if (item.isEnable) {
            UiUtils.showKnownDialog(this, getString(item.dialogTitleRes), getString(item.dialogContentRes));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onClick(View v) {
        // device_setting_exit is the only view given this listener, so any click here closes the
        // screen.
        finish();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter event) {
    }
}
