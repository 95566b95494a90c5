/*
 * Reads the socket on the thread that connect starts. execute takes the connection's input stream
 * and passes it to parseStream, which subclasses implement and which can pass a connect reply to
 * onReceived. Any read error reaches onExcept, which calls handleError.
 */
package com.zallarix.lib.net.task;

import com.zallarix.lib.net.SocketConnection;
import com.zallarix.lib.net.SocketStateException;

import java.io.IOException;
import java.io.InputStream;

/**
 * socket 读取流
 */
public abstract class ReadTask extends ConnectionTaskBase {
    /**
     * 连接
     */
    protected SocketConnection connection2;
    protected byte[] buffer = new byte[8192];

    public void updateLastReceiveTime() {
        connection2.updateLastReceiveTime();
    }

    @Override
    protected Object updateLastWriteTime() {
        return getNullResult();
    }

    /**
     * 解析流中数据
     */
    protected abstract void parseStream(InputStream inputStream) throws IOException;

    public void onReceived(Object object) {
        connection2.onConnected(object);
    }

    @Override
    public void setConnection(SocketConnection connection) {
        // Only connection2 is set here, so the methods of this class use it rather than the
        // inherited connection field.
        this.connection2 = connection;
    }

    /**
     * 获得socket输入流并解析
     */
    protected Void readFromStream() throws IOException {
        InputStream inputStream = connection2.getInputStream();
        if (inputStream == null) {
            // The stream is null before connect and after close, and either case reports state 1.
            throw new SocketStateException((byte) 1);
        }

        parseStream(inputStream);
        return null;
    }

    protected void onReadResult(Void result) {

    }

    @Override
    protected Object execute() throws IOException {
        return readFromStream();
    }

    @Override
    protected void processRequest(Object request) {
        onReadResult((Void) request);
    }

    @Override
    protected void onPingComplete(Object result) {
        // The cast selects the Void overload, so this is not a recursive call.
        onPingComplete((Void) result);
    }

    protected void onPingComplete(Void result) {
    }

    protected Void getNullResult() {
        return null;
    }

    @Override
    public void onExcept(Exception e) {
        super.onExcept(e);
        connection2.handleError(e);
    }
}
