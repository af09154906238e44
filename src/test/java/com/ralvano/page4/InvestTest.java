/*
 * Works through a loan's detail screen and the screens reached from it. detail opens
 * GoodListDetailActivity for a loan id and waits for the amount text; invest then types an amount
 * and taps the invest button. The tests check the shown fields and the expected return, the
 * countdown of a loan not yet open and its stop on destroy, and the pre-checks before investing.
 * They also cover a full investment with the balance and investor list it changes, the recharge
 * offer for a low balance, and the description, risk and repayment pages.
 */
package com.ralvano.page4.goodlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.adapter.FengxianAdapter;
import com.ralvano.adapter.MyRiskAdapter;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page5.myaccount.ChongzhiActivity;
import com.ralvano.page5.myaccount.ShezhipaypwdActivity;
import com.ralvano.util.SelectTwoDialog;

import backendstub.Backend;
import backendstub.Backend.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.math.BigDecimal;

/** The loan detail's checks, the loan's pages, and investing */
public class InvestTest extends AppTestCase {
	/**
	 * The seeded user has a real name and pay password pay123, and starts with 10000, since
	 * investing 1000 leaves 9000.00.
	 */
	private static final String SEEDED = "13800000001";

	private static GoodListDetailActivity detail(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodListDetailActivity.class)
				.putExtra("id", id).putExtra("minmoney", "100");
		GoodListDetailActivity detail = open(GoodListDetailActivity.class, intent);
		waitFor("the loan", () -> text(detail, R.id.jineMountText).length() > 0);
		return detail;
	}

	/** Types an amount into the detail and taps invest */
	private static GoodListDetailActivity invest(String amount) {
		GoodListDetailActivity detail = detail("101");
		type(detail, R.id.moneyEdit, amount);
		click(detail, R.id.touziButton);
		return detail;
	}

	@Test
	public void detailShowsTheLoanAndTheExpectedReturnOfAnAmount() {
		GoodListDetailActivity detail = detail("101");
		assertEquals("车贷周转1号", text(detail, R.id.TitleText));
		assertEquals("40000.00", text(detail, R.id.jineMountText));
		assertEquals("20.0%", text(detail, R.id.wheelText));
		assertEquals("按月付息到期还本", text(detail, R.id.huankuanText));
		type(detail, R.id.moneyEdit, ".");
		assertTrue("a lone point leaves the grey button", detail.findViewById(R.id.ImtouziButton).isShown());
		type(detail, R.id.moneyEdit, "1000");
		// The expected return is waited for rather than read at once, because it is filled in only
		// after the amount changes.
		waitFor("the expected return", () -> "30.00元".equals(text(detail, R.id.shouyiMoneyText)));
	}

	@Test
	public void loanAboutToOpenCountsDownToItsOpening() {
		GoodListDetailActivity detail = detail("104");
		assertEquals("即将开始", text(detail, R.id.ImtouziButton));
		// the stand-in opens it an hour after it started: 0 hours and 59 minutes to go
		waitFor("the countdown", () -> text(detail, R.id.wheelText).startsWith("0:59"));
		assertFalse("not yet open", detail.findViewById(R.id.wheelText).isClickable());
	}

	@Test
	public void closedPageStopsItsCountdown() throws Exception {
		backend = new Backend();
		server.backend = backend;
		// Set before the activity is built, so the countdown starts under five seconds and the
		// wait below soon sees 0:00:0.
		backend.loans.get("104").put("opensInSeconds", 5);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodListDetailActivity.class).putExtra("id", "104");
		ActivityController<GoodListDetailActivity> controller = Robolectric.buildActivity(GoodListDetailActivity.class, intent).setup();
		GoodListDetailActivity detail = controller.get();
		waitFor("the countdown", () -> text(detail, R.id.wheelText).startsWith("0:00:0"));
		controller.pause().stop().destroy();
		// In a text like 0:00:04, substring(5) gives 04; that is 4 seconds, so the sleep is 1500 +
		// 4000 = 5500 ms, past the moment the loan would open.
		Thread.sleep(1500 + 1000 * Integer.parseInt(text(detail, R.id.wheelText).substring(5)));
		// Runs what the main looper queued during the sleep, so a countdown still running would
		// have written its final text by now.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals("项目开启", text(detail, R.id.wheelText));
	}

	@Test
	public void preChecksSendTheUserWhereTheStateRequires() {
		// Logged out, the first check is the login toast. A registered user without a real name
		// gets the SelectTwoDialog prompt. With a real name but no pay password, the user is sent
		// to ShezhipaypwdActivity with paypwdisset. The amounts 50 and 100.7 then each get their
		// own amount message.
		invest("1000");
		waitForToast("您还未登录，请先登录再进行投资");

		User user = backend.register("13700000002", "abc123", null);
		loginAs(user.phone);
		invest("1000");
		waitFor("the real-name prompt", () -> ShadowDialog.getLatestDialog() instanceof SelectTwoDialog);

		user.realName = "李四";
		GoodListDetailActivity detail = invest("1000");
		waitForToast("请先设置交易密码");
		assertTrue(follow(detail, ShezhipaypwdActivity.class).getIntent().getBooleanExtra("paypwdisset", false));

		invest("50");
		waitForToast("最低投资100.0元");
		invest("100.7");
		waitForToast("投资的金额必须为100.0的倍数");
	}

	@Test
	public void investingTakesTheBalanceAndShowsAmongTheInvestors() {
		loginAs(SEEDED);
		GoodListDetailActivity detail = invest("1000");
		TouziActivity pay = follow(detail, TouziActivity.class);
		assertEquals("1000", text(pay, R.id.spendmoneyText));
		type(pay, R.id.PayPasswordEdit, "wrong1");
		click(pay, R.id.PayButton);
		waitForToast("交易密码不正确");
		assertEquals("", text(pay, R.id.PayPasswordEdit));

		type(pay, R.id.PayPasswordEdit, "pay123");
		click(pay, R.id.PayButton);
		waitFor("the investment", pay::isFinishing);
		// setScale(2) makes the check independent of the scale the backend kept, since
		// BigDecimal.equals compares scale as well as value.
		assertEquals(new BigDecimal("9000.00"), backend.userByPhone(SEEDED).balance.setScale(2));

		GoodListDetailActivity again = detail("101");
		// The amount shown drops by the sum invested: 40000.00 before and 39000.00 after investing
		// 1000.
		assertEquals("39000.00", text(again, R.id.jineMountText));
		click(again, R.id.touzipeoplealayout);
		TouziRenActivity investors = follow(again, TouziRenActivity.class);
		ListView list = investors.findViewById(R.id.TouzirenList);
		waitFor("the investor", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals("138****0001", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.TouziNameText)).getText());
	}

	@Test
	public void balanceTooLowBringsTheRechargeDialog() {
		loginAs(SEEDED);
		// A balance of 500 is below the 1000 being invested, which brings the low-balance toast
		// and the recharge dialog.
		backend.userByPhone(SEEDED).balance = new BigDecimal("500");
		TouziActivity pay = follow(invest("1000"), TouziActivity.class);
		type(pay, R.id.PayPasswordEdit, "pay123");
		click(pay, R.id.PayButton);
		waitForToast("账户余额不足");
		clickInDialog(R.id.okText);
		follow(pay, ChongzhiActivity.class);
		click(pay, R.id.wangjiPaypwd);
		follow(pay, ForgetPaypwdActivity.class);
	}

	@Test
	public void loanPagesShowDescriptionRiskAndRepaymentPlan() {
		GoodListDetailActivity detail = detail("102");
		click(detail, R.id.xiangmuDetaillayout);
		GoodsDescribeActivity describe = follow(detail, GoodsDescribeActivity.class);
		waitFor("the description", () -> text(describe, R.id.describe_rongziText).length() > 0);
		assertEquals("房产抵押资金周转", text(describe, R.id.describe_rongziText));

		click(detail, R.id.fengxianlayout);
		FengxianCuoshiActivity risk = follow(detail, FengxianCuoshiActivity.class);
		waitFor("the risk texts", () -> text(risk, R.id.name).length() > 0);
		assertEquals("示例担保有限公司", text(risk, R.id.name));
		ListView pictures = risk.findViewById(R.id.pictures);
		// Off Wi-Fi the list holds FengxianAdapter with two entries. Once the shadow connectivity
		// reports a connected Wi-Fi network, a newly opened risk screen switches to MyRiskAdapter.
		assertTrue("off Wi-Fi the pictures wait for a tap", pictures.getAdapter() instanceof FengxianAdapter);
		assertEquals(2, pictures.getAdapter().getCount());
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		click(detail, R.id.fengxianlayout);
		FengxianCuoshiActivity onWifi = follow(detail, FengxianCuoshiActivity.class);
		ListView loaded = onWifi.findViewById(R.id.pictures);
		waitFor("the pictures on Wi-Fi", () -> loaded.getAdapter() instanceof MyRiskAdapter);

		click(detail, R.id.huankuanPlanlayout);
		JKR_HuankuanPlanActivity plan = follow(detail, JKR_HuankuanPlanActivity.class);
		ListView rows = plan.findViewById(R.id.jiekuanren_huankuanplanlist);
		// The first month's interest is the whole principal at a twelfth of the yearly rate:
		// 200000 × 0.10 / 12 = 1666.666…, shown rounded as 1666.67.
		waitFor("the plan", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		// 200000 at 10% over 6 months, equal instalments: 1666.67 interest in the first month
		assertEquals("1666.67", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.interest)).getText());
	}
}
