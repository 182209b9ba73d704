/*
 * Tests the material screen opened from the second material catalog on the home screen. It lists
 * two secondary catalogs, selects the first and shows its text and picture, and choosing another
 * row reloads the text. After refuseToken, the loading dialog must still be dismissed.
 */
package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class MaterialActivityTest extends AppTestBase {

	private static void waitForContent(final MaterialActivity activity, final String start) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The content must begin with the indent prefix written here followed by start, so
				// one check waits for both the load and the right catalog.
				return ((TextView) activity.findViewById(R.id.tv_content)).getText().toString().startsWith("　　" + start);
			}
		});
	}

	@Test
	public void baseMaterialShowsSecondaryCatalogsAndDetail() throws Exception {
		Intent intent = MainActivityTest.openCatalog(MainActivityTest.loadedHome(), R.id.jc_tab, R.id.jc_gv, 1);
		MaterialActivity activity = start(MaterialActivity.class, intent);
		waitForContent(activity, "密度板表面平整");
		AdapterView<?> listview = (AdapterView<?>) activity.findViewById(R.id.listview);
		assertEquals(2, listview.getChildCount());
		assertEquals("刨花板", MenuActivityTest.text(listview.getChildAt(1), R.id.tv));
		assertTrue(listview.getChildAt(0).findViewById(R.id.tv).isSelected());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.material_ll).getVisibility());
		waitForPicture((ImageView) activity.findViewById(R.id.iv_detail), "pictures/grey.png");

		// Clicking row 1 loads the second catalog's text and moves the selection to that row.
		listview.performItemClick(listview.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		waitForContent(activity, "刨花板多用于");
		assertTrue(listview.getChildAt(1).findViewById(R.id.tv).isSelected());
	}

	@Test
	public void refusedListClosesTheLoadingDialog() throws Exception {
		// After refuseToken, the test checks only that the loading dialog gets dismissed.
		refuseToken();
		MaterialActivity activity = start(MaterialActivity.class, intent(MaterialActivity.class).putExtra("id", 31));
		LoginActivityTest.waitForAnswer(activity);
	}
}
