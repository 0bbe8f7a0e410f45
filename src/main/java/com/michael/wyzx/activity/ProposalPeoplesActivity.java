/*
 * Lets the user pick a reporting person. It requests the list through ProposalModel, shows the
 * usernames, and returns the chosen row's id and username to the calling screen.
 */
package com.michael.wyzx.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.soap.XmlParseUtils;
import com.michael.wyzx.R;
import com.michael.wyzx.model.ProposalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_proposal_peoples)
public class ProposalPeoplesActivity extends _Activity implements BusinessResponse {
	@ViewById
	ListView peopleList;
	/**
	 * Rows from the last reply; list positions index straight into it, so it must stay aligned
	 * with the adapter's names.
	 */
	private List<Map<String, String>> peoples;

	@AfterViews
	void onAfterViews() {
		setActionBarTitle("选择上报人");
		ProposalModel model = new ProposalModel(this);
		model.addResponseListener(this);
		model.getPeoples();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// Every reply from the model lands here; a failed or empty reply yields an empty list and
		// so an empty view.
		peoples = XmlParseUtils.getBody(getMap(jo));
		List<String> names = new ArrayList<String>();
		for (Map<String, String> people : peoples)
			names.add(people.get("username"));
		peopleList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@ItemClick
	void peopleList(int position) {
		// Result extras are named id and name, taken from the row's id and username fields.
		setResult(RESULT_OK, new Intent().putExtra("id", peoples.get(position).get("id")).putExtra("name", peoples.get(position).get("username")));
		finish();
	}
}
