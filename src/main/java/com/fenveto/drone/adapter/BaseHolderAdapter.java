/*
 * Supplies a ListView-style adapter over a list of items held by reference, with every row built
 * from the single layout id. getView asks CommonViewHolder.get for a holder from the recycled
 * convertView, parent and layout. It passes that holder to the subclass's bindView along with the
 * item and position, then returns the holder's view.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenveto.drone.holder.CommonViewHolder;

import java.util.List;

public abstract class BaseHolderAdapter<T> extends BaseAdapter {

    protected Context                   context;
    protected LayoutInflater            inflater;
    protected List<T>                   items;
    protected final int                 layoutId;

    public BaseHolderAdapter(Context context, List<T> items, int layoutId) {
        this.context  = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items    = items;
        this.layoutId = layoutId;
    }

    /**
     * Subclasses fill the holder's views for one item here; it runs on every getView call, with
     * the item at that position and the position itself.
     */
    public abstract void bindView(CommonViewHolder               holder,
                                  T                              item,
                                  int                            position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = createHolder(position, convertView, parent);
        // 绑定数据
        bindView(holder, getItem(position), position);
        return holder.getConvertView();
    }

    private CommonViewHolder createHolder(int position, View convertView, ViewGroup parent){
        return CommonViewHolder.get(this.context, convertView, parent, layoutId, position);
    }
}
