/*
 * Checks login validation, a wrong password, a successful sign-in and the automatic sign-in from
 * saved credentials. typeLogin fills and submits the login form. follow picks up the activity that
 * was started. A fresh LoginActivity built after a success must fill in the saved account and sign
 * in by itself, replacing MainApp.login.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.bm.laboa.activity.LoginActivity;
import com.bm.laboa.entity.Login;
import com.bm.laboa.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void emptyAccountIsRefused() {
		// The three cases are an empty account, an empty password and a 5-character password,
		// which is outside the 6 to 18 character rule.
		LoginActivity a = typeLogin("", "abc123");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		LoginActivity b = typeLogin("zhangwei", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		LoginActivity c = typeLogin("zhangwei", "abc12");
		assertEquals("密码位数为6-18位", ShadowToast.getTextOfLatestToast());
		// After settling, exactly 3 toasts must have been shown, so each refusal shows one toast
		// and nothing else posts another.
		settle(500);
		assertEquals(3, ShadowToast.shownToastCount());
		for (LoginActivity login : new LoginActivity[] { a, b, c })
			assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void signInSavesCredentialsAndSignsInAgainOnNextStart() {
		LoginActivity login = typeLogin("lina", "lina2017");
		waitForToast("密码错误");
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
		// A failed login leaves the stored name value at "0".
		assertEquals("0", ShareUtils.onGetName(login));

		type(login, R.id.et_password, "lina2016");
		login.findViewById(R.id.btn_login).performClick();
		MainActivity main = follow(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		Login first = MainApp.login;
		assertEquals("2", first.getUserid());
		// A successful login stores the account and password joined by a hyphen.
		assertEquals("lina-lina2016", ShareUtils.onGetName(main));

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("lina", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
		follow(again, MainActivity.class);
		// The automatic sign-in builds a new Login object rather than keeping the old one.
		assertNotSame(first, MainApp.login);
		assertEquals("2", MainApp.login.getUserid());
	}

	@Test
	public void savedPasswordWithAHyphenSignsInAgain() throws Exception {
		// The password is changed to one containing a hyphen. The saved value also uses a hyphen
		// as separator, so this checks that the split still gives back the whole password.
		post("/mobi/personal/updatePassword", "userid", "2", "oldpassword", "lina2016", "newpassword", "lina-2016");
		follow(typeLogin("lina", "lina-2016"), MainActivity.class);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("lina-2016", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
		follow(again, MainActivity.class);
	}
}
