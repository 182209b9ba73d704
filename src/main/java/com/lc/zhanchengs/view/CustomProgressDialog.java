/*
 * Loading dialog on the mystyle theme and progress_dialog layout; animRes must be an
 * animation-list drawable, because show casts the image's background to AnimationDrawable and
 * starts it.
 */
package com.lc.zhanchengs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.zhanchengs.R;

/**
 * 加载中对话框：帧动画加提示文字
 */
public class CustomProgressDialog extends Dialog {

	private ImageView loadingIv;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context, R.style.mystyle);
		setContentView(R.layout.progress_dialog);
		// Touches outside don't close it; the back key still can, as cancelable keeps its default.
		setCanceledOnTouchOutside(false);
		loadingIv = (ImageView) findViewById(R.id.loadingIv);
		loadingIv.setBackgroundResource(animRes);
		TextView loadingTv = (TextView) findViewById(R.id.loadingTv);
		loadingTv.setText(message);
	}

	@Override
	public void show() {
		// The dialog is shown first; the animation is started only after that.
		super.show();
		((AnimationDrawable) loadingIv.getBackground()).start();
	}
}
