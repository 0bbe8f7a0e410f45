/*
 * Shows a paged pull-to-refresh list of quarterly reports fetched through QuaterModel, and opens a
 * tapped report in QuarterReportActivity. OnAfterViews wires the listeners, reads type and title
 * from the launching intent and sends the first request. Every reply arrives in OnMessageResponse,
 * which hands the parsed rows to setData. setData either builds a new adapter or appends to the
 * current one, then stores the next page number on refreshView, so each _loadData call asks for
 * the page after the last one loaded. Search filters come back through onSearched, and a
 * successful return from the report screen (request 888) reloads from page 1.
 */
package com.michael.wyzx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.soap.XmlParseUtils;
import com.michael.widget.GenericAdapter;
import com.michael.wyzx.AppContext;
import com.michael.wyzx.R;
import com.michael.wyzx.model.QuaterModel;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_quarter_list)
public class QuarterListActivity extends _PullRefreshActivity implements BusinessResponse,
		AdapterView.OnItemClickListener {
	@ViewById
	PullToRefreshListView refreshView;
	private QuaterModel quaterModel;
	private int pageIndex = 1;
	private String passtatus = "";
	/**
	 * Filters passed on every getQuarterList call; onSearched overwrites name, year and quarter,
	 * while passtatus stays empty.
	 */
	private String name = "";
	private String year = "";
	private String quarter = "";
	private String type = "";
	private String title = "";

	@AfterViews
	void OnAfterViews() {
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLastItemVisibleListener(this);
		refreshView.setOnItemClickListener(this);
		quaterModel = new QuaterModel(this);
		quaterModel.addResponseListener(this);
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		setActionBarTitle(title);
		// Users whose CppccTitle is "03" get the list filtered to their own login name from the
		// first request on.
		if ("03".equalsIgnoreCase(AppContext.getUserInfo().getCppccTitle()))
			name = AppContext.getUserInfo().getLoginname();
		// SEARCHED_JSON is later handed to the search screen in onRightButtonClicked, so the
		// current filters travel with it.
		SEARCHED_JSON = getQuarterJson(year, quarter);
		_loadData();
	}

	@Override
	protected void _loadData() {
		// The page number lives on refreshView, so this sends whatever setData or a reset to 1
		// last stored there.
		quaterModel.getQuarterList(getPageIndex(refreshView), passtatus, name,
				year, quarter);
	}

	@Override
	protected void onRightButtonClicked() {
		Intent intent = new Intent(this, QuarterSearchActivity_.class);
		intent.putExtra("name", name);
		intent.putExtra("json", SEARCHED_JSON);
		startActivityForResult(intent, 111);
		setTransition(1);
	}

	@Override
	protected void onSearched(JSONObject json) {
		year = json.optString("year");
		name = json.optString("name");
		quarter = json.optString("quarter");
		// Starting again at page 1 makes setData replace the adapter rather than append filtered
		// rows to the old ones.
		setPageIndex(refreshView, 1);
		_loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		Map<String, Object> result = getMap(jo);
		setData(result);
	}

	MyAdaptor myAdaptor;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, QuarterReportActivity_.class);
		intent.putExtra("type", type);

		String title = "";
		if ("2".equalsIgnoreCase(type))
			title = "季度反馈查看";
		else if ("3".equalsIgnoreCase(type))
			title = "季度反馈审批";
		else if ("4".equalsIgnoreCase(type))
			title = "季度反馈修改";
		intent.putExtra("title", title);
		// The list position is shifted by one before indexing the adapter, so the row under the
		// finger maps to its data item; its id and psstatus go to the report screen.
		intent.putExtra("id", myAdaptor.getItem(position - 1).get("id"));
		intent.putExtra("pszt", myAdaptor.getItem(position - 1).get("psstatus"));
		startActivityForResult(intent, 888);
		setTransition(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only a successful return from the report screen reloads; the list restarts at page 1
			// so edits, deletions and approvals show up.
			if (requestCode == 888) {
				setPageIndex(refreshView, 1);
				_loadData();
			}
		}
	}

	private void setData(Map<String, Object> result) {
		List<Map<String, String>> items = XmlParseUtils.getBody(result);
		ListView actualListView = refreshView.getRefreshableView();
		registerForContextMenu(actualListView);
		// Example: the first reply arrives with page 1, builds a new adapter and stores 2; pulling
		// up then loads page 2, appends it and stores 3.
		int pageIndex = getPageIndex(refreshView);
		if (pageIndex == 1) {
			myAdaptor = new MyAdaptor(this, items);
			actualListView.setAdapter(myAdaptor);
		} else {
			myAdaptor = (MyAdaptor) this.getAdapter(refreshView);
			myAdaptor.addList(items);
		}
		showTip(pageIndex, items);
		setPageIndex(refreshView, ++pageIndex);
		refreshView.onRefreshComplete();
	}

	private class MyAdaptor extends GenericAdapter<Map<String, String>> {

		public MyAdaptor(Context context, List<Map<String, String>> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = createListItemView(R.layout.item_quarter_list,
						parent);
			String[] seasons = { "第一季度", "第二季度", "第三季度", "第四季度" };
			Map<String, String> data = getItem(position);
			AQuery aq = new AQuery(convertView);
			aq.find(R.id.item_name).text(data.get("username"));
			aq.find(R.id.item_year).text(data.get("year"));
			// Quarter values of four or more characters are shown as they are; shorter ones such
			// as "02" are parsed to 2 and shown as seasons[1], the second-quarter label.
			if (data.get("quarter").length() >= 4) {
				aq.find(R.id.item_season).text(data.get("quarter"));
			} else {
				aq.find(R.id.item_season).text(
						seasons[Integer.parseInt(data.get("quarter")) - 1]);
			}
			// Only the first ten characters of tjsj are shown.
			aq.find(R.id.item_time).text(
					data.get("tjsj").subSequence(0, 10));
			// A psstatus of "0" shows the not-yet-approved label; any other value shows the
			// approved label.
			aq.find(R.id.item_act).text(
					data.get("psstatus").equalsIgnoreCase("0") ? "未批示" : "批示");
			return convertView;
		}
	}
}
