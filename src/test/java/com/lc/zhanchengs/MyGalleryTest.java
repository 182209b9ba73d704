package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lc.zhanchengs.widget.MyGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGalleryTest {

	@Test
	public void selectsWithinBoundsAndReportsClicks() {
		Context context = RuntimeEnvironment.getApplication();
		MyGallery gallery = new MyGallery(context);
		gallery.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		for (int bad : new int[] { -1, 3 }) {
			try {
				gallery.selectItem(bad);
				fail("selected " + bad);
			} catch (IllegalArgumentException expected) {
			}
		}
		assertEquals(-1, gallery.selectPrev());
		gallery.selectItem(2);
		assertEquals(2, gallery.selectNext());
		assertEquals(1, gallery.selectPrev());
		assertEquals(0, gallery.selectPrev());
		assertEquals(0, gallery.selectPrev());

		gallery.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "d", "e" }));
		assertEquals(5, gallery.getItemsCount());
		assertEquals("e", gallery.getItem(4));
		final int[] clicked = { -1 };
		gallery.setOnItemClickListener(new MyGallery.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				clicked[0] = position;
			}
		});
		gallery.getViewByPostion(3).performClick();
		assertEquals(3, clicked[0]);
		assertEquals(3, gallery.getCurrentPostion());
	}
}
