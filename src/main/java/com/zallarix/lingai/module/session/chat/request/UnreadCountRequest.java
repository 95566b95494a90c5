/*
 * Socket request whose type-13 packet carries the single int it was built with. A null value
 * throws when the packet is built, because it is unboxed there.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lingai.socket.JsonPacketWriter;
import com.zallarix.lingai.socket.SendRequestTask;

public class UnreadCountRequest extends SendRequestTask<Integer> {
    public UnreadCountRequest(Integer request) {
        this.request = request;
    }

    @Override
    public JsonPacketWriter buildPacket(Integer integer) {
        JsonPacketWriter writer = new JsonPacketWriter((short) 13);
        writer.writeInt(integer.intValue());
        return writer;
    }

}
