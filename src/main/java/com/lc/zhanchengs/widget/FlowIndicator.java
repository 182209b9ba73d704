/*
 * Contract for an indicator tied to a ViewFlow, told of scroll offsets and view switches.
 */
package com.lc.zhanchengs.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	void setViewFlow(ViewFlow view);
	
	void onScrolled(int h, int v, int oldh, int oldv);

}
