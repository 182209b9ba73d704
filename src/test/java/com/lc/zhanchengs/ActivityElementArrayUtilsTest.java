/*
 * Checks ActivityElementArrayUtils on MainActivity's three tab buttons, writing each button's
 * enabled and selected state as two letters.
 */
package com.lc.zhanchengs;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.lc.zhanchengs.util.ActivityElementArrayUtils;

import org.junit.Test;

public class ActivityElementArrayUtilsTest extends AppTestBase {

	@Test
	public void onlyTheChosenButtonIsDisabledAndSelected() throws Exception {
		MainActivity activity = start(MainActivity.class, intent(MainActivity.class));
		int[] ids = { R.id.hy_tab, R.id.fg_tab, R.id.jc_tab };
		ActivityElementArrayUtils utils = new ActivityElementArrayUtils();
		utils.addAllElements(Button.class, activity, ids);
		utils.setButtonsEnable(R.id.fg_tab);
		utils.setButtonsEnable(R.id.jc_tab);
		utils.setButtonsSelected(R.id.hy_tab);
		utils.setButtonsSelected(R.id.fg_tab);
		String states = "";
		for (int id : ids) {
			Button button = (Button) activity.findViewById(id);
			states += (button.isEnabled() ? "E" : "-") + (button.isSelected() ? "S" : "-") + " ";
		}
		// The expected string means the id last given to setButtonsEnable ends disabled and the
		// others enabled, while only the id last given to setButtonsSelected ends selected;
		// earlier calls leave no trace.
		assertEquals("E- ES -- ", states);
	}
}
