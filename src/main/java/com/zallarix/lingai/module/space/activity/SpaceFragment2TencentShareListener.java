/*
 * Reports the outcome of a share started through shareWebToQQ as a short toast on the fragment's
 * activity. There is one fixed message each for cancel, success and error. The result object and
 * the UiError details are not shown.
 */
package com.zallarix.lingai.module.space.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class SpaceFragment2TencentShareListener implements IUiListener {
	/**
	 * The fragment is reached through the click listener that created this object.
	 */
	final SpaceFragment2TencentShareClickListener listener;
	SpaceFragment2TencentShareListener(SpaceFragment2TencentShareClickListener paramSpaceFragment2TencentShareClickListener){
		listener = paramSpaceFragment2TencentShareClickListener;
	}

	@Override
	public void onCancel() { Toast.makeText(listener.fragment.getActivity(), "取消分享 ", Toast.LENGTH_SHORT).show(); }

	@Override
	public void onComplete(Object paramObject) { Toast.makeText(listener.fragment.getActivity(), "分享成功 ", Toast.LENGTH_SHORT).show(); }

	@Override
	public void onError(UiError paramUiError) { Toast.makeText(listener.fragment.getActivity(), "分享失败 ", Toast.LENGTH_SHORT).show(); }

}
