/*
 * Opens a TCP socket to host and port, waiting up to timeout milliseconds, and hands it to
 * connection.connect, which sets the streams, starts reading and submits the connect task. The
 * socket is the task result, and when passed to onComplete it reaches onSocketConnected. Failures
 * go to connection.onFailure.
 */
package com.zallarix.lib.net.task;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 建立socket连接的task
 */
public abstract class SocketConnectTask extends ConnectionTaskBase {
    /**
     * Connect timeout in milliseconds for Socket.connect; 0 would wait without limit.
     */
    protected int timeout = 5000;
    protected String host;
    protected int port;

    protected Socket connectSocket() throws IOException {
        Socket socket = new Socket();
        SocketAddress address = new InetSocketAddress(host, port);
        socket.connect(address, timeout);
        connection.connect(socket);
        return socket;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void onSocketConnected(Socket socket) {
        super.onComplete(socket);
    }

    protected Void getNullResult() {
        return null;
    }

    @Override
    protected void onPingComplete(Object result) {
        // The cast selects the Socket overload, so this does not recurse.
        onPingComplete((Socket) result);
    }

    protected void onPingComplete(Socket socket) {

    }

    @Override
    protected void processRequest(Object request) {
    }

    @Override
    protected Object updateLastWriteTime() {
        return getNullResult();
    }

    @Override
    protected Object execute() throws IOException {
        return connectSocket();
    }

    @Override
    public void onComplete(Object result) {
        // Completion goes through onSocketConnected, so an override of that method must call super
        // to keep the base completion.
        onSocketConnected((Socket) result);
    }

    @Override
    public void onExcept(Exception e) {
        super.onExcept(e);
        connection.onFailure(e);
    }

    @Override
    protected boolean start() throws FileNotFoundException {
        return super.start();
    }


}
