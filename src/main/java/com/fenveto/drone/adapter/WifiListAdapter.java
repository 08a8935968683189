/*
 * Lists Wi-Fi scan results by SSID and reports row taps by position through a single listener. The
 * scan list may start null, in which case the list shows no rows. setScanResults swaps in a new
 * list and refreshes every row; a null argument is ignored and the old list stays.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.LogUtils;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter {

    /**
     * 列表项里控件的事件接口，当用户对列表项里某个控件进行了操作，会触发此接口方法
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private boolean[] checked;
    private List<ScanResult> scanResults;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public WifiListAdapter(Context c, List<ScanResult> scanResults) {
        inflater = LayoutInflater.from(c);
        this.scanResults = scanResults;
        this.checked = new boolean[50];
    }

    /**
     * Indexes the current list directly, so the position must lie within it or List.get throws.
     */
    public ScanResult getScanResult(int position) {
        return scanResults.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setScanResults(List<ScanResult> scanResults) {
        if (null != scanResults) {
            this.scanResults = scanResults;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (scanResults == null) {
            return 0;
        } else {
            return scanResults.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates WifiViewHolder.
        WifiViewHolder viewHolder = (WifiViewHolder) holder;
        viewHolder.ssidText.setText(getScanResult(position).SSID);
        // The handler captures the position given at bind time; because setScanResults triggers a
        // full rebind, rows get fresh positions after each list change. setOnItemClickListener
        // must be called before any row is tapped, since the callback is invoked without a null
        // check.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // Logs, under an empty tag, each bound position and its SSID.
        LogUtils.debug("", "onBindViewHolder = " + position + " " + getScanResult(position).SSID);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wifi_list, parent, false);
        return new WifiViewHolder(view);
    }

    static class WifiViewHolder extends RecyclerView.ViewHolder {

        public TextView ssidText;
        public ImageView iconImage;
        public RelativeLayout itemLayout;

        public WifiViewHolder(View itemView) {
            super(itemView);
            ssidText = (TextView) itemView.findViewById(R.id.tv_wifi_list_ssid);
            iconImage = (ImageView) itemView.findViewById(R.id.im_wifi_list_icon);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.wifilist_item_layout);
        }
    }
}
