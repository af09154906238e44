/*
 * Exercises the account tab, card and barcode recharge, and withdrawal as one logged-in user whose
 * backend record the tests read and change directly. Each test logs in first, then either opens
 * the account tab through the main activity or opens a money screen on its own. Assertions check
 * both what the screens show and the balance, card and pay password held by the backend, so a
 * field changed in a test is seen by the app on its next request.
 */
package com.ralvano.page5.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.baofoo.sdk.vip.BaofooPayActivity;
import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesUitls;

import backendstub.Backend.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** My account, recharge (card and barcode) and withdraw */
public class MoneyTest extends AppTestCase {
	private static final String PHONE = "13800000001";
	/**
	 * The backend's record for the logged-in phone; tests change its balance, card or pay password
	 * before or during a flow.
	 */
	private User user;
	/**
	 * Set by account() so tests can switch tabs afterwards.
	 */
	private MainActivity main;

	@Before
	public void loggedIn() {
		user = backend.userByPhone(PHONE);
		loginAs(PHONE);
	}

	/**
	 * Opens the main activity on tab index 2 and waits until the available balance text is filled,
	 * which marks the totals as loaded.
	 */
	private MyColleyActivity account() {
		main = open(MainActivity.class);
		main.getTabHost().setCurrentTab(2);
		MyColleyActivity account = tab(main, "mycolley");
		waitFor("the totals", () -> text(account, R.id.availableBalance).length() > 0);
		return account;
	}

	@Test
	public void myAccountShowsTotalsUnreadBadgeAndOpensItsScreens() {
		MyColleyActivity account = account();
		assertEquals("10000.00", text(account, R.id.availableBalance));
		assertEquals("10000.00", text(account, R.id.totalAssets));
		assertEquals("张三", text(account, R.id.userName));
		waitFor("the unread badge", () -> account.findViewById(R.id.mesNumber).getVisibility() == View.VISIBLE);

		// Tapping the total assets row toggles the earnings row; after a tap on the earnings row,
		// or after a tab return, a single tap on assets must still show it.
		click(account, R.id.totalAssetsLayout);
		assertEquals(View.VISIBLE, account.findViewById(R.id.totalEarningsLayout).getVisibility());
		click(account, R.id.totalEarningsLayout);
		click(account, R.id.totalAssetsLayout);
		assertEquals("one tap shows the earnings row again", View.VISIBLE,
				account.findViewById(R.id.totalEarningsLayout).getVisibility());
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(2);
		click(account, R.id.totalAssetsLayout);
		assertEquals("after a return one tap shows the earnings row", View.VISIBLE,
				account.findViewById(R.id.totalEarningsLayout).getVisibility());

		// Rows and screens are paired by index, so both arrays must keep the same order and
		// length.
		int[] rows = { R.id.headLayout, R.id.rechargeLayout, R.id.withdrawLayout, R.id.investRecordLayout,
				R.id.fundRecordLayout, R.id.yuanFenLayout };
		Class<?>[] screens = { ZhanghuCenterActivity.class, ChongzhiActivity.class, TixianActivity.class,
				TouziRecordActivity.class, ZijinRecordActivity.class, YuanfenActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(account, rows[i]);
			follow(account, screens[i].asSubclass(android.app.Activity.class));
		}
	}

	@Test
	public void offlineShowsTheLastSavedTotals() {
		account();
		// The backend balance changes to 1 while the app is offline, so the screen must show the
		// 10000.00 it kept from the first load.
		user.balance = BigDecimal.ONE;
		offline();
		MyColleyActivity again = account();
		assertEquals("10000.00", text(again, R.id.availableBalance));
	}

	@Test
	public void rechargeOrderOpensThePayScreenWhichAnswersUnpaidUntilPaid() {
		user.cardNo = "6222020200112233";
		ChongzhiActivity recharge = open(ChongzhiActivity.class);
		waitFor("the card", () -> text(recharge, R.id.chongzhiBankText).length() > 0);
		// The first six and last five digits stay, with eight asterisks between them; here five
		// hidden digits become eight asterisks.
		assertEquals("622202********12233", text(recharge, R.id.chongzhiBankText));
		// A lone dot fails the 100 minimum before any order is made.
		type(recharge, R.id.chongzhiEdit, ".");
		click(recharge, R.id.querenchongzhi);
		waitForToast("对不起,每笔充值的金额必须大于或等于100,请重新输入您所要充值的金额");
		type(recharge, R.id.chongzhiEdit, "500");
		click(recharge, R.id.querenchongzhi);
		BaofooPayActivity pay = follow(recharge, BaofooPayActivity.class);
		// The pay screen's token must name an order the backend created; that screen finishes
		// cancelled, and the balance stays at 10000 until the order is paid, adding 500.
		assertTrue(backend.orders.containsKey(pay.getIntent().getStringExtra("PAY_TOKEN")));
		assertTrue(pay.isFinishing());
		assertEquals(android.app.Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(pay).getResultCode());
		assertEquals(new BigDecimal("10000"), user.balance);
		backend.payOrder(BaofooPayActivity.lastToken);
		assertEquals(new BigDecimal("10500"), user.balance);
	}

	@Test
	public void rechargeWithoutCardOpensOneBindScreenAndShowsTheCardOnReturn() {
		user.cardNo = null;
		// Built by hand so the test keeps the controller and can pause and resume the screen
		// later.
		ActivityController<ChongzhiActivity> controller = Robolectric.buildActivity(ChongzhiActivity.class).setup();
		ChongzhiActivity recharge = controller.get();
		waitFor("the bind-card prompt", () -> ShadowDialog.getLatestDialog() instanceof SelectTwoDialog);
		assertEquals("银行卡绑定", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titltcontent)).getText());
		clickInDialog(R.id.okText);
		follow(recharge, BundleBankCardActivity.class);
		// No second bind-card screen may have started after the one followed.
		assertNull("one bind-card screen", shadowStarted(recharge));
		user.cardNo = "6222020200112233";
		// Pausing and resuming makes the screen load the card again, now that the backend has one.
		controller.pause().resume();
		waitFor("the bound card", () -> "622202********12233".equals(text(recharge, R.id.chongzhiBankText)));
		// A pause after finish must not start a load, so the latest dialog must not be showing.
		recharge.finish();
		controller.pause();
		assertFalse("a closing screen loads nothing", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void barcodeRechargeIsPolledUntilTheOrderIsPaid() {
		ImprinterzhiActivity barcode = open(ImprinterzhiActivity.class);
		type(barcode, R.id.et_recharge, ".");
		click(barcode, R.id.bt_affirm);
		waitForToast("对不起,每笔充值的金额必须大于或等于100,请重新输入您所要充值的金额");
		type(barcode, R.id.et_recharge, "300");
		click(barcode, R.id.bt_affirm);
		// The order code starts with TL and a barcode image is drawn for it.
		waitFor("the order code", () -> text(barcode, R.id.tv_coding).startsWith("TL"));
		assertTrue(((ImageView) barcode.findViewById(R.id.iv_barcode)).getDrawable() != null);
		String order = text(barcode, R.id.tv_coding);
		// The screen polls the backend and stays open while the order is unpaid; paying it lets
		// the next poll finish the screen and credit 300.
		waitFor("an unpaid poll", () -> !barcode.isFinishing() && backend.orders.containsKey(order));
		assertFalse(barcode.isFinishing());
		backend.payOrder(order);
		waitFor("the paid poll", barcode::isFinishing);
		assertEquals(new BigDecimal("10300"), user.balance);
	}

	@Test
	public void barcodeWithoutAnOrderNumberTakesAnotherTry() {
		// With no user id saved the order cannot be requested, so a login toast shows and the
		// confirm button stays clickable for another try.
		SharedpreferencesUitls.clearUserId(RuntimeEnvironment.getApplication());
		ImprinterzhiActivity barcode = open(ImprinterzhiActivity.class);
		type(barcode, R.id.et_recharge, "300");
		click(barcode, R.id.bt_affirm);
		waitForToast("请先登录");
		assertTrue(barcode.findViewById(R.id.bt_affirm).isClickable());
	}

	@Test
	public void withdrawShowsTheFeeAndTakesTheAmount() {
		TixianActivity withdraw = open(TixianActivity.class);
		waitFor("the card", () -> text(withdraw, R.id.bankmessage).length() > 0);
		type(withdraw, R.id.shurujineEdit, ".");
		// A lone dot yields no fee text.
		assertEquals("", text(withdraw, R.id.prompt));
		type(withdraw, R.id.shurujineEdit, "1000");
		// For 1000 the fee is 2.00 and 998.00 arrives, yet the balance drops by the full 1000; it
		// is compared at two decimals because BigDecimal equals also compares scale.
		waitFor("the fee", () -> "手续费为2.00元,实际到帐金额为998.00元".equals(text(withdraw, R.id.prompt)));
		type(withdraw, R.id.paypwd, "pay123");
		click(withdraw, R.id.tixianquedingpay);
		waitFor("the withdrawal", withdraw::isFinishing);
		assertEquals(new BigDecimal("9000.00"), user.balance.setScale(2));
	}

	@Test
	public void withdrawAboveTheBalanceOrWithoutPayPasswordIsRefused() {
		TixianActivity withdraw = open(TixianActivity.class);
		waitFor("the card", () -> text(withdraw, R.id.bankmessage).length() > 0);
		type(withdraw, R.id.shurujineEdit, "20000");
		type(withdraw, R.id.paypwd, "pay123");
		click(withdraw, R.id.tixianquedingpay);
		waitForToast("提现金额超过可用余额");
		// With the pay password removed on the backend, the same click sends the user to set one,
		// and nothing sets it in between.
		user.payPassword = null;
		click(withdraw, R.id.tixianquedingpay);
		waitForToast("请先设置交易密码");
		follow(withdraw, ShezhipaypwdActivity.class);
		assertNull(user.payPassword);
	}
}
