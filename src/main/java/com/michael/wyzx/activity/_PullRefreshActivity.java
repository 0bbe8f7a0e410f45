/*
 * Base for paged pull-to-refresh lists. Pulling down resets the view's page tag to 1 and reloads,
 * while pulling up or reaching the last item calls _loadData again. A search screen's result is
 * handed to onSearched. Subclasses implement _loadData and read the page through getPageIndex.
 */
package com.michael.wyzx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A paged list; the view's tag holds the page to load next. */
public abstract class _PullRefreshActivity extends _Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
	/**
	 * Last json string returned by the search screen; empty until a search completes.
	 */
	protected String SEARCHED_JSON = "";

	protected abstract void _loadData();

	protected abstract void onSearched(JSONObject json);

	public int getPageIndex(View view) {
		// A view with no tag starts at page 1.
		return view.getTag() == null ? 1 : (Integer) view.getTag();
	}

	public void setPageIndex(View view, int pageIndex) {
		view.setTag(pageIndex);
	}

	public Object getAdapter(PullToRefreshListView view) {
		// Assumes the list has header or footer views, so its adapter is the HeaderViewListAdapter
		// wrapper, and unwraps it.
		return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	public void showTip(int pageIndex, List<?> items) {
		// Only an empty page shows a toast: page 1 gets the no-data text, and later pages get the
		// no-more text.
		if (items.isEmpty())
			showToast(pageIndex == 1 ? "暂无数据" : "没有更多数据了");
	}

	protected String getQuarterJson(String year, String quarter) {
		Map<String, String> json = new HashMap<String, String>();
		json.put("year", year);
		json.put("quarter", quarter);
		return new JSONObject(json).toString();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setPageIndex(refreshView, 1);
		_loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		_loadData();
	}

	@Override
	public void onLastItemVisible() {
		_loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the request code the search screen must be started with for its result to be
		// applied.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			SEARCHED_JSON = data.getStringExtra("json");
			try {
				onSearched(new JSONObject(SEARCHED_JSON));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
