/*
 * Requests the first page of the listen list with a null cursor, the current account token and the
 * fragment's loadCallback. It leaves dataLoaded unchanged.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

class ListenRefreshRunnable implements Runnable {
	final WYListenFragment fragment;
	ListenRefreshRunnable(WYListenFragment fragment){
		this.fragment= fragment;
	}
	public void run() {
		FindTaskLauncher.loadSearchHistory(Account.getAccount().getWytoken(), null, 
				fragment.loadCallback);			
	}
}
