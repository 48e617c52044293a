package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void emptyAccountIsRefused() {
		typeLogin("", "abc123");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodCredentialsOpenMain() {
		MainActivity main = signIn("zhangwei", "abc123");
		assertNotNull(MainApp.login);
		AppTestCase.waitUntil(() -> main.getSupportFragmentManager().getFragments() != null);
	}
}
