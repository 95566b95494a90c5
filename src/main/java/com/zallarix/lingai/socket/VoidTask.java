/*
 * ReceiveTask that carries no data: its request builds to null, execute returns null, and
 * processRequest passes the value on to an empty onResult.
 */
package com.zallarix.lingai.socket;

import com.zallarix.lib.net.ByteWriter;
import com.zallarix.lib.net.task.ReceiveTask;

public class VoidTask extends ReceiveTask {

    public ByteWriter buildResult(Void result) {
        return null;
    }

    protected void onResult(Void result) {

    }

    protected Void recordPingSent() {
        return null;
    }

    @Override
    protected void processRequest(Object request) {
        // The cast from Object to Void succeeds only for null.
        Void result = (Void) request;
        onResult(result);
    }

    @Override
    protected Object execute() {
        return recordPingSent();
    }

    @Override
    public ByteWriter buildRequest(Object request) {
        return buildResult((Void)request);
    }


}
