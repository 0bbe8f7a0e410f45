/*
 * Search form for quarterly feedback. It is prefilled from the caller's "name" and "json" extras,
 * and on the right button it returns a json extra holding year, quarter and name. Position 0 of
 * either spinner sends an empty value.
 */
package com.michael.wyzx.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.michael.util.StringUtils;
import com.michael.wyzx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_quarter_search)
public class QuarterSearchActivity extends _Activity {
	@ViewById
	Spinner search_year;
	@ViewById
	Spinner search_quarter;
	@ViewById
	EditText search_name;
	private List<String> years;

	@AfterViews
	void onAfterViews() {
		setActionBarTitle("季度反馈查询");
		years = Arrays.asList(getResources().getStringArray(R.array.year));
		List<String> quarters = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.season)));
		// The prompt at index 0 makes position n mean quarter n, matching the index read back
		// below.
		quarters.add(0, "请选择季度");
		search_year.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years));
		search_quarter.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, quarters));
		search_name.setText(getIntent().getStringExtra("name"));
		try {
			JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
			// An unknown or missing year gives -1, which is clamped to the first entry.
			search_year.setSelection(Math.max(0, years.indexOf(json.optString("year"))));
			// A stored quarter such as "02" parses to 2 and selects that position; unparsable text
			// selects the prompt.
			search_quarter.setSelection(StringUtils.toInt(json.optString("quarter"), 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRightButtonClicked() {
		int year = search_year.getSelectedItemPosition();
		int quarter = search_quarter.getSelectedItemPosition();
		try {
			JSONObject json = new JSONObject().put("year", year == 0 ? "" : years.get(year))
					.put("quarter", quarter == 0 ? "" : "0" + quarter).put("name", search_name.getText().toString());
			setResult(RESULT_OK, new Intent().putExtra("json", json.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
