/*
 * Sends a plain text message over the socket with send type 3 by default, appending the message
 * text after the base chat packet fields.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.socket.JsonPacketWriter;

public class ChatRequestTypeRequest extends ChatSendRequest {

	public ChatRequestTypeRequest(TextMessage message) {
		request = message;
		sendType = 3;
	}


	@Override
	public JsonPacketWriter buildPacket(AbstractChatMessage _request) {
		return buildPacket((TextMessage)_request);
	}

	public JsonPacketWriter buildPacket(TextMessage request) {
		JsonPacketWriter writer = super.buildPacket(request);
		writer.writeString(request.getText());
		return writer;
	}

	/**
	 * Changes the send type after construction, so it only affects packets built after the call.
	 */
	public void setRequestType(short sendType) {
		this.sendType = sendType;
	}

}
