/*
 * Loads one page of the visitor list. buildRequest POSTs type, flag, num and the optional fans and
 * time parts to page 208. parseResult turns the body into FriendEntry items sorted by their
 * natural order. queryLocal reads the visitors stored in VisitorUserDao for the account returned
 * by Account.getAccount(), newest time first.
 */
package com.zallarix.lingai.module.session.manager;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.dao.FriendEntry;
import com.zallarix.lingai.module.session.dao.VisitorUserDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

final class VisitorListTask extends CachedRequest<Void, Object> {
	private final int type;
	private final boolean fans;
	private final int flag;
	private final int num;
	private final String time;
	
	VisitorListTask(int type, boolean fans, int flag, int num, String time) {
		super();
		this.type = type;
		this.fans = fans;
		this.flag = flag;
		this.num = num;
		this.time = time;
	}

	@Override
	protected HttpRequest2 buildRequest(Void v) {
		AspxRequest req = new AspxRequest();
		req.setMethod("POST");
		req.loadPage(208);
		req.addPart(new TextPart("type", type+""));
		// fans is sent as "1" only when true; when false the part is left out rather than sent as
		// 0.
		if (fans) {
			req.addPart(new TextPart("fans", "1"));
		}
		req.addPart(new TextPart("flag", flag + ""));
		req.addPart(new TextPart("num", num + ""));
		// A null or empty time leaves the part out, so the request carries no time anchor.
		if(!TextUtils.isEmpty(time)) req.addPart(new TextPart("time", time));
		return req;
	}

	@Override
	protected ArrayList<FriendEntry> parseResult(String jsonText, Map<String, Object> extra) {
		ArrayList<FriendEntry> friends = FriendEntry.parseList(jsonText);
		Collections.sort(friends);
		return friends;
	}

	@Override
	protected ArrayList<FriendEntry> queryLocal() {
		// The account id is compared as a string, so id 42 matches rows whose accountId is "42".
		return (ArrayList<FriendEntry>) LingAiApplication.getInstance2().getDao().getVisitorUserDao().queryBuilder()
				.where(VisitorUserDao.Properties.accountId.eq(Account.getAccount().id+""))
				.orderDesc(VisitorUserDao.Properties.time).list();
	};
}
