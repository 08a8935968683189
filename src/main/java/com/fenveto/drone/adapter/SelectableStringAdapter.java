/*
 * Lists a fixed array of strings and highlights one chosen entry in the theme blue colour. A
 * parallel boolean array holds which entry is chosen.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.UiUtils;

public class SelectableStringAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;
	/**
	 * Same length as items; setSelected keeps at most one entry true.
	 */
	private boolean[] selected;
	
	public SelectableStringAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		selected = new boolean[items.length];
	}
	
	public void setSelected(int position) {
		// Marks only the given index; a position outside 0..length-1, such as -1, clears every
		// selection.
		for(int i=0; i<selected.length; i++) {
			if(i == position) {
				selected[i] = true;
			}else {
				selected[i] = false;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A fresh row is inflated on every call, and convertView is not reused.
		convertView = inflater.inflate(R.layout.simple_spinner_item, null);
		TextView tv = (TextView)convertView.findViewById(R.id.text1);
		if(tv != null) {
			tv.setText(items[position]);

			// Selected text is blue on every API level; unselected text is grey from API 23 (M) up
			// and white below it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(selected[position]) {
					tv.setTextColor(UiUtils.getResources2().getColor(R.color.theme_blue_color));
				}else {
					tv.setTextColor(UiUtils.getResources2().getColor(R.color.color_666666));
				}
			} else {
				if(selected[position]) {
					tv.setTextColor(UiUtils.getResources2().getColor(R.color.theme_blue_color));
				}else {
					tv.setTextColor(UiUtils.getResources2().getColor(R.color.white));
				}
			}
		}
		return convertView;
	}

}
