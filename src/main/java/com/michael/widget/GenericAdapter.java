/*
 * Base list adapter that uses the caller's list directly rather than a copy. Subclasses supply
 * getView and can use createListItemView to inflate rows without attaching them.
 */
package com.michael.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GenericAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;

	public GenericAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addList(List<T> list) {
		// Appends to the shared list, so the caller's list grows too, then asks the view to
		// redraw.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	protected View createListItemView(int layoutId, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
	}
}
