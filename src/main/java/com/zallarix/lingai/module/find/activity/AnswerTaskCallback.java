/*
 * Handles the server's reply to a submitted answer and shows the right-answer or error dialog on
 * the WYListenActivity. A successful task passes its HttpResponse2 to onAnswerLoaded, which takes
 * the "msg" string from the JSON body and judges it. A failed task shows the error dialog
 * directly. Cached text goes to onAnswerTextReceived, which does nothing.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerTaskCallback extends ErrorToaster {

	/**
	 * Receives the outcome through showMessageDialog; the separate hostActivity goes to
	 * ErrorToaster for its own use.
	 */
	final WYListenActivity listenActivity;
	AnswerTaskCallback(WYListenActivity listenActivity,Activity hostActivity){
		super(hostActivity);
		this.listenActivity=listenActivity;
	}

	public void onAnswerTextReceived(FlagTask task, String text) {
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onAnswerTextReceived(task, (String) data);
	}
	
	public void onAnswerLoaded(Task task,HttpResponse2 response){
		String answer = (String)response.getBody();
		// If the body is not valid JSON, answer keeps the raw body text, and that text is split
		// and judged instead.
		try {
			JSONObject obj = new JSONObject(answer);
			answer = obj.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// msg holds three '|'-separated parts; the third is "1" when the answer is right
		if(answer==null||answer.equals(" ")||answer.split("\\|").length<3){
			listenActivity.showMessageDialog(R.layout.weiyu_task_error_dialog);
			return;
		}else{
			LogHelper.info("回答任务",answer);
			LogHelper.info("回答任务",answer.split("\\|")[0]+"/"
												+answer.split("\\|")[1]+"/"
												+answer.split("\\|")[2]);
			// For example "a|b|1" splits into three parts whose third is "1", so the right dialog
			// is shown; "a|b|0" shows the error dialog.
			if(answer.split("\\|")[2].equals("1")){
				listenActivity.showMessageDialog(R.layout.weiyu_task_right_dialog);
			}else{
				listenActivity.showMessageDialog(R.layout.weiyu_task_error_dialog);
			}
		}
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		listenActivity.showMessageDialog(R.layout.weiyu_task_error_dialog);
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onAnswerLoaded(task, (HttpResponse2) data);
	}

}
