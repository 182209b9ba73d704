package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.zhanchengs.view.MyGridView;
import com.lc.zhanchengs.widget.CircleFlowIndicator;
import com.lc.zhanchengs.widget.ViewFlow;

import java.util.concurrent.Callable;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void showsBannersAndCatalogTabs() throws Exception {
		final MainActivity activity = start(MainActivity.class, intent(MainActivity.class));
		final ViewFlow viewflow = (ViewFlow) activity.findViewById(R.id.viewflow);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return viewflow.getAdapter() != null;
			}
		});
		assertEquals(2, viewflow.getAdapter().getCount());
		waitForPicture((ImageView) viewflow.getSelectedView().findViewById(R.id.imgView), "pictures/banner1.png");
		CircleFlowIndicator indicator = (CircleFlowIndicator) activity.findViewById(R.id.viewflowindic);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		final int[] circles = new int[1];
		indicator.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				circles[0]++;
			}
		});
		assertEquals(2, circles[0]);

		MyGridView hy_gv = (MyGridView) activity.findViewById(R.id.hy_gv);
		assertEquals(View.VISIBLE, hy_gv.getVisibility());
		assertEquals(3, hy_gv.getAdapter().getCount());
		assertEquals("实木家具", ((TextView) hy_gv.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

		Button fg_tab = (Button) activity.findViewById(R.id.fg_tab);
		fg_tab.performClick();
		assertFalse(fg_tab.isEnabled());
		assertTrue(activity.findViewById(R.id.hy_tab).isEnabled());
		assertEquals(View.GONE, hy_gv.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fg_gv).getVisibility());
	}
}
