/*
 * Static entry points for the fate requests. Each one builds a single request object from its
 * arguments, attaches the caller's BaseHttpTask listener and runs it on the application's primary
 * executor. The methods return at once without a value, so results reach the caller only through
 * the listener.
 */
package com.zallarix.lingai.module.find.fate.task;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.fate.model.FateMatchModel;
import com.zallarix.lingai.module.find.fate.model.FateQuestionModel;
import com.zallarix.lingai.module.find.request.GuidRequest;

import java.util.ArrayList;

public class FateTasks {
	/**
	 * type is sent as the "type" part to page 357. AnswerRecordActivity calls this with 0 and with
	 * 1, each time with a different listener.
	 */
	public static void requestFateType(int type, BaseHttpTask listener) {
		CachedRequest<Void, String> request = new FateTypeTask(type);
		// The listener is set before execute, so it is already attached when the task runs.
		request.setTaskListener(listener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
	}

	/**
	 * Requests page 395; the whole reply body becomes the User.
	 */
	public static void requestUserByGuid(int type, String guid, BaseHttpTask listener) {
		CachedRequest<Void, User> task = new FateUserTask(type, guid);
		task.setTaskListener(listener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
	}

	public static void requestFateFlag(BaseHttpTask listener) {
		CachedRequest<Void, String> task = new FateFlagTask();
		task.setTaskListener(listener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
	}

	/**
	 * originString is sent unchanged as the "answer" part.
	 */
	public static void submitAnswer(String guid, String originString, BaseHttpTask listener) {
		CachedRequest<Void, FateMatchModel> task = new FateAnswerTask(guid, originString);
		task.setTaskListener(listener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
	}

	/**
	 * isPerfect true sends type "2" and false sends type "1".
	 */
	public static void submitFateList(boolean isPerfect, String json, BaseHttpTask listener) {
		CachedRequest<Void, ArrayList<FateQuestionModel>> task = new FateListTask(isPerfect, json);
		task.setTaskListener(listener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
	}

	/**
	 * Requests page 396; the User is read from the "user" field of the reply object.
	 */
	public static void requestUserInfo(int type, String guid, BaseHttpTask listener) {
		CachedRequest<Void, User> task = new FateUserInfoTask(type, guid);
		task.setTaskListener(listener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
	}
	//查询
	public static void requestQuery(BaseHttpTask listener) {
		CachedRequest<Void, String> task = new FateQueryTask();
		task.setTaskListener(listener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
	}

	/**
	 * Unlocks a fate with gold: page 396 with type 6002.
	 */
	public static void deblockGuid(String guid, BaseHttpTask listener) {
		// Unlike the other methods, this one runs GuidRequest from the shared request package
		// instead of a task from this package.
		GuidRequest task = new GuidRequest(guid);
		task.setTaskListener(listener);
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
	}
}
