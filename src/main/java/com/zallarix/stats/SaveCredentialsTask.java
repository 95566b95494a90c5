/*
 * Replaces the stored credentials when none exist or the new pair differs from the current one.
 * Before saving, it clears Storage and restarts a session that was already running. An identical
 * pair leaves everything alone.
 */
package com.zallarix.stats;

import sdk.common.Storage;

class SaveCredentialsTask extends ActionTask {

	final SessionManager manager;
	final String token;
	final String username;

	/**
	 * devToken is kept as username and rawUniqueId as token; username is compared with slot 0 and
	 * token with slot 1, matching the save order.
	 */
	SaveCredentialsTask(SessionManager manager, String devToken,
			String rawUniqueId) {
		this.manager = manager;
		this.username = devToken;
		this.token = rawUniqueId;
	}

	@Override
	public void execute() {
		String[] oldCredentials = Credentials.getCredentials(manager.context);

		if ((oldCredentials == null || !username.equals(oldCredentials[0])
				|| !token.equals(oldCredentials[1]))) {
			// 判断session是否已经启动
			boolean isStarted = manager.getSession().isStarted(manager.context);
			// 清理环境
			Storage.getInstance(manager.context).clear();
			if (isStarted) {
				//重新启动session
				manager.getSession().restart(manager.context);
			}
			// 覆盖旧凭据
			Credentials.saveCredentials(manager.context, username, token);
		}
	}
}
