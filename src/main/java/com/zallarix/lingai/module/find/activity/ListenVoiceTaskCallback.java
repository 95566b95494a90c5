/*
 * Loads a random voice task into WYListenActivity. On success it stores the WYTaskrandModel in the
 * activity's task field and shows the starting duration text. It then sets the activity's
 * sentence, keyword, lyric and songName fields. A failure shows a tip, and cached models are
 * ignored.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.module.find.model.WYTaskrandModel;

class ListenVoiceTaskCallback extends ErrorToaster {
	
	final WYListenActivity listenActivity;
	ListenVoiceTaskCallback(WYListenActivity activity,Activity hostActivity){
		super(hostActivity);
		listenActivity=activity;
	}
	
	public void onVoiceTaskLoaded(Task task,HttpResponse2 response){
		listenActivity.task = (WYTaskrandModel) response.getBody();
		// For a task with vlong 12 the text reads 0''/12''; PlaybackProgressListener later
		// rewrites the first number as playback advances.
		listenActivity.durationText.setText("0''/"+listenActivity.task.vlong+"''");
		// Only type 1 and type 4 replace sentence and keyword; any other type keeps whatever
		// values the activity already holds.
		LogHelper.info("语音文件路径", listenActivity.task.voiceUrl);
		//替换标题
		if(listenActivity.type==1){
			listenActivity.sentence = "猜歌曲";
			listenActivity.keyword = "根据语音，猜歌名或者歌词";
		}else if(listenActivity.type==4){
			listenActivity.sentence = "猜诗词";
			listenActivity.keyword = "根据语音，猜出诗名或者诗词";
		}
		// lyric is set to a share link made of the environment's base URL, the share page and the
		// task id, so tid 35 ends the link with taskid=35.
		listenActivity.lyric = ServerSwitch.environment.getWyUrl()+"share.aspx?stype=task&taskid="+listenActivity.task.tid;
		listenActivity.songName = "";
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		listenActivity.showTip("获取语音任务失败");
	}

	public void onTaskModelReceived(FlagTask task, WYTaskrandModel model) {
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onTaskModelReceived(task, (WYTaskrandModel) data);
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onVoiceTaskLoaded(task, (HttpResponse2) data);
	}
	
}
