/*
 * FlagTask holding the SocketConnection it acts on, assigned by the connection's setters and by
 * registerSendTask.
 */
package com.zallarix.lib.net.task;

import com.zallarix.lib.net.SocketConnection;
import com.zallarix.lib.task.flag.FlagTask;

public abstract class ConnectionTaskBase extends FlagTask {
    public SocketConnection connection;
    public void setConnection(SocketConnection connection)
    {
        this.connection = connection;
    }

}
