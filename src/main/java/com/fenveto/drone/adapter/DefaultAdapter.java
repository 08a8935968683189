package com.fenveto.drone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Base for adapters that keep a data list and optional click listeners. The listener fields are
 * raw types, so subclasses cast data themselves.
 */
public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> data;
    //item点击监听
    protected OnItemClickListener itemClickListener;
    //item长按监听
    protected OnItemLongClickListener itemLongClickListener;



    /**
     * item点击监听
     */
    public interface OnItemClickListener<T>{
        /**
         * 点击事件回调
         * @param view 被点击的view
         * @param holder 视图holder
         * @param data 数据
         * @param position 数据所在位置
         */
        void onItemClick(View view, RecyclerView.ViewHolder holder, T data, int position);

    }

    /**
     * item长按监听
     */
    public interface OnItemLongClickListener<T>{
        /**
         * 长按事件回调
         * @return 是否消耗事件，true：表示消耗 false：表示不消耗
         */
        boolean onItemLongClick(View view,RecyclerView.ViewHolder holder, T data, int position);

    }

    /**
     * 是否空数据,空数据为true
     */
    public boolean isEmpty(){
        // A null list and a zero-size list are both reported as empty.
        return data == null || data.size() == 0;
    }

}
