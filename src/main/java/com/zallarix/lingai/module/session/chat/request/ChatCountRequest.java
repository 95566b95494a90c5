/*
 * Sends a socket packet with command code 11 whose body is the single int given to the
 * constructor.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lib.net.ByteWriter;
import com.zallarix.lingai.socket.JsonPacketWriter;
import com.zallarix.lingai.socket.SendRequestTask;

public class ChatCountRequest extends SendRequestTask {
	public ChatCountRequest(Integer request) {
		this.request = request;
	}

	@Override
	public ByteWriter buildPacket(Object _request) {
		// The request is unboxed when written, so a null Integer throws NullPointerException.
		return buildCountPacket((Integer)_request);
	}

	public JsonPacketWriter buildCountPacket(Integer request) {
		JsonPacketWriter w = new JsonPacketWriter((short) 11);
		w.writeInt(request);
		return w;
	}

}
