/*
 * Builds socket packet 14 with four bytes of 1, followed by a fifth byte equal to the request when
 * it is 1 or 2.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lib.net.ByteWriter;
import com.zallarix.lingai.socket.JsonPacketWriter;
import com.zallarix.lingai.socket.SendRequestTask;

public class ChatStateRequest extends SendRequestTask {
	public ChatStateRequest(Integer request) {
		this.request = request;
	}

	@Override
	public ByteWriter buildPacket(Object _request) {
		return buildStatusPacket((Integer) _request);
	}

	public JsonPacketWriter buildStatusPacket(Integer request) {
		JsonPacketWriter w = new JsonPacketWriter((short)14);
		w.writeByte((byte)1);
		w.writeByte((byte)1);
		w.writeByte((byte)1);
		w.writeByte((byte)1);
		// Any other value, such as 3, leaves the body at four bytes; a null request throws
		// NullPointerException when unboxed.
		if(request==1)
			w.writeByte((byte)1);
		else if(request==2)
			w.writeByte((byte)2);
		return w;
	}

}
