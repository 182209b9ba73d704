package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	@Test
	public void goodAccountSavesTokenAndOpensHome() throws Exception {
		final LoginActivity activity = start(LoginActivity.class, intent(LoginActivity.class));
		activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().clear().commit();
		((Button) activity.findViewById(R.id.btn_login)).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		started(activity, MainActivity.class);
		String saved = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", null);
		assertTrue(saved != null && saved.length() > 0);
	}

	@Test
	public void emptyNameShowsToastAndSendsNothing() throws Exception {
		LoginActivity activity = start(LoginActivity.class, intent(LoginActivity.class));
		((EditText) activity.findViewById(R.id.user_ed)).setText("");
		((Button) activity.findViewById(R.id.btn_login)).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
