/*
 * Keep-alive SendTask scheduled by checkTimeout. Each run rechecks the timeouts, which also
 * schedules the next run, and writes a ping only when one is due. A written ping is counted by
 * recordPingSent instead of a plain write-time update.
 */
package com.zallarix.lib.net.task;

import com.zallarix.lib.log.LogHelper;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * used for auto ping to keep socket connection live
 */
public abstract class PingTask extends SendTask
{
    @Override
    protected void onWritten()
    {
        connection.recordPingSent();
    }

    @Override
    protected void processRequest(Object request)
    {
    }

    @Override
    protected Object execute() throws IOException, TimeoutException
    {
        return connection.checkTimeout() ? super.execute() : null;
    }

    @Override
    public void onComplete(Object result)
    {
        LogHelper.info("ping onComplete", "due to");
        super.onComplete(result);
    }

    @Override
    public void onExcept(Exception e)
    {
        super.onExcept(e);
        // Timeouts thrown by checkTimeout arrive here and become onFailure.
        connection.onFailure(e);
    }
}
