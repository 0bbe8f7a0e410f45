/*
 * Hosts two tab fragments in the main layout. Both are added once after the views bind, and the
 * activity switches between them by toggling their containers' visibility. Each switch calls init
 * on the tab being shown.
 */
package com.michael.wyzx.activity;

import android.view.View;

import com.michael.wyzx.R;
import com.michael.wyzx.fragment.Tab1Fragment;
import com.michael.wyzx.fragment.Tab2Fragment;
import com.michael.wyzx.fragment._Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_main)
public class MainActivity extends _Activity {
	Tab1Fragment tab1 = new Tab1Fragment();
	Tab2Fragment tab2 = new Tab2Fragment();

	@AfterViews
	void onAfterViews() {
		getFragmentManager().beginTransaction()
				.add(tab1.getContainerViewId(), tab1, tab1.getFragmentTag())
				.add(tab2.getContainerViewId(), tab2, tab2.getFragmentTag())
				.commit();
		// Runs the add right away, so both fragments exist before showTab calls init on tab1.
		getFragmentManager().executePendingTransactions();
		showTab(tab1);
	}

	@Click({ R.id.tab_home, R.id.tab_proposal })
	void onTabClicked(View v) {
		showTab(v.getId() == R.id.tab_home ? tab1 : tab2);
	}

	private void showTab(_Fragment tab) {
		findViewById(tab1.getContainerViewId()).setVisibility(tab == tab1 ? View.VISIBLE : View.GONE);
		findViewById(tab2.getContainerViewId()).setVisibility(tab == tab2 ? View.VISIBLE : View.GONE);
		// init runs on every switch, not just the first; a fragment can check isInited to skip
		// repeated work.
		tab.init();
	}
}
