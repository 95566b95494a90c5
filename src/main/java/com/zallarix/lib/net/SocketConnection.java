/*
 * Abstract base for one socket connection. It holds the socket and its streams, a state byte
 * guarded by stateLock, a single-thread scheduler that runs send, connect, receive and ping tasks,
 * and a map of sent tasks awaiting confirmation, keyed by getKey. SocketConnectTask opens the
 * socket and calls connect, which starts the ReadTask and submits the ConnectTask. onConnected
 * then moves state 3 to 2 and starts keep-alive checks, and startReceiving moves 2 to 4. Most
 * failures reach handleError, which here shuts down and sets state 6; a receive error only drops
 * the state back to 2.
 */
package com.zallarix.lib.net;

import android.os.Looper;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.net.task.ConnectTask;
import com.zallarix.lib.net.task.PingTask;
import com.zallarix.lib.net.task.ReadTask;
import com.zallarix.lib.net.task.ReceiveTask;
import com.zallarix.lib.net.task.SendTask;
import com.zallarix.lib.net.task.SocketConnectTask;
import com.zallarix.lib.task.TaskExecutors;
import com.zallarix.lib.task.TaskHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class SocketConnection {
    /**
     * socket连接状态
     */
    protected byte state = 0;
    protected Object stateLock = new Object();
    /**
     * 当前socket连接
     */
    protected Socket socket = null;
    /**
     * 对应当前连接的输入流
     */
    protected InputStream inputStream = null;
    /**
     * 对应当前连接的输出流
     */
    protected OutputStream outputStream = null;
    /**
     * 链接保活轮询时间间隔
     */
    protected int keepAliveInterval = 0;
    /**
     * 上次写时间
     */
    protected long lastWriteTime = 0;
    /**
     * 上次读时间
     */
    protected long lastReceiveTime = 0;
    protected Object pingLock = new Object();
    /**
     * ping结果返回判断标识
     */
    protected int pendingPings;
    protected ScheduledExecutorService scheduler = null;
    protected SocketConnectTask socketConnectTask = null;
    protected ConnectTask connectTask = null;
    protected ReceiveTask receiveTask = null;
    protected PingTask pingTask = null;
    protected ReadTask readTask = null;
    /**
     * Holds tasks waiting for a reply, keyed by getKey; onSendTaskCompleted and onSendTaskFailed
     * remove them.
     */
    protected ConcurrentHashMap pendingTasks;
    protected TaskHandler eventHandler;

    {
        // Each connection gets its own scheduler, which runs its tasks one at a time, and a
        // handler bound to the main Looper.
        scheduler = TaskExecutors.newSingleThreadScheduledExecutor();
        pendingTasks = new ConcurrentHashMap();
        eventHandler = new TaskHandler(Looper.getMainLooper());
    }

    public void startReceiving() throws SocketStateException {
        synchronized (stateLock) {
            // Receiving may start only from state 2; any other state is carried in the exception.
            if (state != 2) {
                throw new SocketStateException(state);
            }
            state = 4;
            this.submit(receiveTask);
        }
    }

    public void setState(byte state) {
        synchronized (stateLock) {
            this.state = state;
        }
    }

    public void setConnectTask(ConnectTask task) {
        task.setConnection(this);
        task.setTaskEventHandler(eventHandler);
        connectTask = task;
    }

    public void setReceiveTask(ReceiveTask task) {
        task.setConnection(this);
        task.setTaskEventHandler(eventHandler);
        receiveTask = task;
    }

    public void setPingTask(PingTask task) {
        // Unlike connect and receive tasks, ping and read tasks get no event handler here.
        task.setConnection(this);
        pingTask = task;
    }

    public void setReadTask(ReadTask task) {
        task.setConnection(this);
        readTask = task;
    }

    public void submit(SendTask task) {
        synchronized (stateLock) {
            // After shutdown the scheduler is null, so the task is dropped with no callback.
            if (scheduler != null && !scheduler.isShutdown()) {
                // Registering before execute puts the key into pendingTasks before the request is
                // written, so a fast reply can find it.
                registerSendTask(task);
                // its listener hears of it on the main thread, as the connection's own tasks
                eventHandler.bindTask(task);
                scheduler.execute(task);
            }
        }
    }

    public void setSocketConnectTask(SocketConnectTask task) {
        task.setConnection(this);
        task.setTaskEventHandler(eventHandler);
        this.socketConnectTask = task;
    }

    /**
     * 请求失败
     */
    public void onFailure(Exception e) {
        synchronized (stateLock) {
            // Only the first failure in state 3 or 2 acts. Base shutdown then sets state 6, so
            // later failures are ignored; state 1 remains only if handleError is overridden.
            if (this.state == 3 || this.state == 2) {
                this.state = 1;
                handleError(e);
            }
        }
    }

    public void onConnected(Object obj) {
        // Set before the first checkTimeout, so receive idle time is measured from this reply.
        updateLastReceiveTime();
        synchronized (stateLock) {
            if (state == 3) {
                state = 2;
                if (null != connectTask) {
                    connectTask.onComplete(obj);
                }
                try {
                    // Schedules the first pingTask run, and each later run reschedules the next
                    // one through checkTimeout.
                    checkTimeout();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
            } else {
                LogHelper.error("onConnected", "收到连接确认时,处于非正在连接状态：" + state);
            }
        }
    }

    public void onSendTaskFailed(Object key, Exception e) {
        // Removing by key delivers each confirmation once; a repeated or unknown key is only
        // logged.
        SendTask sendTask = (SendTask) pendingTasks.remove(key);
        if (sendTask != null) {
            sendTask.onExcept(e);
        } else {
            LogHelper.info("notifySendTaskExcepted", "找不到需要确认失败的任务，key: " + key);
        }
    }

    public void onSendTaskCompleted(Object key, Object result) {
        SendTask sendTask = (SendTask) pendingTasks.remove(key);
        if (sendTask != null) {
            sendTask.onComplete(result);
        } else {
            LogHelper.info("notifySendTaskCompleted", "找不到需要确认成功的任务，key: " + key);
        }
    }

    public void connect(Socket socket) throws IOException {
        this.socket = socket;
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();
        // Reads run on their own thread, so a blocking read cannot stall the scheduler's queued
        // sends. The streams are set first because ReadTask fetches the input stream.
        new Thread(readTask).start();
        submit(connectTask);
    }

    public void close() {
        try {
            // Nulling the fields makes a later ReadTask read raise SocketStateException.
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.error("close", "socket 断开失败");
        }
    }

    public void registerSendTask(SendTask task) {
        task.setConnection(this);
        // Only tasks that wait for confirmation are tracked. A reused key replaces the older task,
        // which then gets no callback through this map.
        if (task.needsConfirm()) {
            Object key = task.getKey();
            if (pendingTasks.containsKey(key)) {
                LogHelper.info("beforeRunSendTask", "sendTaskToConfirmMap已经存在key, 将被替换value；key: " + key);
            }
            pendingTasks.put(key, task);
        }
    }

    public void handleError(Exception e) {
        shutdown();
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void onPingComplete(Object obj) {
        updateLastReceiveTime();
        pingTask.onComplete(obj);
        synchronized (pingLock) {
            pendingPings = Math.max(0, pendingPings - 1);
        }
    }

    public void shutdown() {
        synchronized (stateLock) {
            close();
            if (scheduler != null) {
                // shutdownNow stops queued ping checks and tries to interrupt the running task.
                // Setting the field to null turns later submit calls into no-ops.
                scheduler.shutdownNow();
                scheduler = null;
            }

            state = 6;
        }
    }

    public void onConnectionError(Exception e) {
        synchronized (stateLock) {
            // Only a receiving connection (state 4) falls back to state 2 and fires
            // onDisconnected; the socket stays open here.
            if (state == 4) {
                state = 2;
                onDisconnected(e);
            }
        }
    }

    /**
     * 连接断开时的回调
     */
    public void onDisconnected(Exception e) {
    }

    public boolean checkTimeout() throws TimeoutException {
        boolean needDelay = false;
        // In any state other than 2, or with no interval set, this returns false and schedules
        // nothing, which ends the ping chain.
        if (state == 2 && keepAliveInterval > 0) {
            long now = System.currentTimeMillis();
            synchronized (pingLock) {
                // At interval 30000, with a ping outstanding and nothing received for 30100 ms or
                // more, the connection times out.
                if (pendingPings > 0 && now - lastReceiveTime >= keepAliveInterval + 100) {
                    throw new TimeoutException("socket connection@" + socket.getRemoteSocketAddress()
                            + "losts,due to it did not reply to my ping");
                }

                // At interval 30000, with no ping outstanding, 60000 ms without a write also times
                // out.
                if (pendingPings == 0 && now - lastWriteTime >= 2 * keepAliveInterval) {
                    throw new TimeoutException("socket server@" + socket.getRemoteSocketAddress()
                            + "losts,due "
                            + "to I could not get any successful write for 2 keepAlive intervals");
                }

                if (pingTask != null) {
                    long nextCheckAfter;
                    // A ping is due when writes have been idle for nearly an interval (100 ms
                    // slack), or when receives have with no ping pending. The next check then
                    // comes a full interval later, and needDelay tells PingTask to send.
                    if ((pendingPings == 0 && now - lastReceiveTime >= keepAliveInterval - 100) || now
                            - lastWriteTime >= keepAliveInterval - 100) {
                        nextCheckAfter = keepAliveInterval;
                        needDelay = true;
                    } else {
                        // Otherwise the next check comes when write idle time reaches the
                        // interval: a last write 10000 ms ago at interval 30000 gives 20000, and
                        // never less than 1.
                        nextCheckAfter = Math.max(1, keepAliveInterval - (now - lastWriteTime));
                    }
                    if (scheduler != null && !scheduler.isShutdown()) {
                        scheduler.schedule(pingTask, nextCheckAfter, TimeUnit.MILLISECONDS);
                    }
                }
            }
        }
        return needDelay;
    }

    public void updateLastWriteTime() {
        lastWriteTime = System.currentTimeMillis();
    }

    public void recordPingSent() {
        // A ping counts as a write and adds one reply that checkTimeout waits for.
        updateLastWriteTime();
        synchronized (pingLock) {
            pendingPings++;
        }
    }

    public void updateLastReceiveTime() {
        lastReceiveTime = System.currentTimeMillis();
    }
}
