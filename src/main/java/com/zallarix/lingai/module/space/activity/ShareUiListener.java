/*
 * Receives the outcome of the QQ share started by ShareClickListener and shows a short toast for
 * cancel, success or failure, using that listener's fragment activity as context.
 */
package com.zallarix.lingai.module.space.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {

	final ShareClickListener parent;

	ShareUiListener(ShareClickListener listener) {
		parent = listener;
	}

	@Override
	public void onCancel() {
		Toast.makeText(parent.fragment.getActivity(), "取消分享 ", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object arg0) {
		Toast.makeText(parent.fragment.getActivity(), "分享成功 ", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError arg0) {
		Toast.makeText(parent.fragment.getActivity(), "分享失败 ", Toast.LENGTH_SHORT).show();
	}
}
