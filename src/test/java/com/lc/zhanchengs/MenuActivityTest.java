/*
 * Tests the catalog screens: the industry tab's methods with the flows under each, the style tab's
 * secondary catalogs, and MenuFragment hosted on its own. checkInnerButtons runs the same button
 * and drag checks on MenuActivity and on JiCaiDetailActivity. Each list change is followed by
 * idling the main looper and then waiting for the grid's cells, because the cells are filled only
 * after a new answer arrives.
 */
package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.zhanchengs.fragment.MenuFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuActivityTest extends AppTestBase {

	/**
	 * MaterialActivityTest reads its list rows through this helper.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits until the grid shows count cells, the first named first. */
	static void waitForCells(final AdapterView<?> grid, final int count, final String first) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both count and first name are checked because the old cells stay until the new
				// answer arrives; a count alone would match stale cells, e.g. when two style cells
				// are replaced by two others.
				return grid.getChildCount() == count && text(grid.getChildAt(0), R.id.name_tv).equals(first);
			}
		});
	}

	private static void choose(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		// Idling lets the click's selection change and new request start before the caller waits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void industryShowsFlowsByMethod() throws Exception {
		Intent intent = MainActivityTest.openCatalog(MainActivityTest.loadedHome(), R.id.hy_tab, R.id.hy_gv, 0);
		MenuActivity activity = start(MenuActivity.class, intent);
		AdapterView<?> data_gv = (AdapterView<?>) activity.findViewById(R.id.data_gv);
		waitForCells(data_gv, 2, "实木家具PU亮光清漆工艺");
		AdapterView<?> listview = (AdapterView<?>) activity.findViewById(R.id.listview);
		assertEquals(3, listview.getChildCount());
		assertEquals("NC涂装", text(listview.getChildAt(1), R.id.tv));
		assertTrue(listview.getChildAt(0).findViewById(R.id.tv).isSelected());
		waitForPicture((ImageView) data_gv.getChildAt(0).findViewById(R.id.iv), "pictures/green.png");

		// Method row 2 has a single flow, and selecting it moves the selection off row 0.
		choose(listview, 2);
		waitForCells(data_gv, 1, "实木家具水性清漆工艺");
		assertTrue(listview.getChildAt(2).findViewById(R.id.tv).isSelected());
		assertFalse(listview.getChildAt(0).findViewById(R.id.tv).isSelected());

		data_gv.performItemClick(data_gv.getChildAt(0), 0, 0);
		// A tapped flow starts ProcessDetailActivity with the flow's id as processID.
		assertEquals(104, started(activity, ProcessDetailActivity.class).getIntExtra("processID", 0));
	}

	@Test
	public void refusedIndustryMethodsCloseTheLoadingDialog() throws Exception {
		refuseToken();
		MenuActivity activity = start(MenuActivity.class, intent(MenuActivity.class).putExtra("tabIndex", 1).putExtra("id", 11));
		LoginActivityTest.waitForAnswer(activity);
	}

	@Test
	public void styleShowsItsSecondaryCatalogs() throws Exception {
		Intent intent = MainActivityTest.openCatalog(MainActivityTest.loadedHome(), R.id.fg_tab, R.id.fg_gv, 1);
		MenuActivity activity = start(MenuActivity.class, intent);
		AdapterView<?> data_gv = (AdapterView<?>) activity.findViewById(R.id.data_gv);
		waitForCells(data_gv, 2, "北欧原木风");
		AdapterView<?> listview = (AdapterView<?>) activity.findViewById(R.id.listview);
		assertEquals("新中式", text(listview.getChildAt(0), R.id.tv));
		// Opened from position 1, the style screen selects secondary row 1, matching the
		// selectPosition extra.
		assertTrue(listview.getChildAt(1).findViewById(R.id.tv).isSelected());

		choose(listview, 2);
		waitForCells(data_gv, 2, "美式复古做旧");
		data_gv.performItemClick(data_gv.getChildAt(1), 1, 1);
		// Style flows open StyleProcessDetailActivity instead.
		assertEquals(206, started(activity, StyleProcessDetailActivity.class).getIntExtra("processID", 0));
	}

	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// Idles after each event so that what the view posts runs before the next event.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** topButton finishes, search_ib opens search, ll_home is dragged without opening home, a tap on it does. */
	private static void checkInnerButtons(Class<? extends Activity> cls, Intent intent) {
		Activity first = start(cls, intent);
		first.findViewById(R.id.topButton).performClick();
		assertTrue(first.isFinishing());

		Activity activity = start(cls, intent);
		activity.findViewById(R.id.search_ib).performClick();
		started(activity, SearchActivity.class);

		View ll_home = activity.findViewById(R.id.ll_home);
		// The drag goes from (10,10) to (2,4), so the view must move by -8 and -6 and, being a
		// drag, start nothing.
		int left = ll_home.getLeft(), top = ll_home.getTop();
		touch(ll_home, MotionEvent.ACTION_DOWN, 10, 10);
		touch(ll_home, MotionEvent.ACTION_MOVE, 2, 4);
		touch(ll_home, MotionEvent.ACTION_UP, 2, 4);
		assertEquals(left - 8, ll_home.getLeft());
		assertEquals(top - 6, ll_home.getTop());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// A shift of 3 and 2 pixels without any MOVE event must count as a tap, opening home and
		// finishing this screen.
		touch(ll_home, MotionEvent.ACTION_DOWN, 10, 10);
		touch(ll_home, MotionEvent.ACTION_UP, 13, 12);
		started(activity, MainActivity.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void innerScreensButtons() throws Exception {
		Intent menu = intent(MenuActivity.class).putExtra("tabIndex", 1).putExtra("id", 11);
		checkInnerButtons(MenuActivity.class, menu);
		checkInnerButtons(JiCaiDetailActivity.class, intent(JiCaiDetailActivity.class).putExtra("processID", 301));
	}

	@Test
	public void menuFragmentShowsFlowsOfCatalogAndMethod() throws Exception {
		// A plain FragmentActivity hosts MenuFragment away from MenuActivity, with tabIndex, tabId
		// and sprayID given as arguments.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MenuFragment fragment = new MenuFragment();
		Bundle args = new Bundle();
		args.putInt("tabIndex", 1);
		args.putInt("tabId", 13);
		args.putInt("sprayID", 43);
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Idling runs the commit, so the fragment's view exists before it is searched.
		shadowOf(Looper.getMainLooper()).idle();
		waitForCells((AdapterView<?>) fragment.getView().findViewById(R.id.process_gv), 1, "户外家具水性防腐涂装工艺");
	}
}
