/*
 * Loads a batch of jokes for WYRandomJokeFragment. On success it closes the loading dialog, resets
 * index, stores the list and shows the first joke if there is one. On failure it closes the dialog
 * and shows a tip through the host TitleActivity, and cached lists are ignored.
 */
package com.zallarix.lingai.module.find.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class RandomJokeCallback extends ErrorToaster {
	
	final WYRandomJokeFragment jokeFragment;
	RandomJokeCallback(WYRandomJokeFragment jokeFragment,Fragment hostFragment){
		super(hostFragment);
		this.jokeFragment=jokeFragment;
	}
	


	public void onJokesLoaded(Task task, HttpResponse2 response){
		jokeFragment.dialog.dismiss();
		// index is reset before jokes is replaced, so showCurrentJoke starts at item 0 of the new
		// batch.
		jokeFragment.index=0;
		jokeFragment.jokes=(ArrayList) response.getBody();
		// A null or empty body skips showCurrentJoke.
		if(null!=jokeFragment.jokes&&jokeFragment.jokes.size()>=1){
			jokeFragment.showCurrentJoke();
		}
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		jokeFragment.dialog.dismiss();
		((TitleActivity)jokeFragment.getActivity()).showTip("获取笑话失败");
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onJokesLoaded(task, (HttpResponse2) data);
	}

	public void onCachedListReceived(FlagTask task,ArrayList cacheList){
		
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onCachedListReceived(task, (ArrayList) data);
	}
}
