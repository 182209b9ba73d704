/*
 * Confirm dialog built from a given theme and layout; the layout must contain views with ids
 * confirm_btn and cancel_btn, because the constructor wires their clicks unchecked.
 */
package com.lc.zhanchengs.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lc.zhanchengs.R;

/**
 * 退出确认对话框：确定结束打开它的页面，取消只关闭对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(final Activity activity, int theme, int layout) {
		super(activity, theme);
		setContentView(layout);
		// findViewById works only because setContentView above has already run.
		findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				activity.finish();
			}
		});
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
