/*
 * Checks the records screens against activity created through the backend: fund records,
 * investment records with their contract and repayment plan, and the referral centre with its
 * friends list and paged history. invest() and the first test's withdrawal call backend actions
 * directly with the parameters the app sends, so records exist before a screen opens. loaded()
 * waits for an exact data row count, and cell() lays the list out so its rows have child views to
 * read.
 */
package com.ralvano.page5.myaccount;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;

import backendstub.Backend.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Fund and investment records, an investment's contract and plan, and the referral screens */
public class RecordsTest extends AppTestCase {
	private static final String PHONE = "13800000001";

	@Before
	public void loggedIn() {
		loginAs(PHONE);
	}

	/** Another client of the backend invests, as the invest screen does */
	private void invest(User user, String loanId, String amount) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", user.id);
		params.put("loanId", loanId);
		params.put("cuntMoney", amount);
		params.put("cashPassword", user.payPassword);
		backend.call("app_makeInvestment", params);
	}

	/**
	 * Waits until the adapter holds exactly rows data rows, header and footer views excluded.
	 */
	private static ListView loaded(Activity screen, int list, int rows) {
		ListView view = screen.findViewById(list);
		waitFor(rows + " rows", () -> view.getAdapter() != null
				&& view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount() == rows);
		return view;
	}

	private static String cell(ListView list, int row, int id) {
		// Measure and layout at 320 by 4000 make the list create child views without a window; the
		// row index is shifted past the headers.
		list.measure(0, 0);
		list.layout(0, 0, 320, 4000);
		return ((TextView) list.getChildAt(row + list.getHeaderViewsCount()).findViewById(id)).getText().toString();
	}

	@Test
	public void fundRecordsListRechargeInvestmentAndWithdrawal() throws Exception {
		User user = backend.userByPhone(PHONE);
		invest(user, "102", "1000");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", user.id);
		params.put("money", "500");
		params.put("cashPassword", com.ralvano.util.PwdForAESUtil.getinfoToString("pay123"));
		backend.call("app_doWithdrawals", params);
		ZijinRecordActivity records = open(ZijinRecordActivity.class);
		// Three records, newest first: withdrawal, investment, recharge; the time text is 19
		// characters long.
		ListView list = loaded(records, R.id.ZijinList, 3);
		assertEquals("提现", cell(list, 0, R.id.chongzhistyle));
		assertEquals("500.00", cell(list, 0, R.id.chongzhimoney));
		assertEquals(19, cell(list, 0, R.id.chongzhitime).length());
		assertEquals("投资", cell(list, 1, R.id.chongzhistyle));
		assertEquals("充值", cell(list, 2, R.id.chongzhistyle));
	}

	@Test
	public void investmentRecordOpensItsContractAndRepaymentPlan() throws Exception {
		invest(backend.userByPhone(PHONE), "102", "1200");
		TouziRecordActivity records = open(TouziRecordActivity.class);
		ListView list = loaded(records, R.id.TouziRecordList, 1);
		assertEquals("房产抵押2号", cell(list, 0, R.id.XiangmusTitle));
		// The contract and plan buttons sit in the first data row after the headers.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.showHetongButton).performClick();
		Activity contract = follow(records, HetongActivity.class);
		assertEquals("房产抵押2号", text(contract, R.id.TitleText));
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.huankuanplanButton).performClick();
		TZR_HuankuanPlanActivity plan = follow(records, TZR_HuankuanPlanActivity.class);
		ListView rows = loaded(plan, R.id.huankuanplanList, 6);
		// 1200 at 10% for 6 months in equal instalments: 10.00 interest in the first month
		assertEquals("10.00", cell(rows, 0, R.id.yujishouyi));
		assertEquals("等额本息", text(plan, R.id.titlecontent));
	}

	@Test
	public void aRefreshLeftPendingEndsWithTheScreen() {
		ActivityController<TouziRecordActivity> controller = Robolectric.buildActivity(TouziRecordActivity.class).setup();
		TouziRecordActivity records = controller.get();
		waitFor("the first load", () -> !ShadowDialog.getLatestDialog().isShowing());
		// A refresh is started and the screen torn down at once; advancing past the delay checks
		// that the pending refresh did nothing to the destroyed screen's list.
		records.onRefresh();
		records.finish();
		controller.pause().stop().destroy();
		advance(2000);
		assertEquals("no reload after the screen closed", View.VISIBLE, records.findViewById(R.id.TouziRecordList).getVisibility());
	}

	@Test
	public void referralCentreFriendsAndHistoryComeFromFriendsInvestments() throws Exception {
		// The friend registers with this user's phone as referrer and invests 200 twelve times,
		// shown as one friend and 12.00 unsettled, 1.00 per investment.
		User friend = backend.register("13700000002", "abc123", PHONE);
		friend.payPassword = "pay456";
		friend.balance = new java.math.BigDecimal("5000");
		for (int i = 0; i < 12; i++) {
			invest(friend, "102", "200");
		}
		YuanfenActivity centre = open(YuanfenActivity.class);
		waitFor("the summary", () -> text(centre, R.id.myfriends).startsWith("1"));
		assertEquals("12.00元", text(centre, R.id.weijiesuanText));

		click(centre, R.id.myfriendslayout);
		MyfriendsActivity friends = follow(centre, MyfriendsActivity.class);
		assertEquals("137****0002", cell(loaded(friends, R.id.myfriendsListView, 1), 0, R.id.phone));

		click(centre, R.id.historyrecordlayout);
		HistoryActivity history = follow(centre, HistoryActivity.class);
		// Twelve investments page as ten then two, and a refresh returns to the first ten, whose
		// top row earned 1.00.
		ListView list = loaded(history, R.id.historyListView, 10);
		View footer = (View) history.findViewById(R.id.xlistview_footer_hint_textview).getParent();
		footer.performClick();
		advance(2000);
		loaded(history, R.id.historyListView, 12);
		history.onRefresh();
		advance(2000);
		loaded(history, R.id.historyListView, 10);
		assertEquals("1.00", cell(list, 0, R.id.shouyi));
	}
}
