package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.zhanchengs.view.ZFlowLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTestBase {

	static SearchActivity loaded() throws Exception {
		final SearchActivity activity = start(SearchActivity.class, intent(SearchActivity.class));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ZFlowLayout) activity.findViewById(R.id.history_search)).getChildCount() > 0;
			}
		});
		return activity;
	}

	static TextView label(ZFlowLayout layout, String text) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			TextView label = (TextView) layout.getChildAt(i);
			if (label.getText().toString().equals(text)) {
				return label;
			}
		}
		fail("no label " + text);
		return null;
	}

	@Test
	public void labelsOpenTheirFlowAndWrapIntoRows() throws Exception {
		SearchActivity activity = loaded();
		ZFlowLayout hot = (ZFlowLayout) activity.findViewById(R.id.hot_search);
		label(hot, "实木");
		label((ZFlowLayout) activity.findViewById(R.id.history_search), "擦色").performClick();
		assertEquals(106, started(activity, ProcessDetailActivity.class).getIntExtra("processID", 0));

		// labels carry margins 30 left/top, 10 right/bottom; make room for exactly two on a row
		hot.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		View a = hot.getChildAt(0), b = hot.getChildAt(1), c = hot.getChildAt(2);
		int width = hot.getPaddingLeft() + hot.getPaddingRight() + a.getMeasuredWidth() + b.getMeasuredWidth()
				+ c.getMeasuredWidth() + 3 * 40 - 1;
		hot.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		hot.layout(0, 0, width, hot.getMeasuredHeight());
		assertEquals(hot.getPaddingLeft() + 30, a.getLeft());
		assertEquals(a.getRight() + 10 + 30, b.getLeft());
		assertEquals(a.getTop(), b.getTop());
		assertEquals(hot.getPaddingLeft() + 30, c.getLeft());
		assertEquals(a.getBottom() + 10 + 30, c.getTop());
	}

	@Test
	public void searchOpensResultsOrToasts() throws Exception {
		final SearchActivity activity = loaded();
		EditText keyword = (EditText) activity.findViewById(R.id.ed_serach);
		View search = activity.findViewById(R.id.btn_search);
		search.performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		keyword.setText("不存在");
		search.performClick();
		waitForToast("无搜索结果");
		assertNull(shadowOf(activity).getNextStartedActivity());

		keyword.setText("实木");
		search.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent results = started(activity, SearchListActivity.class);
		JSONArray list = new JSONArray(results.getStringExtra("searchList"));
		Set<Integer> types = new HashSet<Integer>();
		for (int i = 0; i < list.length(); i++) {
			assertTrue(list.getJSONObject(i).getString("Name").contains("实木"));
			types.add(list.getJSONObject(i).getInt("Type"));
		}
		assertEquals(3, types.size());

		activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("token", "wrong").commit();
		search.performClick();
		waitForToast("登录已失效，请重新登录");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
