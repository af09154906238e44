/*
 * Logs in through LoginActivity's phone and password fields. A right password stores the backend
 * user's id. It then finishes with result code 16 when the caller passed goodlistisLogin, and
 * opens MainActivity otherwise. A wrong password shows the server's message and stores no id.
 * Empty or short input is caught on the screen with its own toasts.
 */
package com.ralvano.page2login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.main.MainActivity;
import com.ralvano.util.SharedpreferencesUitls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestCase {

	/**
	 * Each call opens a fresh LoginActivity with the given intent, so one test can try several
	 * inputs in a row.
	 */
	private static LoginActivity login(Intent intent, String phone, String password) {
		LoginActivity login = open(LoginActivity.class, intent);
		type(login, R.id.telEdit, phone);
		type(login, R.id.passwordEdit, password);
		click(login, R.id.LoginButton);
		return login;
	}

	private static Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
	}

	@Test
	public void rightPasswordStoresUserAndReturnsTheCodeTheCallerWaitsFor() {
		LoginActivity login = login(intent().putExtra("goodlistisLogin", true), "13800000001", "abc123");
		waitFor("the login", login::isFinishing);
		assertEquals(16, shadowOf(login).getResultCode());
		assertEquals(backend.userByPhone("13800000001").id, SharedpreferencesUitls.getUserId(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void withoutCallerOpensMain() {
		LoginActivity login = login(intent(), "13800000001", "abc123");
		waitFor("the login", login::isFinishing);
		follow(login, MainActivity.class);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		login(intent(), "13800000001", "wrong1");
		waitForToast("用户名或密码错误");
		assertNull(SharedpreferencesUitls.getUserId(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void emptyAndMalformedFieldsAreCheckedOnTheScreen() {
		login(intent(), "", "abc123");
		waitForToast("请输入手机号");
		// Seven digits, short of the eleven in the valid phone used elsewhere, gets the
		// malformed-phone toast.
		login(intent(), "1380000", "abc123");
		waitForToast("手机号不正确");
		login(intent(), "13800000001", "");
		waitForToast("请输入密码");
	}
}
