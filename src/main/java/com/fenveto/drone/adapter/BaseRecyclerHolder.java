/*
 * ViewHolder that caches child views by id in a SparseArray and tags its root view with itself, so
 * code holding only the row view can get the holder back.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

	Context context;
	private View rootView;
	private SparseArray<View> views;

	public BaseRecyclerHolder(View rootView) {
		this(rootView, rootView.getContext());
	}

	public BaseRecyclerHolder(View rootView, Context context) {
		super(rootView);
		this.context = context;
		this.rootView = rootView;
		this.views = new SparseArray<View>();
		this.rootView.setTag(this);
	}

	public View getItemView() {
		return rootView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		View v = views.get(id);
		// A missing id is stored as null and searched again on each later call.
		if (null == v) {
			v = rootView.findViewById(id);
			views.put(id, v);
		}
		return (T) v;
	}

}
