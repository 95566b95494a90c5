/*
 * Base for tasks that write a request to the connection's output stream. run calls start and
 * onStart; unless start returned true, execute then builds the request bytes, writes and flushes
 * them, and calls onWritten. Tasks needing confirmation finish later, when the connection matches
 * their key; the others complete at once.
 */
package com.zallarix.lib.net.task;

import com.zallarix.lib.net.ByteWriter;
import com.zallarix.lib.net.SocketConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

/**
 * socket send task base class
 */
public abstract class SendTask extends ConnectionTaskBase {
    /**
     * whether wait for confirm
     */
    protected boolean needsConfirm = true;
    /**
     * Matches a reply to this task in the connection's pendingTasks; it is used only when
     * needsConfirm is true.
     */
    protected Object key;

    @Override
    public void setConnection(SocketConnection connection) {
        super.setConnection(connection);
    }

    /**
     * build the data to be written to the socket connection
     */
    public abstract ByteWriter buildRequest(Object obj);

    protected Void getNullResult() {
        return null;
    }

    protected void onWritten() {
        connection.updateLastWriteTime();
    }

    protected void writeRequest(OutputStream output) throws IOException {
        try {
            ByteWriter writer = buildRequest(request);
            writeBuffer(output, writer);
        } catch (IOException e) {
            // Any IOException from building or writing is replaced by a new one with a fixed
            // message.
            throw new IOException("网络信号不正常，请检查网络");
        }
    }

    protected void writeBuffer(OutputStream output, ByteWriter writer) throws IOException {
        ByteBuffer byteBuffer = writer.getBuffer();
        // After the flip, position is 0 and limit is the count written, so a writer holding one
        // int and one short sends 6 bytes.
        output.write(byteBuffer.array(), 0, byteBuffer.limit());
    }

    @Override
    protected void onPingComplete(Object result) {
    }

    /**
     * need confirm result or not
     *
     * @return true, need confirm
     * false, doesn't need confirm
     */
    public boolean needsConfirm() {
        return needsConfirm;
    }

    public Object getKey() {
        return key;
    }

    @Override
    protected Object updateLastWriteTime() {
        return getNullResult();
    }

    /**
     * @param key 确认标识
     */
    public void setKey(Object key) {
        this.key = key;
    }

    @Override
    protected Object execute() throws IOException, TimeoutException {
        OutputStream output = connection.getOutputStream();
        writeRequest(output);
        output.flush();
        onWritten();
        return null;
    }

    @Override
    public void onComplete(Object result) {
        super.onComplete(result);
    }

    @Override
    public void run() {
        try {
            boolean start = start();
            onStart();
            // When start returns true, nothing is written and only onFinish runs.
            if (!start) {
                Object result = execute();
                // For a task that needs confirmation, onComplete or onExcept comes later from
                // onSendTaskCompleted or onSendTaskFailed.
                if (!needsConfirm) {
                    onComplete(result);
                }
            } else {
                onFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onExcept(e);
        }
    }
}
