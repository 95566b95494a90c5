/*
 * Wipes the stored credentials when both parts are present. It clears Storage, restarts the
 * session only if it was running, and then drops the credentials from memory and from
 * CredentialStore.
 */
package com.zallarix.stats;

import android.text.TextUtils;

import sdk.common.Storage;

class ClearCredentialsTask extends ActionTask {
	
	final SessionManager manager;

	ClearCredentialsTask(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public void execute() {
		
		String[] oldCredentials = Credentials.getCredentials(manager.context);

		//存在凭据时清理凭据
	    if (oldCredentials != null && !TextUtils.isEmpty(oldCredentials[0])
				&& !TextUtils.isEmpty(oldCredentials[1])) {
	        //是否已启动
	        boolean isStarted = manager.getSession().isStarted(manager.context);
	        //清理环境
	        Storage.getInstance(manager.context).clear();
	        if (isStarted) {
	        	//重新启动
	        	manager.getSession().restart(manager.context);
	        }
	        //清理凭据信息
	        Credentials.clearCredentials(manager.context);
        }
    }
}
