/*
 * Loads one random song for WYRandsongFragment. On success it closes the loading dialog, stores
 * the WYRandsongModel in model and calls showSong. On failure it only closes the dialog. Cached
 * models go to onSongModelReceived, which does nothing.
 */
package com.zallarix.lingai.module.find.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WYRandsongModel;

class RandomSongCallback extends ErrorToaster {
	
	final WYRandsongFragment songFragment;
	RandomSongCallback(WYRandsongFragment songFragment,Fragment hostFragment){
		super(hostFragment);
		this.songFragment=songFragment;
	}
	

	
	public void onSongLoaded(Task task, HttpResponse2 response){
		songFragment.loadingDialog.dismiss();
		songFragment.model = (WYRandsongModel) response.getBody();
		songFragment.showSong();
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		// The dialog is dismissed on both outcomes, so it does not stay open after a failed load.
		songFragment.loadingDialog.dismiss();
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onSongLoaded(task, (HttpResponse2) data);
	}

	public void onSongModelReceived(FlagTask task, WYRandsongModel model) {
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onSongModelReceived(task, (WYRandsongModel) data);
	}
}
