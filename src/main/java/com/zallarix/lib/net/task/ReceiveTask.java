/*
 * SendTask whose failure sends a receiving connection back to state 2 through onConnectionError.
 */
package com.zallarix.lib.net.task;

public abstract class ReceiveTask extends SendTask
{
    @Override
    public void onExcept(Exception e)
    {
        super.onExcept(e);
        connection.onConnectionError(e);
    }
}
