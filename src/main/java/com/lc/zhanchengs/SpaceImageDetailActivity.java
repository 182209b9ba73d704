/*
 * Full-screen viewer: its whole content view is one ScaleImageView built in code on a black
 * background, showing the image whose URL arrives in the "imageUrl" extra; a tap closes the
 * screen.
 */
package com.lc.zhanchengs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lc.zhanchengs.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图页：可缩放拖动，单击关闭
 * 
 */
public class SpaceImageDetailActivity extends BasisActivity {

	private ScaleImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in code rather than inflated, so there is no layout resource and no view
		// injection.
		imageView = new ScaleImageView(this);
		setContentView(imageView);
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		imageView.setBackgroundColor(Color.BLACK);
	}

	@Override
	public void initData() {
		// The extra is used as the whole URL, with no COMMON_URL1 prefix added.
		ImageLoader.getInstance().displayImage(
				getIntent().getStringExtra("imageUrl"), imageView);
	}

	@Override
	public void initEvent() {
		// ScaleImageView passes a single tap on as a click
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initTitle() {

	}

}
