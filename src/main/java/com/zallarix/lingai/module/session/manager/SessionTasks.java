/*
 * Entry points for the session module's requests. Each static method creates one task object,
 * attaches the caller's BaseHttpTask as listener, optionally sets TaskFlags, and submits the task
 * to the application's primary executor. The question list, add, update and list-QA tasks all use
 * page 400 and are told apart by their node part.
 */
package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.flag.FlagTask.TaskFlags;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

/**
 * 该类实现了 Session 模块相关的网络请求
 * 
  */
public class SessionTasks {
	public static void listQuestions(final int sex,final double time,final int flag,
			BaseHttpTask task) {
		CachedRequest question = new ListQuestionsTask(sex,time,flag);
		// The listener and any flags are set before execute, so they are in place when the
		// executor runs the task.
		question.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(question);
	}

	/**
	 * uid, type and del reach UpdateFlagTask, which sends them as same-named parts of a POST to
	 * page 204.
	 */
	public static void updateFlag(int uid, int type,int del, BaseHttpTask task){
		CachedRequest flagTask = new UpdateFlagTask(uid, type, del);
		flagTask.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(flagTask);
	}
	
	public static void deleteMessage(int mailId, final int position,AbstractChatMessage message,
                                   BaseHttpTask task) {
		CachedRequest deleteMessageTask = new DeleteMessageTask(position,message,mailId);
		deleteMessageTask.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(deleteMessageTask);
	}
	
	public static void loadImpression(int uid, BaseHttpTask task){
		CachedRequest impressionTask = new ImpressionTask(uid);
		impressionTask.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(impressionTask);
	}

	/**
	 * @param type 0 新的， 1 老的
	 * @param flag 0 最新， 1 指定最新
	 * @param num 每页条数
	 * @param time 当flag为1时，定位时间
	 */
	public static void loadFeed(int type, boolean fans, int flag, int num, String time, BaseHttpTask task){
		CachedRequest feedTask = new FeedTask(type, fans, flag, num, time);
		feedTask.setTaskListener(task);
		// Only this feed request and the two below that also add PRODUCE_ON_START set
		// SAVE_ON_COMPLETE; the other methods leave the flags unset.
		feedTask.setFlags(TaskFlags.SAVE_ON_COMPLETE);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(feedTask);
	}
	
	public static void updateQA(String qa, BaseHttpTask task) {
		CachedRequest updateQATask = new UpdateQATask(qa);
		updateQATask.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(updateQATask);
	}
	
	public static void addQA(String qa, BaseHttpTask task) {
		CachedRequest addQATask = new AddQATask(qa);
		addQATask.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(addQATask);
	}
	
	/*
	 * 获取sessionList中每项是否正在输入的状态
	 */
	public static void loadSessionState(int uid, BaseHttpTask task){
		CachedRequest stateTask = new SessionStateTask(uid);
		// 以onComplete()为底线，保存产生的数据
		stateTask.setFlags(TaskFlags.PRODUCE_ON_START|TaskFlags.SAVE_ON_COMPLETE);
		stateTask.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(stateTask);
	}
	
	/** 获取谁看过我的列表
	 * @param type 0 看过我的人， 1后看我的人
	 * @param flag 0 最新的， 1 紧接着上一页的
	 * @param num 每页加载的条数
	 * @param time 当前数据的最早时间
	 * @param task 请求完成后的回调
	 */
	public static void loadVisitors(int type,boolean fans,int flag,int num,String time,BaseHttpTask task){
		CachedRequest visitorListTask = new VisitorListTask(type, fans, flag, num, time);
		visitorListTask.setTaskListener(task);
		// Flags combine with bitwise OR, so this task carries both PRODUCE_ON_START and
		// SAVE_ON_COMPLETE, as loadSessionState does.
		visitorListTask.setFlags(TaskFlags.PRODUCE_ON_START | TaskFlags.SAVE_ON_COMPLETE);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(visitorListTask);
	}
	
	/**
	 * Report the status to the server. (e.g. list page report is 'l', session page
	 * report is 's' and home page report is 'h', the value in parenthesis
	 * is the value should be sent to server)
	 */
	public static void reportStatus(int dstUid,String state,BaseHttpTask task){
		// dstUid becomes the uid part and state is sent unchanged as part s.
		CachedRequest reportStatusTask = new ReportStatusTask(dstUid, state);
		reportStatusTask.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(reportStatusTask);
	}

	public static void listQA(final String wid, BaseHttpTask task) {
		// wid is handed to ListQATask, which sends it as the qaid part.
		CachedRequest listQATask = new ListQATask(wid);
		listQATask.setTaskListener(task);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(listQATask);
	}
}
