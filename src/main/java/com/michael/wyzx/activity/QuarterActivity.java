/*
 * Quarterly feedback menu: each button opens either the report form or a list screen, passing the
 * button's type and a title built from the button's text.
 */
package com.michael.wyzx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.michael.wyzx.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/** Each button's tag is its type: "1" fills in a report, the others list them. */
@EActivity(R.layout.activity_quarter)
public class QuarterActivity extends _Activity {

	@AfterViews
	void onAfterViews() {
		setActionBarTitle("季度反馈");
	}

	@Click({ R.id.quarter_fill, R.id.quarter_view, R.id.quarter_approve, R.id.quarter_edit })
	void onClick(View v) {
		String type = (String) v.getTag();
		Intent intent = new Intent(this, "1".equals(type) ? QuarterReportActivity_.class : QuarterListActivity_.class);
		intent.putExtra("type", type);
		// The title joins the fixed prefix with the clicked button's label.
		intent.putExtra("title", "季度反馈" + ((Button) v).getText());
		startActivity(intent);
		// Called right after startActivity, so the animation applies to this transition.
		setTransition(1);
	}
}
