/*
 * Shows one discovery entry, passed as Serializable extra "discovery_data", in a vertical
 * RecyclerView through DiscoveryListAdapter, titled with the entry's nickname. onCreate registers
 * with the default EventBus and onDestroy unregisters, and in between an event with code 316
 * closes the screen. On pause, every video is released if the shared player's playState is 1, 2 or
 * 3.
 */
package com.fenveto.drone.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.JCMediaPlayer.JCVideoPlayer;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.adapter.DiscoveryListAdapter;
import com.fenveto.drone.bean.AppRecycleItemAnimator;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.bean.EventCenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkDetailActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Passed to DiscoveryListAdapter as its list type on every construction in this class.
     */
    protected final int adapterType = 6;
    private DiscoveryItemBean discoveryItem;
    public DiscoveryListAdapter adapter;
    public List<DiscoveryItemBean> discoveryList;
    private LinearLayoutManager layoutManager;
    private int position;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_left)
    ImageView iv_left;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Requires discoveryItem to be non-null, since the title is built from its nickname followed
     * by the title_work string.
     */
    private void initViews() {
        iv_left.setOnClickListener(this);
        tv_title.setText(discoveryItem.getNickname() + getString(R.string.title_work));
        // The activity is passed twice, once as context and once in a second role the adapter
        // declares.
        adapter = new DiscoveryListAdapter(this, this, discoveryList, adapterType);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new AppRecycleItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            int eventCode = event.getEventCode();
            Object data = event.getData();
            switch (eventCode) {
                case 316:
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (MyApplication.getInstance().videoPlayer != null) {
            // Other play states, and a missing player, leave videos running.
            if (MyApplication.getInstance().videoPlayer.playState == 2
                    || MyApplication.getInstance().videoPlayer.playState == 1
                    || MyApplication.getInstance().videoPlayer.playState == 3) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recleview);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so the bus holds this activity only while it
        // exists.
        EventBus.getDefault().register(this);

        position = getIntent().getIntExtra("position", -1);
        discoveryItem = (DiscoveryItemBean) getIntent().getSerializableExtra("discovery_data");
        // The list is always created, and it stays empty when the extra is missing, so the adapter
        // never gets null.
        discoveryList = new ArrayList<>();
        if (discoveryItem != null) {
            discoveryList.add(discoveryItem);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before releaseResources and super.onDestroy, so no event reaches the screen
        // while it is being torn down.
        EventBus.getDefault().unregister(this);
        releaseResources();
        super.onDestroy();
    }

    public void releaseResources() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
