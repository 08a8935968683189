/*
 * Generic RecyclerView adapter base that inflates one layout for every row and leaves filling it
 * to convert. Subclasses must set context and layoutId before rows are created; the data list,
 * isEmpty check and listeners come from DefaultAdapter. onCreateViewHolder attaches tap and
 * long-press handlers to each row, and onBindViewHolder passes the item at that position to
 * convert.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView适配器
 *
 * 实现了item整体的点击和长点击事件
 *
 */
public abstract class BaseRecyclerAdapter<T> extends DefaultAdapter<T> {

	protected Context context;
	protected int layoutId;

	public abstract void convert(BaseRecyclerHolder holder, T data, int position);

	/**
	 * Called with the view type from setItemListeners; returning false leaves rows of that type
	 * without tap or long-press handlers.
	 */
	protected boolean isItemEnabled(int position) {
		return true;
	}

	@Override
	public int getItemCount() {
		return isEmpty() ? 0 : data.size();
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		convert((BaseRecyclerHolder) holder, data.get(position), position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final BaseRecyclerHolder holder = new BaseRecyclerHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
		setItemListeners(parent, holder, viewType);
		return holder;
	}

	protected void setItemListeners(ViewGroup parent, final BaseRecyclerHolder holder, int viewType) {
		if (!isItemEnabled(viewType)) {
			return;
		}
		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// The position is read at tap time, so it matches the row's current place
					// after inserts or removals.
					int position = holder.getAdapterPosition();
					T temp = data.get(position);
					itemClickListener.onItemClick(v, holder, temp, position);
				}
			}
		});

		holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (itemLongClickListener != null) {
					int position = holder.getAdapterPosition();
					T temp = data.get(position);
					// The listener's result decides whether the long press is consumed; with no
					// listener it is not consumed.
					return itemLongClickListener.onItemLongClick(v, holder, temp, position);
				}
				return false;
			}
		});
	}


}
