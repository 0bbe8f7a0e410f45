/*
 * Exercises the quarterly report screens. These are the hub, which routes by a type extra (1 fill,
 * 2 view, 3 approve, 4 edit), the report form with its checks, people picking and submit, and the
 * list with paging, search and reload. Reports are seeded and read back directly through
 * stub.answer. Its in-memory list numbers new reports from 1 and lists them newest first, ten to a
 * page. answer() clicks a button, confirms any dialog the click raises and returns the next toast
 * or alert text, so each check reads as the message the user would see.
 */
package com.michael.wyzx.activity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.michael.wyzx.AppTestBase;
import com.michael.wyzx.R;
import com.michael.wyzx.protocol.APIw;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

public class QuarterTest extends AppTestBase {
	/**
	 * The form's required text fields, in the order the form reports them missing; the fill test
	 * relies on this order.
	 */
	private static final int[] FIELDS = { R.id.qua_phone, R.id.qua_address, R.id.qua_life, R.id.qua_problem, R.id.qua_suggest };

	/**
	 * Extras come as key, value pairs of strings, and an odd count throws
	 * ArrayIndexOutOfBoundsException. setup() takes the screen through create, start and resume
	 * before it is returned.
	 */
	private static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void seed(String userid, String year) throws Exception {
		// Adds one quarter-03 report for the given user id and year, with tel 1, address 2 and the
		// three texts 3, 4 and 5.
		stub.answer(APIw.QUARTER_SUBMIT, Map.of("userid", userid, "tel", "1", "address", "2", "year", year, "quarter", "03", "w1", "3", "w2", "4", "w3", "5"));
	}

	private Map<String, String> report(int index) throws Exception {
		// Reads page 1 with no filters. The stub lists newest first, so index 0 is the latest
		// report.
		return stub.answer(APIw.QUARTER_LIST, Map.of("pageindex", "1")).get(index);
	}

	private static String answer(Activity screen, int button) throws Exception {
		// Toasts and dialogs are counted before the click, so only new ones count.
		int toasts = ShadowToast.shownToastCount(), dialogs = ShadowDialog.getShownDialogs().size();
		click(screen, button);
		if (ShadowDialog.getShownDialogs().size() > dialogs)
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		int alerts = ShadowDialog.getShownDialogs().size();
		await(() -> ShadowDialog.getShownDialogs().size() > alerts || ShadowToast.shownToastCount() > toasts);
		// When both a new toast and an alert appear, the toast wins.
		return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static ListView rows(QuarterListActivity list, int count) throws Exception {
		// The ListView counts two items besides the report rows, so count rows means count + 2
		// items.
		await(() -> list.refreshView.getRefreshableView().getCount() == count + 2);
		return list.refreshView.getRefreshableView();
	}

	/**
	 * Opens report id 1, the first one seeded on the stub, with the given type and pszt. It waits
	 * until the phone field shows the seeded tel 1, which shows the content has loaded.
	 */
	private static QuarterReportActivity_ open(String type, String pszt) throws Exception {
		QuarterReportActivity_ report = open(QuarterReportActivity_.class, "type", type, "id", "1", "pszt", pszt);
		await(() -> text(report, R.id.qua_phone).equals("1"));
		return report;
	}

	@Test
	public void hubOpensTheReportAndTheLists() {
		QuarterActivity_ hub = open(QuarterActivity_.class);
		// The four routes differ only in the type extra, joined here as 1234.
		assertEquals("1234", opens(hub, R.id.quarter_fill, QuarterReportActivity_.class, "季度反馈填写").getStringExtra("type")
				+ opens(hub, R.id.quarter_view, QuarterListActivity_.class, "季度反馈查看").getStringExtra("type")
				+ opens(hub, R.id.quarter_approve, QuarterListActivity_.class, "季度反馈审批").getStringExtra("type")
				+ opens(hub, R.id.quarter_edit, QuarterListActivity_.class, "季度反馈修改").getStringExtra("type"));
	}

	@Test
	public void fillChecksEachFieldInOrderThenSubmits() throws Exception {
		signIn("zhangsan");
		QuarterReportActivity_ report = open(QuarterReportActivity_.class, "type", "1");
		// Before anything is typed, the name field already shows the signed-in login.
		assertEquals("zhangsan", text(report, R.id.qua_name));
		String[] toasts = { "请填写联系电话", "请填写通讯地址", "请填写本季度工作生活情况", "请填写存在的问题及困难", "请填写对县政协工作的意见和建议" };
		// Each round submits with only the earlier fields filled, so the toast names the first
		// empty field, and the loop then fills it.
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(toasts[i], answer(report, R.id.btnRight));
			((TextView) report.findViewById(FIELDS[i])).setText("内容");
		}
		((Spinner) report.findViewById(R.id.spinner1View)).setSelection(1);
		// Quarter spinner position 1 is stored as quarter 02, as read back below.
		assertEquals("提交成功！", answer(report, R.id.btnRight));
		assertEquals("张三02", report(0).get("username") + report(0).get("quarter"));
	}

	@Test
	public void proposerPicksPeopleAndReportsForEach() throws Exception {
		signIn("lisi");
		ProposalPeoplesActivity_ picker = open(ProposalPeoplesActivity_.class);
		ListView people = picker.findViewById(R.id.peopleList);
		// The stub lists only users marked weiyuan, three here. Clicking row 2 leaves that person
		// as the picker's result intent.
		await(() -> people.getCount() == 3);
		people.performItemClick(null, 2, 0);
		QuarterReportActivity_ report = open(QuarterReportActivity_.class, "type", "1");
		for (int field : FIELDS)
			((TextView) report.findViewById(field)).setText("内容");
		// All text fields are filled, so the only thing missing is the reporter.
		assertEquals("请选择上报人", answer(report, R.id.btnRight));
		click(report, R.id.shangbaoIdView);
		// The reporter picker is started with request code 333, the code the form handles in
		// onActivityResult.
		assertEquals(333, shadowOf(report).getNextStartedActivityForResult().requestCode);
		// Results are fed in by hand: one for id 1, then the picker's result twice. The label
		// shows two names, so the repeated pick is not added again.
		report.onActivityResult(333, RESULT_OK, new Intent().putExtra("id", "1").putExtra("name", "张三"));
		report.onActivityResult(333, RESULT_OK, shadowOf(picker).getResultIntent());
		report.onActivityResult(333, RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("张三;孙七", text(report, R.id.shangbaoIdView));
		assertEquals("提交成功！", answer(report, R.id.btnRight));
		// Submitting for two people makes two reports. Listed newest first, the person picked
		// later comes at index 0.
		assertEquals("孙七张三", report(0).get("username") + report(1).get("username"));
	}

	@Test
	public void listPagesAndShowsATitle03UserHisOwn() throws Exception {
		// Eleven 2026 reports for user 1, then one 2025 report for user 5, twelve in all. Page 1
		// holds ten of them and page 2 the other two.
		for (int i = 0; i < 11; i++)
			seed("1", "2026");
		seed("5", "2025");
		signIn("lisi");
		QuarterListActivity_ list = open(QuarterListActivity_.class, "type", "2");
		// Adapter position 1 shows the newest report, user 5's 2025 one. Quarter 03 shows as the
		// season text, and psstatus 0 as the not-yet-instructed state.
		View row = rows(list, 10).getAdapter().getView(1, null, null);
		String shown = "";
		for (int id : new int[] { R.id.item_name, R.id.item_year, R.id.item_season, R.id.item_act })
			shown += ((TextView) row.findViewById(id)).getText();
		assertEquals("孙七2025第三季度未批示", shown);
		// Pulling up adds page 2, so all 12 rows show; pulling down reloads page 1 and drops back
		// to 10.
		list.onPullUpToRefresh(list.refreshView);
		rows(list, 12);
		list.onPullDownToRefresh(list.refreshView);
		rows(list, 10);
		// Signed in as sunqi, the same list shows only one row.
		signIn("sunqi");
		rows(open(QuarterListActivity_.class, "type", "2"), 1);
	}

	@Test
	public void searchNarrowsTheList() throws Exception {
		// One 2025 report and one 2026 report, so a year filter leaves one row.
		seed("1", "2025");
		seed("5", "2026");
		signIn("lisi");
		QuarterListActivity_ list = open(QuarterListActivity_.class, "type", "2");
		rows(list, 2);
		click(list, R.id.btnRight);
		IntentForResult search = shadowOf(list).getNextStartedActivityForResult();
		// The search form is built from the intent the list started for a result, and its result
		// is handed back by hand below.
		QuarterSearchActivity_ form = Robolectric.buildActivity(QuarterSearchActivity_.class, search.intent).setup().get();
		((Spinner) form.findViewById(R.id.search_year)).setSelection(6);
		click(form, R.id.btnRight);
		list.onActivityResult(search.requestCode, RESULT_OK, shadowOf(form).getResultIntent());
		rows(list, 1);
	}

	@Test
	public void rowOpensItsReportAndAnOkReloads() throws Exception {
		seed("1", "2026");
		seed("5", "2026");
		signIn("lisi");
		QuarterListActivity_ list = open(QuarterListActivity_.class, "type", "3");
		// Position 1 is the newest report, id 2, and it opens the approve screen with title, id
		// and pszt 0.
		rows(list, 2).performItemClick(null, 1, 0);
		IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("季度反馈审批 2 0", opened.intent.getStringExtra("title") + " " + opened.intent.getStringExtra("id") + " " + opened.intent.getStringExtra("pszt"));
		// Deleting id 2 on the stub first means the reload after RESULT_OK must show one row. The
		// null data intent is accepted.
		stub.answer(APIw.QUARTER_DELETE, Map.of("id", "2"));
		list.onActivityResult(opened.requestCode, RESULT_OK, null);
		rows(list, 1);
	}

	@Test
	public void viewShowsTheReportReadOnly() throws Exception {
		seed("1", "2026");
		// Approving on the stub sets psstatus 1 and the instruction before the screen opens.
		stub.answer(APIw.QUARTER_DIRECT, Map.of("id", "1", "ps", "同意"));
		QuarterReportActivity_ report = open("2", "1");
		// In view mode the instruction shows, the fields are disabled and submit is hidden, all
		// checked in one string.
		assertEquals("张三同意false" + View.GONE, text(report, R.id.qua_name) + text(report, R.id.qua_direct) + report.findViewById(R.id.qua_phone).isEnabled()
				+ report.findViewById(R.id.btnRight).getVisibility());
	}

	@Test
	public void approveNeedsAnInstruction() throws Exception {
		seed("1", "2026");
		QuarterReportActivity_ report = open("3", "0");
		assertEquals("请填写审批内容", answer(report, R.id.btnDirect));
		((TextView) report.findViewById(R.id.qua_direct)).setText("同意");
		assertEquals("审批成功！", answer(report, R.id.btnDirect));
		// Success sets RESULT_OK for the list and stores psstatus 1 together with the instruction.
		assertEquals(RESULT_OK, shadowOf(report).getResultCode());
		assertEquals("1同意", report(0).get("psstatus") + report(0).get("ps"));
	}

	@Test
	public void editChecksYearAndInstructionThenUpdatesOrDeletes() throws Exception {
		seed("1", "2026");
		QuarterReportActivity_ report = open("4", "1");
		Spinner years = report.findViewById(R.id.spinner2View);
		// Year 2026 and quarter 03 come preselected, with quarter 03 at spinner position 2.
		assertEquals("2026 2", years.getSelectedItem() + " " + ((Spinner) report.findViewById(R.id.spinner1View)).getSelectedItemPosition());
		// With pszt 1, revising requires an instruction.
		assertEquals("请填写批示", answer(report, R.id.btnRevise));
		report = open("4", "0");
		years = report.findViewById(R.id.spinner2View);
		// Reopened with pszt 0, no instruction is needed. Year position 0 is refused as
		// unselected.
		years.setSelection(0);
		assertEquals("请选择年份", answer(report, R.id.btnRevise));
		years.setSelection(6);
		assertEquals("修改成功！", answer(report, R.id.btnRevise));
		assertEquals("2025", report(0).get("year"));
		// A fresh screen for the same report deletes it; answer confirms a dialog if one is
		// raised, and the list is then empty.
		assertEquals("删除成功！", answer(open("4", "0"), R.id.btnDelete));
		assertEquals(0, stub.answer(APIw.QUARTER_LIST, Map.of("pageindex", "1")).size());
	}
}
