/*
 * Adapts a growing list of tags for FlowTagLayout; the list starts empty, and addTags appends to
 * it and refreshes the whole view set. Even positions report as selectable and odd ones do not, so
 * tags 0, 2 and 4 can be picked while 1 and 3 cannot.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter implements FlowTagLayout.TagSelectable {

    private final List<T> items;
    private final Context context;

    public TagAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void addTags(List<T> tags) {
        items.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectable(int position) {
        return position % 2 == 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored; only String items get
        // their text set, so other types keep the layout's own text.
        View root = LayoutInflater.from(context).inflate(R.layout.item_flow_tag, null);
        TextView tagView = (TextView) root.findViewById(R.id.tv_tag);
        T item = items.get(position);
        if (item instanceof String && tagView != null) {
            tagView.setText((String) item);
        }
        return root;
    }
}
