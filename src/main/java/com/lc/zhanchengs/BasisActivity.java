/*
 * Abstract Activity base declaring four setup hooks; it calls none of them itself, so each
 * subclass chooses their order.
 */
package com.lc.zhanchengs;

import android.app.Activity;

/**
 * 页面基类：子类在onCreate中自行调用这些初始化方法
 */
public abstract class BasisActivity extends Activity {

	public abstract void initView();

	public abstract void initData();

	public abstract void initEvent();

	public abstract void initTitle();
}
