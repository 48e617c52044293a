/*
 * Checks how the app reacts when requests fail: a stale sign-in token, a stopped backend, a device
 * with no active network, and an answer that is not JSON. Each test signs in through the app
 * against the local backend and triggers requests by tapping tabs or screens. It then checks the
 * toasts, dialogs, saved login and the activity that follows. Toast counts come from ShadowToast
 * and add up over the whole test, so checks made after earlier toasts count from a recorded total.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.laboa.activity.LoginActivity;
import com.bm.laboa.activity.mine.ChangePasswordActivity;
import com.bm.laboa.fragment.FourthFragment;
import com.bm.laboa.utils.Constants;
import com.bm.laboa.utils.ShareUtils;
import com.bm.laboa.widget.MyYesNoDialog;

import org.junit.Test;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class NetManagerTest extends AppTestCase {

	/** The same user signs in on another device, which makes this device's token stale. */
	private void otherDeviceSignsIn(String username, String password) throws Exception {
		// The sign-in is posted straight to the backend rather than through the app, so the app
		// keeps its older token. Asserting status 0 makes the test stop here if this second
		// sign-in is refused.
		assertEquals(0, post("/mobi/login/login", "username", username, "password", password).get("status").getAsInt());
	}

	@Test
	public void staleTokenAsksToSignInAgain() throws Exception {
		MainActivity first = signIn("zhangwei", "abc123");
		// Waiting for the profile name means the first token has been used successfully before it
		// goes stale.
		waitUntil(() -> "张伟".equals(((TextView) first.findViewById(R.id.tv_item_name)).getText().toString()));
		otherDeviceSignsIn("zhangwei", "abc123");
		// Tapping tab 2 sends a request that still carries the stale token.
		first.findViewById(R.id.ll_bt2).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyYesNoDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.tv_yes).performClick();
		// Elsewhere in these tests the saved login reads "user-password"; "0" is what it reads
		// once confirming the dialog has cleared it.
		assertEquals("0", ShareUtils.onGetName(first));
		// stopped is the push stub's own flag, so this shows stopPush was called as the screen
		// closed.
		assertTrue(first.isFinishing() && JPushInterface.stopped);
		LoginActivity login = follow(first, LoginActivity.class);
		// The login screen opens with an empty user name, so the signed-out name is not carried
		// over.
		assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
	}

	@Test
	public void failedRequestAndNoNetworkReachTheScreen() {
		MainActivity main = signIn("liuyang", "ly666888");
		waitUntil(() -> "刘洋".equals(((TextView) main.findViewById(R.id.tv_item_name)).getText().toString()));
		// With the backend stopped, every later request is refused at connect time.
		backend.stop();
		main.findViewById(R.id.ll_bt1).performClick();
		// after the sign-in toast, each of the two requests hands its failure to the screen
		waitUntil(() -> ShadowToast.shownToastCount() == 3);
		// The exception's own message reaches the toast unchanged.
		assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());

		// a failed password change is no success: the screen stays and so does the saved login
		main.findViewById(R.id.ll_bt4).performClick();
		// The fragment is added after the tab switch, so the test waits before looking it up.
		waitUntil(() -> fragment(main, FourthFragment.class) != null);
		fragment(main, FourthFragment.class).findViewById(R.id.tv_right_text_btn).performClick();
		ChangePasswordActivity pw = follow(main, ChangePasswordActivity.class);
		type(pw, R.id.tv_oldpassword, "ly666888");
		type(pw, R.id.tv_newpassword, "ly123456");
		type(pw, R.id.tv_resultpassword, "ly123456");
		pw.findViewById(R.id.tv_comit).performClick();
		// On this screen the failure shows in the hint field, so the check reads that field rather
		// than the toasts.
		waitUntil(() -> "Connection refused".equals(text(pw.getWindow().getDecorView(), R.id.tv_hint)));
		assertFalse(pw.isFinishing());
		assertEquals("liuyang-ly666888", ShareUtils.onGetName(main));

		// Counting from here makes the next check independent of how many toasts the password
		// attempt produced.
		int shown = ShadowToast.shownToastCount();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports that the device has no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.ll_bt1).performClick();
		// No view changes here that could be waited on, so a fixed settle lets both toasts arrive
		// before they are counted.
		settle(500);
		// Two new toasts, the later of them the no-network text, e.g. 5 shown before means 7 now.
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		assertEquals("当前没有网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answerThatIsNoJsonFailsLikeALostConnection() {
		// the backend's notice page stands for a server that answers with a web page
		Constants.MainUrl = backend.url() + "/mobi/notice/findDetailById?";
		LoginActivity login = typeLogin("zhangwei", "abc123");
		// One toast, a closed loading dialog and a login screen that stays open match what a
		// refused connection gives.
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
	}
}
