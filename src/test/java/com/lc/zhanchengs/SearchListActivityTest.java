package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

public class SearchListActivityTest extends AppTestBase {

	@Test
	public void showsResultsAndOpensTheDetailOfTheirType() throws Exception {
		String[] names = {"实木家具PU亮光清漆工艺", "新中式实木雕花", "北美橡木实木"};
		int[] ids = {101, 201, 301};
		Class<?>[] screens = {ProcessDetailActivity.class, StyleProcessDetailActivity.class, JiCaiDetailActivity.class};
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < 3; i++) {
			json.append(i > 0 ? "," : "").append("{\"Type\":").append(i + 1).append(",\"Id\":").append(ids[i])
					.append(",\"Picture\":\"pictures/oak.png\",\"Name\":\"").append(names[i]).append("\"}");
		}
		SearchListActivity activity = start(SearchListActivity.class,
				intent(SearchListActivity.class).putExtra("searchList", json.append("]").toString()));
		GridView grid = (GridView) activity.findViewById(R.id.process_gv);
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(ids[i], started(activity, screens[i]).getIntExtra("processID", 0));
		}
	}
}
