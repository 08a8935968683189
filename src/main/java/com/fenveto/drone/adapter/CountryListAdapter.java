/*
 * Feeds a ListView with country rows showing name and number, grouped through SectionIndexer by
 * the first character of each item's sortLetters. getView asks getSectionForPosition for a row's
 * group character and getPositionForSection for where that group first appears, and shows the
 * catalog header only on that first row. The list is held by reference, not copied, and
 * setCountries swaps it and refreshes the view.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.CountrySortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 国家列表展示适配器
 */
public class CountryListAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Never null after construction or setCountries, because a null argument becomes an empty list
	 * and getCount then returns 0.
	 */
	private List<CountrySortModel> countries = null;
	private Context context;

	public CountryListAdapter(Context context, List<CountrySortModel> countries) {
		this.context = context;
		if (countries == null) {
			this.countries = new ArrayList<CountrySortModel>();
			return;
		}
		this.countries = countries;
	}

	public void setCountries(List<CountrySortModel> countries) {
		if (countries == null) {
			this.countries = new ArrayList<CountrySortModel>();
		}else {
			this.countries = countries;
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.countries.size();
	}

	public Object getItem(int position) {
		return countries.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		final CountrySortModel mContent = countries.get(position);
		// A row is inflated and its TextViews cached in a ViewHolder tag only when no recycled
		// view is passed in; recycled rows reuse the cached holder.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.coogame_country_item, null);
			viewHolder.catalog = (TextView) view
					.findViewById(R.id.country_catalog);
			viewHolder.name = (TextView) view
					.findViewById(R.id.country_name);
			viewHolder.number = (TextView) view.findViewById(R.id.country_number);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: sortLetters A, A, B give sections 65, 65, 66. Row 1 maps back to first
			// position 0, so its header is hidden, while row 2 is the first B and shows it.
			// Headers group correctly only when the list is ordered by sortLetters.
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mContent.sortLetters);
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}

		viewHolder.name.setText(this.countries.get(position).countryName);
		viewHolder.number.setText(this.countries.get(position).countryNumber);

		return view;

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the first character, so sortLetters must be non-empty; "B"
		// yields 66.
		return countries.get(position).sortLetters.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// The '*' section always maps to row 0. For any other section, rows are scanned from the
		// top on each call, comparing each upper-cased first character, and -1 is returned when
		// none matches.
		if (section == '*')
			return 0;
		for (int i = 0; i < getCount(); i++) {
			String sortStr = countries.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public static class ViewHolder {
		public TextView catalog;
		public TextView name;
		public TextView number;
	}
}
