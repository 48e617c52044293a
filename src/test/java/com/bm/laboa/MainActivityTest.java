/*
 * Checks the main screen's bottom tabs, its location updates and its push alias after sign-in.
 * assertTab idles the looper and checks that exactly one fragment is visible and is the expected
 * class. It then checks that each tab button shows its on or off icon and colour. The test visits
 * every tab and returns to the first. It then feeds a simulated fix and checks the location values
 * MainApp keeps.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.laboa.fragment.FirstFragment;
import com.bm.laboa.fragment.FourthFragment;
import com.bm.laboa.fragment.SecondFragment;
import com.bm.laboa.fragment.ThirdFragment;

import org.junit.Test;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

public class MainActivityTest extends AppTestCase {
	/**
	 * The six arrays run in parallel, indexed by tab 0 to 3.
	 */
	private static final Class<?>[] TABS = { FirstFragment.class, SecondFragment.class, ThirdFragment.class, FourthFragment.class };
	private static final int[] BUTTONS = { R.id.ll_bt1, R.id.ll_bt2, R.id.ll_bt3, R.id.ll_bt4 };
	private static final int[] IMAGES = { R.id.iv_image1, R.id.iv_image2, R.id.iv_image3, R.id.iv_image4 };
	private static final int[] TEXTS = { R.id.tv_text1, R.id.tv_text2, R.id.tv_text3, R.id.tv_text4 };
	private static final int[] ON = { R.drawable.a1_true, R.drawable.a2_true, R.drawable.a3_true, R.drawable.a4_true };
	private static final int[] OFF = { R.drawable.a1_false, R.drawable.a2_false, R.drawable.a3_false, R.drawable.a4_false };

	private static void assertTab(MainActivity main, int tab) {
		// Idling lets pending fragment transactions commit before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		int shown = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f != null && !f.isHidden()) {
				assertEquals(TABS[tab], f.getClass());
				shown++;
			}
		assertEquals(1, shown);
		for (int i = 0; i < 4; i++) {
			// looked up inside the tab button: the fragments reuse some of these ids
			View button = main.findViewById(BUTTONS[i]);
			ImageView image = (ImageView) button.findViewById(IMAGES[i]);
			// Only the selected tab uses the _true icon and the yellow colour; the others use
			// _false and gray_text.
			assertEquals((i == tab ? ON : OFF)[i], shadowOf(image.getDrawable()).getCreatedFromResId());
			int colour = main.getResources().getColor(i == tab ? R.color.yellow : R.color.gray_text);
			assertEquals(colour, ((TextView) button.findViewById(TEXTS[i])).getCurrentTextColor());
		}
	}

	@Test
	public void tabsSwitchLocationStartsAndAliasIsSet() {
		MainActivity main = signIn("wangfang", "wf123456");
		assertTab(main, 0);
		// a cropped photo that comes back while the personal tab was never opened is dropped
		main.startPhotoZoom(Uri.fromFile(new File("image.jpg")));
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		assertTab(main, 0);
		// The order 1, 2, 3, 0 visits every tab and ends back on the first.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			main.findViewById(BUTTONS[tab]).performClick();
			assertTab(main, tab);
		}

		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// The first network location request asks for updates every 1000 ms.
		assertEquals(1000, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf(lm).simulateLocation(fix);
		// Idling the main looper delivers the simulated fix to the listener before MainApp's
		// values are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(161, MainApp.LocType);
		assertEquals(39.9, MainApp.lat, 0);
		assertEquals(116.4, MainApp.lon, 0);

		// After sign-in the push alias is "3" for this account.
		assertEquals("3", JPushInterface.alias);
	}
}
