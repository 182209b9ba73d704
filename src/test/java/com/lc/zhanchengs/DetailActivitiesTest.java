/*
 * Tests the three detail screens, each opened with a processID extra and checked against what the
 * API returns for that id. The process-flow test waits for the step list to fill. It then checks
 * the title, the gallery and pager counts and the step fields, that a gallery tap pages the pager,
 * and that the top button finishes the screen. An unknown id must leave every view empty and
 * dismiss the loading dialog. The style test follows a tapped picture into the full-screen viewer
 * and closes it with a tap.
 */
package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.widget.MyGallery;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DetailActivitiesTest extends AppTestBase {

	/**
	 * Starts cls with the integer processID extra that the detail screens are given.
	 */
	static <T extends Activity> T open(Class<T> cls, int id) {
		return start(cls, intent(cls).putExtra("processID", id));
	}

	/**
	 * Returns a TextView's text under parent; a missing id gives NullPointerException and a view
	 * of another kind gives ClassCastException.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void processDetailShowsFlowAndPagesToTappedPicture() throws Exception {
		ProcessDetailActivity activity = open(ProcessDetailActivity.class, 101);
		final ListView steps = (ListView) activity.findViewById(R.id.list_view);
		// Step rows exist only once the answer is parsed and the adapter set, so every later
		// lookup waits for the list's first child.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return steps.getChildCount() > 0;
			}
		});
		View screen = activity.getWindow().getDecorView();
		assertEquals("实木家具PU亮光清漆工艺", text(screen, R.id.content_tv));
		MyGallery gallery = (MyGallery) activity.findViewById(R.id.gallery);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, gallery.getItemsCount());
		assertEquals(2, pager.getAdapter().getCount());
		waitForPicture((ImageView) gallery.getViewByPostion(0).findViewById(R.id.image), "pictures/oak.png");
		assertEquals(3, steps.getAdapter().getCount());
		assertEquals("封闭底漆", text(steps.getChildAt(0), R.id.process_name_tv));
		// All fields of a step share one tvAcceptStation text, so each value is checked with
		// contains and named in the failure message.
		String fields = text(steps.getChildAt(0), R.id.tvAcceptStation);
		for (String field : new String[] {"PU透明封闭底漆", "喷涂一遍", "12-14秒(涂-4杯)", "80-100g/㎡", "2小时", "白坯先用240#砂纸打磨干净"}) {
			assertTrue(field, fields.contains(field));
		}
		// Tapping gallery item 1 must move the pager to page 1, keeping both widgets on the same
		// index.
		gallery.getViewByPostion(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		activity.findViewById(R.id.topButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unknownFlowLeavesScreenEmptyAndStopsLoading() throws Exception {
		ProcessDetailActivity activity = open(ProcessDetailActivity.class, 999);
		// The loading dialog is taken right after start; its dismissal is the only sign that the
		// request for 999 has ended.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !loading.isShowing();
			}
		});
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.content_tv));
		assertEquals(0, ((MyGallery) activity.findViewById(R.id.gallery)).getItemsCount());
		// When the flow is not found, no adapter is set at all, not even an empty one.
		assertNull(((ListView) activity.findViewById(R.id.list_view)).getAdapter());
	}

	@Test
	public void styleDetailShowsPictureThatOpensFullScreenAndTapCloses() throws Exception {
		StyleProcessDetailActivity activity = open(StyleProcessDetailActivity.class, 201);
		ImageView picture = (ImageView) activity.findViewById(R.id.iv_detail);
		waitForPicture(picture, "pictures/walnut.png");
		assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_content)
				.contains("以胡桃木、榆木为主，雕花部位采用擦色加开放漆，突出木纹与雕刻层次。"));
		picture.performClick();
		// The tap must start the viewer with imageUrl set to COMMON_URL1 followed by the relative
		// picture path.
		Intent big = started(activity, SpaceImageDetailActivity.class);
		assertEquals(Constants.COMMON_URL1 + "pictures/walnut.png", big.getStringExtra("imageUrl"));

		SpaceImageDetailActivity full = start(SpaceImageDetailActivity.class, big);
		ImageView view = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
		waitForPicture(view, "pictures/walnut.png");
		// A down and an up 50 ms apart at one point form a tap; idling the main looper 500 ms lets
		// delayed tap handling run before the finish check.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(full.isFinishing());
	}

	@Test
	public void materialDetailShowsPictureAndText() throws Exception {
		JiCaiDetailActivity activity = open(JiCaiDetailActivity.class, 301);
		waitForPicture((ImageView) activity.findViewById(R.id.iv_detail), "pictures/oak.png");
		assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_content)
				.contains("橡木纹理粗犷、毛孔深，适合开放漆或半开放漆，涂装前需充分干燥。"));
	}
}
