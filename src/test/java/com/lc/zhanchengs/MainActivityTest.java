/*
 * Tests the home screen once its data has loaded. The checks cover the banner ViewFlow and its
 * circle indicator, the three catalog tabs that each show one grid, and how the banners follow
 * swipes and the timer. They also cover the intents that a tapped catalog or the search button
 * start. loadedHome and openCatalog are shared with the material and menu tests, which start their
 * screens from the intents openCatalog returns.
 */
package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.zhanchengs.bean.SecondMenu;
import com.lc.zhanchengs.widget.CircleFlowIndicator;
import com.lc.zhanchengs.widget.ViewFlow;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	/**
	 * Waits for the jc_gv adapter to be set, taken here as the sign that the home data has
	 * arrived.
	 */
	static MainActivity loadedHome() throws Exception {
		final MainActivity activity = start(MainActivity.class, intent(MainActivity.class));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((AdapterView<?>) activity.findViewById(R.id.jc_gv)).getAdapter() != null;
			}
		});
		return activity;
	}

	/** Taps the catalog at position of the tab's grid, as the user does. */
	static Intent openCatalog(MainActivity activity, int tab, int grid, int position) {
		activity.findViewById(tab).performClick();
		// Idling after the tab click applies the queued visibility and layout changes before the
		// grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> gv = (AdapterView<?>) activity.findViewById(grid);
		assertEquals(View.VISIBLE, gv.getVisibility());
		// Position serves as both position and id of the click; the intent is returned without
		// being started, or null if none was started.
		gv.performItemClick(gv.getChildAt(position), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The indexes of the circles drawn, the active (filled) one last. */
	private static int activeCircle(CircleFlowIndicator indicator, final int[] count) {
		// Arrays let the anonymous Canvas hand results back; count is reset so one array can be
		// reused across calls.
		final int[] active = { -1 };
		count[0] = 0;
		indicator.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				// A FILL paint marks the active circle, whose index is the number of circles drawn
				// before it; if several are filled the last wins, and -1 remains if none is.
				if (paint.getStyle() == Paint.Style.FILL) {
					active[0] = count[0];
				}
				count[0]++;
			}
		});
		return active[0];
	}

	/**
	 * Sends a down, a move to the midpoint, a move to toX and an up, 50 ms apart at y 50; e.g.
	 * from 0.8 to 0.2 of the width is a leftward drag of 0.6 widths.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void showsBannersAndCatalogTabs() throws Exception {
		MainActivity activity = loadedHome();
		ViewFlow viewflow = (ViewFlow) activity.findViewById(R.id.viewflow);
		assertEquals(2, viewflow.getAdapter().getCount());
		waitForPicture((ImageView) viewflow.getSelectedView().findViewById(R.id.imgView), "pictures/banner1.png");
		CircleFlowIndicator indicator = (CircleFlowIndicator) activity.findViewById(R.id.viewflowindic);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		int[] circles = new int[1];
		// Two banners draw two circles, and the first is active.
		assertEquals(0, activeCircle(indicator, circles));
		assertEquals(2, circles[0]);

		AdapterView<?> hy_gv = (AdapterView<?>) activity.findViewById(R.id.hy_gv);
		assertEquals(View.VISIBLE, hy_gv.getVisibility());
		assertEquals(3, hy_gv.getChildCount());
		assertEquals("户外家具", ((TextView) hy_gv.getChildAt(2).findViewById(R.id.name_tv)).getText().toString());
		// The industry tab starts selected, so its grid shows and its own tab is disabled.
		assertFalse(activity.findViewById(R.id.hy_tab).isEnabled());

		// Each pair is a tab and its grid; selecting a tab disables it, enables hy_tab again and
		// hides hy_gv.
		int[][] tabs = { { R.id.fg_tab, R.id.fg_gv }, { R.id.jc_tab, R.id.jc_gv } };
		for (int[] tab : tabs) {
			activity.findViewById(tab[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(activity.findViewById(tab[0]).isEnabled());
			assertTrue(activity.findViewById(R.id.hy_tab).isEnabled());
			assertEquals(View.GONE, hy_gv.getVisibility());
			AdapterView<?> gv = (AdapterView<?>) activity.findViewById(tab[1]);
			assertEquals(View.VISIBLE, gv.getVisibility());
			assertTrue(gv.getChildCount() >= 2);
		}
		assertEquals("人造板", ((TextView) ((AdapterView<?>) activity.findViewById(R.id.jc_gv))
				.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
	}

	@Test
	public void bannersFollowSwipesAndTimer() throws Exception {
		MainActivity activity = loadedHome();
		ViewFlow viewflow = (ViewFlow) activity.findViewById(R.id.viewflow);
		CircleFlowIndicator indicator = (CircleFlowIndicator) activity.findViewById(R.id.viewflowindic);
		int width = viewflow.getWidth();
		int[] circles = new int[1];

		// A leftward swipe of 0.6 widths moves to banner 1, scrolled by exactly one width.
		swipe(viewflow, width * 0.8f, width * 0.2f);
		assertSame(viewflow.getChildAt(1), viewflow.getSelectedView());
		assertEquals(width, viewflow.getScrollX());
		assertEquals(1, activeCircle(indicator, circles));
		// A further leftward swipe at the last banner keeps banner 1.
		swipe(viewflow, width * 0.8f, width * 0.2f);
		assertSame(viewflow.getChildAt(1), viewflow.getSelectedView());
		// A rightward move of only 0.1 widths snaps back to the same banner.
		swipe(viewflow, width * 0.5f, width * 0.6f);
		assertEquals(width, viewflow.getScrollX());

		// Idling 4.5 s lets the timed change run; from the last of two banners it goes back to
		// banner 0 at scroll 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertSame(viewflow.getChildAt(0), viewflow.getSelectedView());
		assertEquals(0, activeCircle(indicator, circles));
		assertEquals(0, viewflow.getScrollX());
	}

	@Test
	public void catalogTapsOpenTheirScreens() throws Exception {
		MainActivity activity = loadedHome();
		// Industry position 1 opens MenuActivity on tab index 1 with catalog id 12.
		Intent menu = openCatalog(activity, R.id.hy_tab, R.id.hy_gv, 1);
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(1, menu.getIntExtra("tabIndex", 0));
		assertEquals(12, menu.getIntExtra("id", 0));

		// Style taps also pass the tapped position and the whole style list, Serializable, under
		// the key sytleList.
		Intent style = openCatalog(activity, R.id.fg_tab, R.id.fg_gv, 1);
		assertEquals(2, style.getIntExtra("tabIndex", 0));
		assertEquals(1, style.getIntExtra("selectPosition", 0));
		assertEquals(22, style.getIntExtra("id", 0));
		assertEquals("北欧", ((List<SecondMenu>) style.getSerializableExtra("sytleList")).get(1).getCatalogName());

		// Material catalogs open MaterialActivity, not MenuActivity.
		Intent material = openCatalog(activity, R.id.jc_tab, R.id.jc_gv, 0);
		assertEquals(MaterialActivity.class.getName(), material.getComponent().getClassName());
		assertEquals(31, material.getIntExtra("id", 0));

		activity.findViewById(R.id.search_ib).performClick();
		started(activity, SearchActivity.class);
	}
}
