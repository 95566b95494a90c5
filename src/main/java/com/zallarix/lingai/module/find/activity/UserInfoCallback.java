/*
 * Handles the profile lookup started by MemberItemClickListener. The body is read as a user id
 * string, and if it differs from the signed-in account's id, the user space for that id is opened.
 * An empty body and a failed task each show a different tip, through the fragment's context cast
 * to WeiYuActivity. Cached text is ignored.
 */
package com.zallarix.lingai.module.find.activity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class UserInfoCallback extends ErrorToaster {
	/**
	 * Gives access to the member fragment, whose context is used both to open a user space and to
	 * show tips.
	 */
	final MemberItemClickListener parent;
	UserInfoCallback(MemberItemClickListener parent,Fragment hostFragment){
		super(hostFragment);
		this.parent=parent;
	}
	
	public void onUserIdLoaded(Task task, HttpResponse2 response){
		String distance = (String)response.getBody();
		if(!TextUtils.isEmpty(distance)){
			// The user's own entry opens nothing: a body of "42" with account id 42 skips
			// startUserSpace and shows no tip.
			if(LingAiApplication.getInstance().getAccount().getId()!=Integer.parseInt(distance)){
				UserSpaceActivity.startUserSpace(parent.fragment.context, Integer.valueOf(distance));
			}
		}else{
			((WeiYuActivity)parent.fragment.context).showTip("进入个人空间失败");
		}
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		((WeiYuActivity)parent.fragment.context).showTip("获取信息失败");
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onUserIdLoaded(task, (HttpResponse2) data);
	}

	public void onTextReceived(FlagTask task, String text) {
		
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onTextReceived(task, (String) data);
	}
	
}
