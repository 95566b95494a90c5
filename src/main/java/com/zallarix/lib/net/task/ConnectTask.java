/*
 * SendTask whose failure also goes to connection.onFailure, which shuts down a connection in state
 * 2 or 3.
 */
package com.zallarix.lib.net.task;

public abstract class ConnectTask extends SendTask {

    @Override
    protected void processRequest(Object request) {
    }

    @Override
    public void onExcept(Exception e) {
        super.onExcept(e);
        connection.onFailure(e);
    }
}
