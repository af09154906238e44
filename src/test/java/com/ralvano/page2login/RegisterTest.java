/*
 * Registers a new phone through the register link on LoginActivity. registerScreen types the phone
 * and calls onFocusChange directly, which starts the check for a taken phone. sendCode waits until
 * the code button is clickable, taps it, sees the 60-second countdown label and waits for the
 * backend's code. A right code, password and referrer create the user with that referrer, log them
 * in and open ShimingrenzhengActivity with where set. A wrong code, a taken phone or an unticked
 * agreement each end in a toast.
 */
package com.ralvano.page2login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.example.ydcy.R;
import com.ralvano.AppTestCase;
import com.ralvano.page5.myaccount.ShimingrenzhengActivity;
import com.ralvano.util.SharedpreferencesUitls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestCase {
	private static final String PHONE = "13912345678";

	/** Types the phone and leaves the field, which asks whether the phone is taken */
	private RegisterActivity registerScreen(String phone) {
		LoginActivity login = open(LoginActivity.class);
		// A performed click works even on a zero-width view, so the width check is what proves the
		// layout really shows the button.
		assertTrue("the register button has a size", login.findViewById(R.id.RegisterImage).getWidth() > 0);
		click(login, R.id.RegisterImage);
		RegisterActivity register = follow(login, RegisterActivity.class);
		type(register, R.id.telEditText, phone);
		// Passing false to onFocusChange simulates the field losing focus, which is the moment the
		// screen checks the phone.
		register.onFocusChange(register.findViewById(R.id.telEditText), false);
		return register;
	}

	private void sendCode(RegisterActivity register) {
		waitFor("the code button", () -> register.findViewById(R.id.huoqubutton).isClickable());
		click(register, R.id.huoqubutton);
		assertEquals("60秒", text(register, R.id.huoqubutton));
		waitFor("the SMS code", () -> smsCode(PHONE, "register_by_mobile_number") != null);
	}

	@Test
	public void registersWithTheSmsCodeThenLogsInAndAsksForRealName() {
		RegisterActivity register = registerScreen(PHONE);
		sendCode(register);
		type(register, R.id.yanzhengmaEdit, smsCode(PHONE, "register_by_mobile_number"));
		type(register, R.id.PaswordEditText, "abc123");
		type(register, R.id.tuijianTel, "13800000001");
		click(register, R.id.NextButton);
		waitFor("the login after registering", () -> register.isFinishing());
		assertTrue(follow(register, ShimingrenzhengActivity.class).getIntent().getBooleanExtra("where", false));
		String id = SharedpreferencesUitls.getUserId(RuntimeEnvironment.getApplication());
		assertEquals(backend.userByPhone(PHONE).id, id);
		assertEquals("13800000001", backend.userByPhone(PHONE).referrer);
	}

	@Test
	public void takenPhoneIsRefused() {
		registerScreen("13800000001");
		waitForToast("该手机号已注册");
	}

	@Test
	public void wrongCodeIsRefused() {
		RegisterActivity register = registerScreen(PHONE);
		sendCode(register);
		// Types whichever of two six-digit codes differs from the issued one, so the code is wrong
		// whatever the backend chose.
		type(register, R.id.yanzhengmaEdit, "000000".equals(smsCode(PHONE, "register_by_mobile_number")) ? "111111" : "000000");
		type(register, R.id.PaswordEditText, "abc123");
		click(register, R.id.NextButton);
		waitForToast("验证码错误");
		assertEquals(null, backend.userByPhone(PHONE));
	}

	@Test
	public void emptyPhoneAndUntickedAgreementGetTheScreensMessages() {
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = controller.get();
		click(register, R.id.NextButton);
		waitForToast("请输入手机号");
		// Two taps leave the agreement unticked, as the toast and the gou_normal check below show.
		click(register, R.id.xieyigou);
		click(register, R.id.xieyigou);
		type(register, R.id.telEditText, "13800000001");
		register.onFocusChange(register.findViewById(R.id.telEditText), false);
		waitForToast("请您先确认协议再进行注册");

		// Pausing, stopping and resuming the activity checks that coming back to the screen does
		// not reset the agreement mark.
		controller.pause().stop().restart().start().resume();
		ImageView agreement = register.findViewById(R.id.xieyigou);
		assertEquals("still unticked after a return", R.drawable.gou_normal, shadowOf(agreement.getDrawable()).getCreatedFromResId());
		// Clears the recorded toasts so the next wait needs a fresh agreement toast, not the one
		// already shown.
		ShadowToast.reset();
		type(register, R.id.telEditText, PHONE);
		type(register, R.id.PaswordEditText, "abc123");
		click(register, R.id.NextButton);
		waitForToast("请您先确认协议再进行注册");
		assertNull(backend.userByPhone(PHONE));
	}
}
