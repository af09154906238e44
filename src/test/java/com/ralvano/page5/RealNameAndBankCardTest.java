/*
 * Covers real-name verification, bank card binding and the account centre that reports both, for a
 * freshly registered user with no real name or card. verify() goes from the account centre to the
 * verification form and submits it; fillCard() puts a real name on the backend, walks the bank and
 * province pickers and submits the bind form. Tests then check toasts, the user record and what
 * other screens show.
 */
package com.ralvano.page5.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.page2login.LoginActivity;

import backendstub.Backend.User;

import org.junit.Before;
import org.junit.Test;

/** Real-name verification, binding a bank card, and the account centre that shows both */
public class RealNameAndBankCardTest extends AppTestCase {
	private User user;

	@Before
	public void newUser() {
		// Registered with a null third argument and logged in, so the record starts with no real
		// name and no card.
		user = backend.register("13700000002", "abc123", null);
		loginAs(user.phone);
	}

	/**
	 * Follows the picker the caller started and clicks the given row of its list; the picker is
	 * returned so its result can be handed back with deliver().
	 */
	private static <T extends Activity> T pickRow(Activity caller, Class<T> picker, int list, int row) {
		T opened = follow(caller, picker);
		ListView listView = opened.findViewById(list);
		listView.performItemClick(listView.getChildAt(row), row, row);
		return opened;
	}

	private void verify(String name, String idCard) {
		ZhanghuCenterActivity centre = open(ZhanghuCenterActivity.class);
		click(centre, R.id.zhuanghu_shimingrenzhenglayout);
		ShimingrenzhengActivity verify = follow(centre, ShimingrenzhengActivity.class);
		type(verify, R.id.Username, name);
		type(verify, R.id.cardNum, idCard);
		click(verify, R.id.centershimingbutton);
	}

	@Test
	public void verifiedNameShowsInAccountCentreAndBankCardScreen() {
		verify("李四", "11010519491231002X");
		waitForToast("实名认证成功");
		assertEquals("李四", user.realName);
		ZhanghuCenterActivity centre = open(ZhanghuCenterActivity.class);
		waitFor("the real name", () -> "李四".equals(text(centre, R.id.Truename)));
		BundleBankCardActivity bind = open(BundleBankCardActivity.class);
		click(bind, R.id.RealnameLayout);
		waitFor("the real name", () -> "李四".equals(text(bind, R.id.realNameText)));
	}

	@Test
	public void badIdNumbersAreRefused() {
		verify("李四", "11010519491231002*");
		waitForToast("请输入正确的身份证号");
		// The first number has a character the format check refuses; the second has the right
		// length and characters but is still refused, with another message.
		verify("李四", "110105194912310021");
		waitForToast("身份证号码不正确");
		assertNull(user.realName);
	}

	private BundleBankCardActivity fillCard(String branch) {
		// The real name is set on the backend directly, and the centre must read the card as
		// unbound before the form is reached.
		user.realName = "李四";
		ZhanghuCenterActivity centre = open(ZhanghuCenterActivity.class);
		waitFor("the card state", () -> "未绑定".equals(text(centre, R.id.bankNum)));
		click(centre, R.id.Bankguanlilayout);
		BundleBankCardActivity bind = follow(centre, BundleBankCardActivity.class);
		type(bind, R.id.bindbankcard, "6222020200112233");
		click(bind, R.id.banknumlayout);
		// Row 5 of the bank list comes back as the code shown in the bank field.
		deliver(bind, pickRow(bind, OpenbankActivity.class, R.id.BankList, 5));
		assertEquals("CMB", text(bind, R.id.bankNumText));
		click(bind, R.id.openprovincelayout);
		// The province picker lists cities in the same list after row 4 is picked, so time is
		// advanced before the city at row 1 is clicked, and only then is the result delivered.
		ProvicneActivity province = pickRow(bind, ProvicneActivity.class, R.id.provincelist, 4);
		ListView cities = province.findViewById(R.id.provincelist);
		advance(100);
		cities.performItemClick(cities.getChildAt(1), 1, 1);
		deliver(bind, province);
		assertEquals("广东", text(bind, R.id.Province));
		assertEquals("深圳", text(bind, R.id.opencity));
		type(bind, R.id.yuliuPhoneEdit, "13700000002");
		type(bind, R.id.subbranchText, branch);
		click(bind, R.id.bankfinishButton);
		return bind;
	}

	@Test
	public void bankCardIsBoundAndShownByAccountCentreAndWithdraw() {
		BundleBankCardActivity bind = fillCard("深圳南山支行");
		waitForToast("绑定银行卡成功");
		// A successful bind finishes the screen with result code 9.
		assertEquals(9, org.robolectric.Shadows.shadowOf(bind).getResultCode());
		assertEquals("6222020200112233", user.cardNo);
		assertEquals("深圳南山支行", user.bankBranch);
		ZhanghuCenterActivity centre = open(ZhanghuCenterActivity.class);
		// The centre shows the last four digits and the bank name.
		waitFor("the card", () -> "尾号2233 招商银行".equals(text(centre, R.id.bankNum)));
		TixianActivity withdraw = open(TixianActivity.class);
		waitFor("the card", () -> text(withdraw, R.id.bankmessage).contains("尾号2233"));
	}

	@Test
	public void emptyBranchIsAskedFor() {
		fillCard("");
		waitForToast("请输入开户支行地址");
		// An empty branch stops the bind before the backend stores a card.
		assertNull(user.cardNo);
	}

	@Test
	public void accountCentreAsksForLoginWhenLoggedOut() {
		// With no saved user id the centre starts the login screen for a result.
		com.ralvano.util.SharedpreferencesUitls.clearUserId(org.robolectric.RuntimeEnvironment.getApplication());
		ZhanghuCenterActivity centre = open(ZhanghuCenterActivity.class);
		assertEquals(LoginActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(centre).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
