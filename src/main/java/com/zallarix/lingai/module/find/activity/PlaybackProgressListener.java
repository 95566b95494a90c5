/*
 * During playback, sets the duration label to elapsed whole seconds over the task length. For
 * example, position 4500 with vlong 12 reads 4''/12''.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.listener.ProgressListener;

class PlaybackProgressListener implements ProgressListener{
	final WYListenActivity activity;
	PlaybackProgressListener(WYListenActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgress(long length, long position) {
		activity.durationText.setText(position/1000+"''/"+activity.task.vlong+"''");
	}
	
}
