/*
 * Each test moves one password through its screen and then reads the backend's stored user to see
 * the new value. Screens that need an SMS code first tap their send button. The test waits until
 * the backend has issued a code for that phone and purpose string, then types the same code back.
 * Login and pay passwords use different purpose strings. The seeded phone starts with login
 * password abc123 and pay password pay123, as the old values typed here show.
 */
package com.ralvano.page2login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.page4.goodlist.ForgetPaypwdActivity;
import com.ralvano.page5.myaccount.ShezhipaypwdActivity;
import com.ralvano.page5.myaccount.UpdateLoginpwdActivity;
import com.ralvano.page5.myaccount.UpdatePaypwdActivity;
import com.ralvano.page5.myaccount.ZhanghuCenterActivity;
import com.ralvano.util.SharedpreferencesUitls;

import backendstub.Backend.User;

import org.junit.Test;

/** Forgotten and changed login passwords, and the pay password: set, change, forgotten */
public class PasswordTest extends AppTestCase {
	/**
	 * The seeded user; only payPasswordIsSetWhenTheUserHasNone works on a freshly registered one
	 * instead.
	 */
	private static final String PHONE = "13800000001";

	private void sendCodeAndWait(Activity screen, int button, String codeString) {
		click(screen, button);
		// smsCode stays null until the backend has issued a code for this phone and purpose, so
		// the wait ends once the tap's request has been served.
		waitFor("the SMS code", () -> smsCode(PHONE, codeString) != null);
	}

	@Test
	public void forgottenLoginPasswordIsResetWithTheSmsCode() {
		ForgetpwdActivity forget = open(ForgetpwdActivity.class);
		type(forget, R.id.telEditText, PHONE);
		sendCodeAndWait(forget, R.id.huoquyanzhengmabutton, "find_login_password_by_mobile");
		type(forget, R.id.yanzhengmaEdit, smsCode(PHONE, "find_login_password_by_mobile"));
		// The reset succeeds with 002X in shenfenEdit for the seeded user.
		type(forget, R.id.shenfenEdit, "002X");
		type(forget, R.id.newPasswordEdit, "new456");
		click(forget, R.id.okpasswordButton);
		waitFor("the reset", forget::isFinishing);
		assertEquals("new456", backend.userByPhone(PHONE).password);
	}

	@Test
	public void loginPasswordIsChangedFromTheAccountCentre() {
		loginAs(PHONE);
		ZhanghuCenterActivity centre = open(ZhanghuCenterActivity.class);
		click(centre, R.id.setLoginlayout);
		UpdateLoginpwdActivity update = follow(centre, UpdateLoginpwdActivity.class);
		type(update, R.id.oldpwd, "abc123");
		type(update, R.id.xinupdatepwd, "new456");
		type(update, R.id.comfimnewpwd, "new456");
		sendCodeAndWait(update, R.id.getMessage, "find_login_password_by_mobile");
		type(update, R.id.yanzheng, smsCode(PHONE, "find_login_password_by_mobile"));
		click(update, R.id.confimUpdatepwd);
		waitForToast("登录密码已修改, 请重新登录");
		assertEquals("new456", backend.userByPhone(PHONE).password);
		// The new password must reach the server, while any copy stored on the phone must differ
		// from the plain text.
		assertNotEquals("the phone keeps no plain password", "new456", SharedpreferencesUitls.getUserPassword(update));
		follow(update, LoginActivity.class);
	}

	@Test
	public void payPasswordIsSetWhenTheUserHasNone() {
		// A freshly registered user has no pay password, so the account centre's check starts the
		// set-password screen instead of the change screen.
		User user = backend.register("13700000002", "abc123", null);
		loginAs(user.phone);
		ZhanghuCenterActivity centre = open(ZhanghuCenterActivity.class);
		click(centre, R.id.Jiaoyilayout);
		waitFor("the pay password check", () -> shadowStarted(centre) != null);
		// The started intent is turned into a real activity, so the screen runs with whatever
		// extras the account centre put on it.
		ShezhipaypwdActivity set = open(ShezhipaypwdActivity.class, shadowStarted(centre));
		type(set, R.id.updatepayEdit, "pay456");
		type(set, R.id.updateconfim, "pay456");
		click(set, R.id.updatepaypwdButton);
		waitFor("the pay password", set::isFinishing);
		assertEquals("pay456", user.payPassword);
	}

	@Test
	public void payPasswordIsChangedWithTheOldOneAndTheSmsCode() {
		loginAs(PHONE);
		UpdatePaypwdActivity update = open(UpdatePaypwdActivity.class);
		type(update, R.id.oldpaypwd, "pay123");
		type(update, R.id.updatenewpwd, "pay456");
		type(update, R.id.updateconfim, "pay456");
		sendCodeAndWait(update, R.id.yanzhengmaAnniu, "find_cash_password_by_mobile");
		type(update, R.id.duanxin, smsCode(PHONE, "find_cash_password_by_mobile"));
		click(update, R.id.updatepayButton);
		waitFor("the change", update::isFinishing);
		assertEquals("pay456", backend.userByPhone(PHONE).payPassword);
	}

	@Test
	public void forgottenPayPasswordIsResetWithTheSmsCode() {
		loginAs(PHONE);
		ForgetPaypwdActivity forget = open(ForgetPaypwdActivity.class);
		type(forget, R.id.updateconfim, "pay789");
		sendCodeAndWait(forget, R.id.yanzhengmaAnniu, "find_cash_password_by_mobile");
		type(forget, R.id.duanxin, smsCode(PHONE, "find_cash_password_by_mobile"));
		click(forget, R.id.updatepayButton);
		waitFor("the reset", forget::isFinishing);
		assertTrue("pay789".equals(backend.userByPhone(PHONE).payPassword));
	}
}
