package com.lc.zhanchengs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

/** Starts the API stand-in once for the JVM, points zhanchengs.server at it and logs in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static ApiServer server;
	static String token;

	/**
	 * Static and synchronized, so the server starts once per JVM across test classes; the actual
	 * port is read back from getPort.
	 */
	static synchronized void startServer() throws Exception {
		if (server == null) {
			server = ApiServer.start(0);
			// Set before the login request below.
			System.setProperty("zhanchengs.server", "http://127.0.0.1:" + server.getPort() + "/");
		}
	}

	@Before
	public void logIn() throws Exception {
		startServer();
		// Logs in once per JVM; later tests reuse the token.
		if (token == null) {
			String result = HttpUtil.invoke(Constants.URL_Login, Arrays.<NameValuePair>asList(
					new BasicNameValuePair("Name", "测试用户"),
					new BasicNameValuePair("Password", "PASSWORD_PLACEHOLDER")));
			token = new JSONObject(JSONParseUtil.parseDataInfo(result)).getString("Token");
		}
		// Written before every test, since refuseToken may have replaced it. commit is
		// synchronous, so the activity started next reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.edit().putString("token", token).commit();
	}

	/** Saves a token that the API refuses, so the next screen's calls answer Success false. */
	static void refuseToken() {
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.edit().putString("token", "wrong").commit();
	}

	/** Runs the main looper until the condition holds, as the app's background calls answer. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 s. idle runs what is queued on the main looper, such as the answers of
		// background calls.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The pause lets background threads make progress between checks.
			Thread.sleep(20);
		}
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** The next activity that the given one started; it must be of the given class. */
	static Intent started(Activity activity, Class<?> cls) {
		// Each call takes the started intent off the queue, so repeated calls return later ones.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", next);
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Waits until the image loader has fetched the server's picture at path and shown it in the
	 * view: the stand-in's pictures are 120x80, the loader's stub picture is square.
	 */
	static void waitForPicture(final ImageView view, final String path) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				java.io.File file = ImageLoader.getInstance().getDiskCache()
						.get(Constants.COMMON_URL1 + path);
				// A file in the disk cache, no load pending and a non-square drawable together
				// mean the fetched picture is shown, not the loader's stub.
				return file != null && file.exists()
						&& ImageLoader.getInstance().getLoadingUriForView(view) == null
						&& view.getDrawable() != null
						&& view.getDrawable().getIntrinsicWidth() != view.getDrawable().getIntrinsicHeight();
			}
		});
	}
}
