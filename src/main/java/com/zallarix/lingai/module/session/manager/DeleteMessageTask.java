package com.zallarix.lingai.module.session.manager;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

import java.util.Map;

/**
 * Deletes one chat message on the server by its mail id. The result is {position, message}, the
 * pair the chat screens' delete callbacks read. No page is known for this request; 231 is this
 * project's choice.
 */
final class DeleteMessageTask extends CachedRequest<Void, Object> {
	private final int position;
	private final AbstractChatMessage message;
	private final int mailId;

	DeleteMessageTask(int position, AbstractChatMessage message, int mailId) {
		super();
		this.position = position;
		this.message = message;
		this.mailId = mailId;
	}

	@Override
	protected HttpRequest2 buildRequest(Void v) {
		AspxRequest req = new AspxRequest();
		req.setMethod("POST");
		req.loadPage(231);
		req.addPart(new TextPart("uid", message.getContactId() + ""));
		req.addPart(new TextPart("mailid", mailId + ""));
		return req;
	}

	@Override
	protected Object[] parseResult(String jsonText, Map<String, Object> extra) {
		return new Object[]{position, message};
	}

	@Override
	protected Object[] queryLocal() {
		return null;
	}
}
