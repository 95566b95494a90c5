/*
 * Reports the outcome of a QQ share with a short toast for cancel, completion and error. Each
 * toast is shown on the detail activity, reached through the owning ShareClickListener. The
 * response object and error details are not read.
 */
package com.zallarix.lingai.module.point.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

	final ShareClickListener owner;

	QqShareListener(ShareClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		Toast.makeText(owner.activity, "取消分享 ",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(owner.activity, "分享成功 ",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(owner.activity, "分享失败 ",
				Toast.LENGTH_SHORT).show();
	}

}
