/*
 * Handles the result of the album-photo task for AlbumContentActivity. On success, the response
 * body is cast to an ArrayList and appended to the activity's adapter, and the pull-to-refresh
 * view is told to stop. On failure, only the refresh view is stopped. The FlagTask overload
 * forwards to handleAlbumList, which is empty.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class AlbumContentCallback extends ErrorToaster {
	final AlbumContentActivity activity;

	AlbumContentCallback(AlbumContentActivity activity, Activity paramActivity){
		super(paramActivity);
		this.activity = activity;
	}
	@Override
	public void onTaskCompleted(FlagTask paramFlagTask, Object paramObject) { handleAlbumList(paramFlagTask, (ArrayList) paramObject); }
	public void handleAlbumList(FlagTask paramFlagTask, ArrayList paramArrayList) {}
	public void onAlbumResult(Task paramTask, HttpResponse2 paramHttpResponse2)
	{
		activity.adapter.appendPhotos((ArrayList) paramHttpResponse2.getBody());
		activity.pullRefreshView.onRefreshComplete();
	}

	@Override
	public void onTaskFailed(Task paramTask, Exception paramException)
	{
		// The refresh is ended on failure too, so the view does not stay in its loading state when
		// the request fails.
		activity.pullRefreshView.onRefreshComplete();
	}

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject) { onAlbumResult(paramTask, (HttpResponse2) paramObject); }
}
