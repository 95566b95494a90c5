/*
 * Takes a string body from a completed task, tags the fragment's iv_zoom image with it and logs
 * it. When the string is non-empty, it calls loadUserInfo with it. Failures are ignored, and the
 * FlagTask overload goes to the empty handleZoomUrl.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;

class SpaceFragmentZoomCallback extends ErrorToaster {
	final SpaceFragment fragment;

	SpaceFragmentZoomCallback(SpaceFragment paramSpaceFragment, Fragment paramFragment) {
		super(paramFragment);
		fragment = paramSpaceFragment;
	}
	@Override
	public void onTaskCompleted(FlagTask paramFlagTask, Object paramObject) { handleZoomUrl(paramFlagTask, (String) paramObject); }
	public void handleZoomUrl(FlagTask paramFlagTask, String paramString) {}
	public void onZoomLoaded(Task paramTask, HttpResponse2 paramHttpResponse2)
	{
		// The tag is replaced even when the body is null or empty, so an older value does not
		// remain on the view.
		String paramString = (String) paramHttpResponse2.getBody();
		((ImageView)fragment.zoomView.findViewById(R.id.iv_zoom)).setTag(paramString);
		LogHelper.info("dev", "setData=" + paramString);
		// TextUtils.isEmpty is true for both null and "", so either case stops here without
		// calling loadUserInfo.
		if (!TextUtils.isEmpty(paramString)) fragment.loadUserInfo(paramString);
	}

	@Override
	public void onTaskFailed(Task paramTask, Exception paramException) {}

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject) {
		onZoomLoaded(paramTask, (HttpResponse2) paramObject);
	}
}
