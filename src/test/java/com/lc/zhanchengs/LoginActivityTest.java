/*
 * Tests the login screen. A good account stores a 32-character token both in the UserInfo
 * preferences and in MyApplication.CLCW_TOKEN, then opens the home screen. An empty name is
 * refused before any request, and a wrong password keeps the screen open with nothing saved. The
 * back-key test runs on the login and home screens alike: cancel keeps the screen and confirm
 * finishes it.
 */
package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	/**
	 * Clears UserInfo after start so that no token saved by an earlier test remains; commit writes
	 * synchronously before the test goes on.
	 */
	private LoginActivity loggedOut() {
		LoginActivity activity = start(LoginActivity.class, intent(LoginActivity.class));
		activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().clear().commit();
		return activity;
	}

	/**
	 * Waits until the latest dialog, the loading dialog of the request, is dismissed; it throws
	 * NullPointerException if no dialog was shown.
	 */
	static void waitForAnswer(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	@Test
	public void goodAccountSavesTokenAndOpensHome() throws Exception {
		// The fields are left as the screen fills them, so they must hold a valid account for this
		// test to pass.
		LoginActivity activity = loggedOut();
		((Button) activity.findViewById(R.id.btn_login)).performClick();
		waitForAnswer(activity);
		started(activity, MainActivity.class);
		assertTrue(activity.isFinishing());
		String saved = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", "");
		assertEquals(32, saved.length());
		assertEquals(saved, MyApplication.CLCW_TOKEN);
	}

	@Test
	public void emptyNameShowsToastAndSendsNothing() throws Exception {
		LoginActivity activity = loggedOut();
		((EditText) activity.findViewById(R.id.user_ed)).setText("");
		((Button) activity.findViewById(R.id.btn_login)).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// No loading dialog shows that no request was sent.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordStaysLoggedOut() throws Exception {
		LoginActivity activity = loggedOut();
		((EditText) activity.findViewById(R.id.password_ed)).setText("wrong");
		((Button) activity.findViewById(R.id.btn_login)).performClick();
		waitForAnswer(activity);
		assertEquals("登录失败，请检查网络或者账号密码", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A failed login must not create the token key at all.
		assertFalse(activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).contains("token"));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		// The same steps run on both screens, since each must handle back the same way.
		Activity[] screens = { loggedOut(), start(MainActivity.class, intent(MainActivity.class)) };
		for (Activity activity : screens) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(R.id.cancel_btn).performClick();
			assertFalse(dialog.isShowing());
			assertFalse(activity.isFinishing());

			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The second back press shows a new dialog, so the latest one is looked up again
			// before confirming.
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
			assertTrue(activity.isFinishing());
		}
	}
}
