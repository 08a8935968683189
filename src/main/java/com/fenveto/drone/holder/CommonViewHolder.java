/*
 * Wraps one inflated list row so an adapter can reuse it. get inflates a fresh layout when no
 * recycled view is given; otherwise it pulls the holder back out of the recycled view's tag and
 * updates its position. findView caches child lookups by id so later binds skip findViewById, and
 * setText2 builds on it and returns the holder for chaining.
 */
package com.fenveto.drone.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder {

    private View convertView;
    private final SparseArray<View> views;
    private int position;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }

        // The view passed in must have come from getConvertView, because only those views carry
        // this holder as their tag.
        CommonViewHolder commonViewHolder = (CommonViewHolder) convertView.getTag();
        commonViewHolder.position = position;
        return commonViewHolder;
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText2(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }
}
