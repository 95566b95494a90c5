/*
 * Ping task whose request packet is type 253 with no body, and which reports the ping complete to
 * the connection as soon as the packet is written.
 */
package com.zallarix.lingai.socket;

import java.io.IOException;
import java.io.OutputStream;

import com.zallarix.lib.net.ByteWriter;
import com.zallarix.lib.net.task.PingTask;

public class PingPacketBuilder extends PingTask {

    public JsonPacketWriter buildPacket(Void result) {
        return new JsonPacketWriter((short) 253);
    }

    @Override
    public ByteWriter buildRequest(Object request) {
        return buildPacket((Void)request);
    }

    @Override
    protected void onWritten() {
        super.onWritten();
        // Reports the ping as done once it is written, not when a reply arrives.
        connection.onPingComplete((Object) null);
    }

    @Override
    protected void writeBuffer(OutputStream stream, ByteWriter writer) throws IOException {
        // Only delegates; the written bytes are unchanged.
        super.writeBuffer(stream, writer);
    }


}
