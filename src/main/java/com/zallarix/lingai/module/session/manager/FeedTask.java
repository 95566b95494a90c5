/*
 * A CachedRequest whose request side posts type, flag and num to page 208, adding fans and time
 * only when given. Its result side turns the reply text into Contacts with
 * Contact.toContactModelList.
 */
package com.zallarix.lingai.module.session.manager;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.session.model.Contact;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * Loads one page of a contact list (type 14 likes, 0 the black list) from page 208, as Contacts
 * with the time each was added. Nothing is kept locally.
 */
final class FeedTask extends CachedRequest<Void, Object> {
	private final int type;
	private final boolean fans;
	private final int flag;
	private final int num;
	private final String time;

	FeedTask(int type, boolean fans, int flag, int num, String time) {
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
		// Numbers are sent as decimal text; for example, type 14 becomes "14".
		req.addPart(new TextPart("type", type + ""));
		// fans is sent only when true, as "1"; false omits the field instead of sending 0.
		if (fans) {
			req.addPart(new TextPart("fans", "1"));
		}
		req.addPart(new TextPart("flag", flag + ""));
		req.addPart(new TextPart("num", num + ""));
		// time is sent only when non-empty, so null and "" both leave it out.
		if (!TextUtils.isEmpty(time)) req.addPart(new TextPart("time", time));
		return req;
	}

	@Override
	protected ArrayList<Contact> parseResult(String jsonText, Map<String, Object> extra) throws JSONException {
		// Any JSONException from the list parse leaves parseResult unhandled.
		return Contact.toContactModelList(jsonText);
	}

	@Override
	protected ArrayList<Contact> queryLocal() {
		return null;
	}
}
