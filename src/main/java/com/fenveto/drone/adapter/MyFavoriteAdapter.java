/*
 * Lists favorited posts as ViewHolderMeiPai rows built from the myzero_publish_msg_item layout.
 * Each holder is set up once at creation with the callback, the deletable and person-info flags
 * and the event listener, then rebind is called. Per-position binding only sets the group and its
 * position.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.EventModel;
import com.fenveto.drone.bean.MyZeroGroupModel;
import com.fenveto.drone.presenter.EventListener;
import com.fenveto.drone.presenter.StringCallback2;
import com.fenveto.drone.holder.ViewHolderMeiPai;

import java.util.List;

/**
 * 我的收藏页的Adapter
 *
 */
public class MyFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyZeroGroupModel> groups;
    private StringCallback2 listener;
    private EventListener<EventModel> eventListener;

    @Override
    public int getItemCount() {
        return groups!=null ? groups.size() : 0;
    }





    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips a null holder.
        if (holder != null) {
            ViewHolderMeiPai h1 = (ViewHolderMeiPai) holder;
            h1.bind(groups.get(position));
            // Stored on every bind because recycling moves a holder to new positions.
            h1.setPosition(position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(context).inflate(R.layout.myzero_publish_msg_item, parent, false);
        holder = new ViewHolderMeiPai(context,view);
        ViewHolderMeiPai h1 = (ViewHolderMeiPai) holder;
        h1.setListener(listener);
        //可删除
        h1.setDeletable(true);
        h1.setShowPersonInfo(true);
        h1.setEventListener(eventListener);
        // Called after every setter, so it runs with the callback, flags and event listener
        // already in place.
        h1.rebind();
        return holder;
    }




}
