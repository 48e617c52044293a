package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.laboa.activity.LoginActivity;
import com.bm.laboa.utils.Constants;
import com.bm.laboa.widget.CalendarView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.concurrent.Callable;

import backend.Backend;

/** Starts the backend stand-in on a free port for each test and signs in as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start(0);
		Constants.MainUrl = backend.url();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds, for at most thirty seconds. */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** Idles the main looper for a while, long enough for a sent request to be answered. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	protected static void waitForToast(final String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another one and builds that one from its intent. */
	protected static <T extends Activity> T follow(final Activity from, Class<T> next) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Hands a finished child's result back to the activity that started it. */
	protected static void answer(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static LoginActivity typeLogin(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, username);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Signs in through LoginActivity and starts the MainActivity it opens. */
	protected static MainActivity signIn(String username, String password) {
		return follow(typeLogin(username, password), MainActivity.class);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The view of the activity's fragment of exactly this class, or null. */
	protected static View fragment(FragmentActivity a, Class<?> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f != null && f.getClass() == c)
				return f.getView();
		return null;
	}

	/** The list of a screen's pull-to-refresh list view. */
	protected static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Data rows of a list, without its header and footer views. */
	protected static int rows(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Taps the button under root and picks a position of the PopMenu it opens; returns that menu. */
	protected static PopupWindow pick(View root, int button, int position) {
		root.findViewById(button).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView()).performItemClick(null, position, position);
		return menu;
	}

	/** Taps a day (month 0-based, the shown one) at its cell's centre, as CalendarView's class comment lays them out. */
	protected static void tapDay(CalendarView cv, int year, int month, int day) {
		waitUntil(() -> cv.getWidth() > 0);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		int i = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		float x = (i % 7 + .5f) * cv.getWidth() / 7, y = (i / 7 + 1.5f) * cv.getHeight() / 7;
		cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Scrolls to the end of the list and drags up past the pull threshold. */
	protected static void pullUp(ListView lv) {
		lv.setSelection(lv.getCount() - 2);
		waitUntil(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		float y = lv.getHeight() - 10;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 100 * i, MotionEvent.ACTION_MOVE, 10, y - 15 * i, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, y - 150, 0));
	}

	/** True once no request of the HttpUtils stand-in waits for its answer (each runs on a thread of that name). */
	protected static boolean answered() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("HttpUtils"))
				return false;
		return true;
	}

	/** Posts a form to the backend over HTTP and returns its JSON answer. */
	protected JsonObject post(String path, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
	}

	/** Points the app below a path the backend does not know, so that every request is answered with an error status. */
	protected void answerErrors(boolean on) {
		Constants.MainUrl = backend.url() + (on ? "/down" : "");
	}

	/** For a list whose first page was answered with errors: a failed pull ends, and the next answered pull brings the first page. */
	protected void pullUpAfterFailedFirstPage(Activity screen, int firstPageRows) {
		PullToRefreshListView pull = screen.findViewById(R.id.pull_refresh_list);
		ListView lv = pull.getRefreshableView();
		waitUntil(AppTestCase::answered);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		pullUp(lv);
		waitUntil(AppTestCase::answered);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pull.isRefreshing());
		answerErrors(false);
		pullUp(lv);
		waitUntil(() -> !pull.isRefreshing());
		assertEquals(firstPageRows, rows(lv));
	}
}
