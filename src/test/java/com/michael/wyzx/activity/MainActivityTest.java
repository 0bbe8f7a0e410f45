/*
 * Drives the main screen under Robolectric and checks the advert pager, the period list, the
 * unread badge, the proposal statistics tab, and which screens the tiles open for members and for
 * staff. Each test starts the screen with a login name. It then waits with await for the
 * asynchronous loads before it asserts on views, started intents, toasts and dialogs. Calling
 * stub.stop() makes later server requests fail, so the tests can check how the screen copes with
 * no answer.
 */
package com.michael.wyzx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.TextView;

import com.michael.wyzx.AppTestBase;
import com.michael.wyzx.R;
import com.michael.wyzx.config.AppConfig;
import com.michael.wyzx.fragment.Tab1Fragment;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

public class MainActivityTest extends AppTestBase {
	@Test
	public void showsBothTabsAndFillsThePeriods() throws Exception {
		// Empties the period map first, so the period name asserted below must come from a load
		// the screen makes itself.
		AppConfig.setPeriodMap(new HashMap<String, String>());
		// The login can be overridden with the system property login, and defaults to zhangsan.
		MainActivity_ main = start(System.getProperty("login", "zhangsan"));
		// The advert title and the default period session are awaited together, so the assertions
		// below see both loads finished.
		await(() -> text(main, R.id.pagerTitle).length() > 0 && "p1402".equals(AppConfig.DEFAULT_PERIODSESSION));
		// Prints the visible text of the whole window to standard output as a debugging aid; it
		// asserts nothing.
		print(main.getWindow().getDecorView());
		assertEquals("十四届一次会议", AppConfig.getPeriodName(1));
		// Both class names are joined into one string, so a failure message shows what each
		// container holds.
		assertEquals("Tab1Fragment Tab2Fragment", main.getFragmentManager().findFragmentById(R.id.container_tab1).getClass().getSimpleName()
				+ " " + main.getFragmentManager().findFragmentById(R.id.container_tab2).getClass().getSimpleName());
		click(main, R.id.tab_proposal);
		assertEquals(View.GONE, main.findViewById(R.id.container_tab1).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.container_tab2).getVisibility());
	}

	/**
	 * Walks the view tree depth first and prints every shown TextView that has text. The loop
	 * condition also does the ViewGroup check, so a leaf view runs no iterations.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
			System.out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}

	@Test
	public void advertsShowWithTitlesAndOpenTheNoticeDetail() throws Exception {
		MainActivity_ main = start("zhangsan");
		// Waiting for the first advert's title also means the pager has its pages before page 1 is
		// selected.
		await(() -> text(main, R.id.pagerTitle).equals("县政协召开全体委员会议"));
		ViewPager pager = main.findViewById(R.id.pager);
		// Jumps to page 1 without smooth scrolling; the title is then read at once, with no wait.
		pager.setCurrentItem(1, false);
		assertEquals("委员视察乡村振兴工作", text(main, R.id.pagerTitle));
		pager.getChildAt(1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The intent for the second advert is compared as one string of class, title, category,
		// template and id.
		assertEquals(NoticeDetailActivity_.class.getName() + " 政协动态 2 02 102", intent.getComponent().getClassName() + " " + intent.getStringExtra("title")
				+ " " + intent.getIntExtra("category", 0) + " " + intent.getStringExtra("template") + " " + intent.getStringExtra("id"));
	}

	@Test
	public void badgeAddsUnreadChatsToTheServerCountAndHidesAtZero() throws Exception {
		// Creates the chat database before the screen starts. Its four rows hold 2 + 1 + 0 + '0' =
		// 3 unread chats, where the text '0' counts as zero.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("im_1.db", 0, null);
		db.execSQL("CREATE TABLE SessionList (notReadNum)");
		db.execSQL("INSERT INTO SessionList VALUES (2), (1), (0), ('0')");
		MainActivity_ main = start("zhangsan");
		// 6 is the 3 unread chats plus 3 from the server's count for zhangsan.
		await(() -> text(main, R.id.item2Count).equals("6"));
		// One read message lowers the badge from 6 to 5.
		main.sendBroadcast(new Intent(Tab1Fragment.ACTION_MESSAGE_MINUS));
		await(() -> text(main, R.id.item2Count).equals("5"));
		// A new session with 4 unread is added, and after the refresh the badge must move from 5
		// to 9.
		db.execSQL("INSERT INTO SessionList VALUES (4)");
		main.sendBroadcast(new Intent(Tab1Fragment.ACTION_REFRESH_SESSION));
		await(() -> text(main, R.id.item2Count).equals("9"));
		// Once the stub is stopped, sunqi's screen gets no server count at all.
		stub.stop();
		MainActivity_ none = start("sunqi");
		none.sendBroadcast(new Intent(Tab1Fragment.ACTION_REFRESH_SESSION));
		none.sendBroadcast(new Intent(Tab1Fragment.ACTION_MESSAGE_MINUS));
		// The badge keeps its number in its tag. After both broadcasts it must settle at 0, and a
		// badge at 0 is hidden.
		await(() -> Integer.valueOf(0).equals(none.findViewById(R.id.item2Count).getTag()));
		assertEquals(View.GONE, none.findViewById(R.id.item2Count).getVisibility());
	}

	@Test
	public void homeTilesOpenTheirScreensForMembers() throws Exception {
		MainActivity_ main = start("zhangsan");
		assertEquals("张三委员", text(main, R.id.userName));
		// opens returns the intent that was started, so tests can read its extras, as at tab8
		// below.
		opens(main, R.id.tab1_set, SettingActivity_.class, null);
		opens(main, R.id.tab1_container, LvzhiMyListActivity_.class, null);
		opens(main, R.id.tab2_container, MessageActivity_.class, null);
		opens(main, R.id.tab3_container, NoticeListActivity_.class, "通知公告");
		opens(main, R.id.tab4_container, ServiceActivity_.class, null);
		opens(main, R.id.tab5_container, LvzhiListActivity_.class, "提案列表");
		opens(main, R.id.tab6_container, QuarterActivity_.class, null);
		opens(main, R.id.tab7_container, MaterialCategoryActivity_.class, "履职成果");
		// tab7 and tab8 open the same category screen; the id extra 2 is what sets tab8 apart.
		assertEquals("2", opens(main, R.id.tab8_container, MaterialCategoryActivity_.class, "知情明政").getStringExtra("id"));
		// tab9 starts no screen and only shows the toast checked below.
		click(main, R.id.tab9_container);
		assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void staffSeeTheirGreetingAndNoMemberScreens() throws Exception {
		MainActivity_ main = start("wangwu");
		assertEquals("王五同志", text(main, R.id.userName));
		// Every member-only tile is clicked. None may start a screen, and the last toast must be
		// the staff refusal.
		click(main, R.id.tab1_container, R.id.tab5_container, R.id.tab2_lvzhi, R.id.tab2_ta_item1, R.id.tab2_ta_item2, R.id.tab2_ta_item3,
				R.id.tab2_ta_item4, R.id.tab2_ta_item5, R.id.tab6_container);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("机关人员不能使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statisticsOfTheFirstPeriodFillCountLabelsAndPieOnce() throws Exception {
		MainActivity_ main = start("zhangsan");
		click(main, R.id.tab_proposal);
		// The dialog that opens with the proposal tab is kept, so the counts are read only after
		// it closes.
		Dialog dialog = ShadowDialog.getLatestDialog();
		await(() -> !dialog.isShowing());
		// The total of 6 counts this period's proposals over all columns, and the server sends it
		// with every column row.
		assertEquals("十四届二次会议提案统计(共6条)", text(main, R.id.tab2_count1));
		ViewGroup labels = main.findViewById(R.id.tab2_columns1);
		// One label per column in the data, including columns with no proposals in this period. So
		// 3 of 6 shows as 50.0%, and an empty column shows as 0.0%.
		assertEquals(4, labels.getChildCount());
		assertEquals("经济建设 50.0%", ((TextView) labels.getChildAt(0)).getText().toString());
		assertEquals("文化教育 0.0%", ((TextView) labels.getChildAt(2)).getText().toString());
		click(main, R.id.tab_home, R.id.tab_proposal);
		// Leaving the tab and coming back must not show a new dialog, so the statistics load only
		// once.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void statisticsDialogClosesWhenNoRowsComeBack() throws Exception {
		// With the server stopped the request fails; the dialog must still close and the count
		// label must stay empty.
		stub.stop();
		MainActivity_ main = start("zhangsan");
		click(main, R.id.tab_proposal);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(main, R.id.tab2_count1));
	}

	@Test
	public void proposalTilesOpenTheirScreensForMembers() throws Exception {
		MainActivity_ main = start("zhangsan");
		opens(main, R.id.tab2_service, ServiceActivity_.class, null);
		opens(main, R.id.tab2_lvzhi, LvzhiMyListActivity_.class, null);
		opens(main, R.id.tab2_chart1, ProposalStatisticsActivity_.class, null);
		opens(main, R.id.tab2_ta_item1, ProposalSubmitActivity_.class, null);
		opens(main, R.id.tab2_ta_item2, LvzhiListActivity_.class, "提案列表");
		opens(main, R.id.tab2_ta_item3, ProposalListActivity_.class, null);
		opens(main, R.id.tab2_ta_item4, MessageListActivity_.class, "消息提醒");
		// ta_item2 and ta_item5 both open LvzhiListActivity_; the type extra 3 marks the feedback
		// list.
		assertEquals(3, opens(main, R.id.tab2_ta_item5, LvzhiListActivity_.class, "提案反馈").getIntExtra("type", 0));
		// These tiles start no screen and show the toast checked below.
		click(main, R.id.tab2_my_item1, R.id.tab2_my_item2, R.id.tab2_my_item3, R.id.tab2_my_item4, R.id.tab2_chart2, R.id.tab2_kaohe);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());
	}
}
