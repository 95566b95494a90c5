/*
 * Sends a location message over the socket with send type 6, writing the base chat packet fields
 * followed by the location's extend string.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;
import com.zallarix.lingai.socket.JsonPacketWriter;

public class ChatNotifyRequest extends ChatSendRequest {

	public ChatNotifyRequest(LocationMessage request) {
		this.request = request;
		sendType = 6;
	}


	@Override
	public JsonPacketWriter buildPacket(AbstractChatMessage _request) {
		return buildPacket((LocationMessage)_request);
	}

	public JsonPacketWriter buildPacket(LocationMessage request) {
		JsonPacketWriter writer = super.buildPacket(request);
		// Appended after the fields written by ChatSendRequest.buildPacket.
		writer.writeString(request.toExtendString());
		return writer;
	}

}
