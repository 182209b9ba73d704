package com.lc.zhanchengs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

/**
 * The start command (see README): starts the API stand-in, points zhanchengs.server at it, starts
 * the launcher activity under Robolectric as a phone would and prints the texts its screen shows.
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start(0);
		System.setProperty("zhanchengs.server", "http://127.0.0.1:" + server.getPort() + "/");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		System.out.println("== " + activity.getClass().getSimpleName() + " on " + System.getProperty("zhanchengs.server"));
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// As the screen shows it: a password field shows dots
			CharSequence shown = tv.getTransformationMethod() == null ? tv.getText()
					: tv.getTransformationMethod().getTransformation(tv.getText(), tv);
			System.out.println(view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
