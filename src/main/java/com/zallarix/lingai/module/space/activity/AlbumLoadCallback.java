/*
 * Handles a successful album load by installing a fresh adapter on the activity's grid, storing
 * the returned photo list on the activity and passing it to the adapter, showing the first photo's
 * large image as the rounded cover, and setting the pull mode from the list size. Flag results and
 * task failures do nothing here.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.view.pulltorefresh.library.PullToRefreshBase;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.space.activity.adapter.AlbumAdapter;
import com.zallarix.lingai.calendar.ImageUtils;

import java.util.ArrayList;

class AlbumLoadCallback extends ErrorToaster<ArrayList> {

	final AlbumContentActivity activity;

	AlbumLoadCallback(AlbumContentActivity activity, Activity atyFrom) {
		super(atyFrom);
		this.activity = activity;
	}

	@Override
	public void onFlagResult(FlagTask task, ArrayList album) {
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<ArrayList> response2) {
		// A new adapter is built on every success, so it replaces whatever the grid showed before.
		activity.adapter = new AlbumAdapter(activity, activity.user);
		activity.gridView.setAdapter(activity.adapter);

		activity.photos = response2.getBody();
		activity.adapter.setPhotos(activity.photos);
		// An empty list leaves the cover image as it was.
		if (response2.getBody().size() > 0) {
			ImageUtils.displayRoundedImageWithCallback(activity.coverImage, ((TPhoto) activity.photos.get(0)).bigUrl, R.drawable.bg_img_loading_square, R.drawable.bg_img_loading_square, 0, ImageUtils.createCenterCropListener());
		}

		// For example, 20 photos turn pulling off, while 21 or more allow pulling from the end.
		if (response2.getBody().size() < 21) {
			activity.pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			activity.pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
	}

	@Override
	public void onTaskFailed(Task task, Exception exception) {
	}
}
