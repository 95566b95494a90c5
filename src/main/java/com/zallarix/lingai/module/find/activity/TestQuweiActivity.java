/*
 * WebActivity subclass whose createIntent puts the page address under the "url" extra, and whose
 * initData sets the fixed title after the base setup.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Context;
import android.content.Intent;

import com.zallarix.lingai.module.common.activity.WebActivity;

/**
 * 趣味测试: the quiz page named by the "url" extra, in a web page under the title bar.
 */
public class TestQuweiActivity extends WebActivity {

	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, TestQuweiActivity.class);
		intent.putExtra("url", url);
		return intent;
	}

	@Override
	protected void initData() {
		// The base initData runs first, and the title is set after it.
		super.initData();
		titleBar.setTitle("趣味测试", this);
	}
}
