/*
 * Screen helpers: one opens the notice detail screen with its title, category and each data entry
 * as string extras; another adds coloured percentage labels for chart rows.
 */
package com.michael.wyzx.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.michael.util.AnimUtil;
import com.michael.wyzx.activity.NoticeDetailActivity_;

import java.util.List;
import java.util.Map;

public class ViewHelper {
	public static void goNoticeDetail(Activity activity, String title, int category, Map<String, String> data) {
		Intent intent = new Intent(activity, NoticeDetailActivity_.class);
		intent.putExtra("title", title);
		intent.putExtra("category", category);
		// Entries are copied after title and category, so a data key named title or category
		// overrides them.
		for (Map.Entry<String, String> entry : data.entrySet())
			intent.putExtra(entry.getKey(), entry.getValue());
		activity.startActivity(intent);
		AnimUtil.setTransition(activity, 1);
	}

	public static void addLabels(LinearLayout layout, List<Map<String, String>> items) {
		for (Map<String, String> item : items) {
			TextView label = new TextView(layout.getContext());
			label.setText(item.get("columnname") + " " + item.get("percent") + "%");
			// Rows need color and percent, as set by AppConfig.addColor and
			// ProposalModel.setPercent; a missing color makes parseColor throw.
			label.setTextColor(Color.parseColor(item.get("color")));
			layout.addView(label);
		}
	}
}
