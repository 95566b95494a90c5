/*
 * Keeps one client socket to the server alive through a byte-coded state guarded by stateLock.
 * login moves the state from 0 or 1 to 3 and runs the socket connect task, and connect starts the
 * reader and sends connectTask with the token. onConnected then moves to 2 and starts the
 * keep-alive ping schedule. Errors drop the state to 1 and, unless the connection is stopped or in
 * reconnect mode, schedule up to five delayed retries while the account token still matches.
 */
package com.zallarix.lingai.socket;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.net.SocketStateException;
import com.zallarix.lib.net.task.SendTask;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SocketConnection extends com.zallarix.lib.net.SocketConnection {
	public int connectTimeout = 5000;
	
	public SocketConnection() {
		// Keep-alive interval in milliseconds used by checkTimeout: a ping is due after about 30 s
		// of quiet, and 60 s without a write while no ping is pending counts as a timeout.
		keepAliveInterval = 30000;
		setSocketConnectTask(new SocketConnectTask());
		setReadTask(new SocketReceiveTask());
		setReceiveTask(new VoidTask());
		setPingTask(new PingPacketBuilder());
		setConnectTask(new ClientInfoPacketBuilder());
		// This overload, declared below, registers the hub as listener of socketConnectTask, so it
		// comes after setSocketConnectTask.
		setConnectTask(new ConnectCallbackHub());
	}
	
	private boolean stopped = false;

	private boolean reconnect = false;
	
	@Override
	public void startReceiving() throws SocketStateException {
		// Cleared so that a later error may schedule reconnects again after a stop.
		stopped = false;
		
		synchronized (stateLock) {
			//只有已连接(2)时才能开始接收
			if (state != 2) {
				throw new SocketStateException(state);
			}
			// 4 marks that receiving has begun, so a second call throws because the state is no
			// longer 2.
			state = 4;
			LingAiApplication.getInstance2().getExecutor().execute(receiveTask);
		}
	}
	
	private ConnectCallbackHub taskListener;
	
	public void setConnectTask(ConnectCallbackHub connectCallbackHub) {
		taskListener = connectCallbackHub;
		socketConnectTask.setTaskListener(connectCallbackHub);
	}
	
	/**
	 * Consecutive reconnect attempts; reset when a connection is confirmed or after the fifth
	 * retry.
	 */
	int retryCount = 0;
	
	@Override
	public void onConnected(Object object){
		// Counts the confirmation as received traffic before the first keep-alive check runs.
		updateLastReceiveTime();
		
		synchronized (stateLock) {
			//3: 正在连接
			if (state == 3) {
				setState((byte) 2);
				retryCount = 0;
				if (connectTask != null) {
					// Hands the confirmation payload to the connect task before the ping schedule
					// begins.
					connectTask.onComplete(object);
				}
				try {
					// Starts the keep-alive cycle: checkTimeout schedules the next ping on the
					// executor.
					checkTimeout();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
			} else {
				// The state is forced to 2 even when the connection was not in progress, and the
				// case is only logged.
				setState((byte) 2);
				LogHelper.error("onConnected", "收到连接确认时,处于非正在连接状态："+state);
			}
		}
	}
	
	private String token;
	
	@Override
	public void connect(Socket socket) throws IOException {
		// The token given to login becomes the connect request, so login has to run first.
		connectTask.setRequest(token);
		this.socket = socket;
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();
		
		// The reader gets a dedicated thread, started before connectTask is queued on the
		// executor.
		new Thread(readTask).start();
		LingAiApplication.getInstance2().getExecutor().execute(connectTask);
	}
	

	public void setReconnect(boolean reconnect) {
		this.reconnect = reconnect;
		if(reconnect){
			// Reconnect mode marks the link as disconnected (1), so login can start a new
			// connection, while handleError skips automatic retries.
			setState((byte) 1);
		}
	}

	public boolean login(String token) throws SocketStateException {
		this.token = token;
		boolean success = true;
		synchronized (stateLock) {
			// Only states 0 and 1 may start a connection; any other state returns false.
			if (state == 0 || state == 1) {
				setState((byte) 3);
				if(scheduler != null && !scheduler.isShutdown()){
					LingAiApplication.getInstance2().getExecutor().execute(socketConnectTask);
				}else {
					success = false;
				}
			}else {
				success = false;
			}
		}
		return success;
	}
	
	@Override
	public void registerSendTask(SendTask sendTask) {
		sendTask.setConnection(this);
	}
	
	@Override
	public void handleError(Exception close) {
		// Any error marks the link as disconnected before the reasons to skip reconnecting are
		// checked.
		setState((byte) 1);
		if(stopped){
			return;
		}
		
		if(reconnect){
			return;
		}
		//仍是当前账号的连接时才自动重连
		Account account = LingAiApplication.getAccount();
		if(account!=null&& token!=null &&token.equals(account.getToken())){
			try {
				// scheduleReconnect accepts state 1, set just above; if it throws anyway, the
				// exception is only printed.
				scheduleReconnect();
			} catch (SocketStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void registerSendTask2(SendTask sendTask) {
		Object key = sendTask.getKey();
		// A key that is already pending is logged and its task replaced, so only the latest send
		// per key stays in pendingTasks.
		if(pendingTasks.containsKey(key)){
			LogHelper.info("beforeRunSendTask", "sendTaskToConfirmMap已经存在key, 将被替换value；"+"key: " + key);
		}
		
		pendingTasks.put(key, sendTask);
	}

	@Override
	public boolean checkTimeout() throws TimeoutException{
		boolean flag = false;	//当设置了keepAlive的间隔后,才发Ping
		
		// Returns false with no checks while not connected or when keep-alive is turned off.
		if(state != 2 || keepAliveInterval <= 0){
			return flag;
		}
		
		long current = System.currentTimeMillis();
		synchronized (pingLock) {
			
			LogHelper.info("checkForActivity", "lastOutboundActivity= "+(current-lastWriteTime) +" "+keepAliveInterval*2+ " "+(current-lastWriteTime)+" "+(keepAliveInterval-100));
			// With the 30 s interval, 60 s since the last write with no ping pending throws the
			// timeout.
			if(pendingPings == 0 && (current-lastWriteTime) >= keepAliveInterval*2){
				throw new TimeoutException("socket server@"+socket.getRemoteSocketAddress()+"losts,due to I could not get any successful write for 2 keepAlive intervals");
			}
			
			if (pingTask != null) {
				long delay ;
				// A ping is due when 29.9 s have passed since the last receive with no ping
				// pending, or 29.9 s since the last write; pingTask is then scheduled a full
				// interval out and true is returned. Otherwise the delay is the rest of the
				// interval after the last write, at least 1 ms: a write 10 s ago gives 20 s.
				if ((pendingPings == 0 && (current-lastReceiveTime) >= keepAliveInterval-100) || (current-lastWriteTime) >= keepAliveInterval-100) {
					delay = keepAliveInterval;
					flag = true;
				} else {
					delay = Math.max(1, keepAliveInterval - (current-lastWriteTime));
				}
				LingAiApplication.getInstance2().getExecutor().schedule(pingTask, delay, TimeUnit.MILLISECONDS);
			}
			
		}
		
		return flag;
	}
	
	//最多重试5次,每次延迟递增1秒;超过后回到状态1并清零计数
	public void scheduleReconnect() throws SocketStateException {
		synchronized (stateLock) {
			if (state == 0 || state == 1) {
				setState((byte) 3);
				// Delays grow from 1 s to 5 s because retryCount is pre-incremented. The sixth
				// call goes back to state 1 and resets the count without scheduling.
				if (retryCount < 5) {
					if(scheduler != null){
						LingAiApplication.getInstance2().getExecutor().schedule(socketConnectTask,  
								++retryCount, TimeUnit.SECONDS);
					}
				} else {
					state = 1;
					retryCount = 0;
				}
				
			} else {
				// Calling while connecting, connected or receiving throws.
				throw new SocketStateException(state);
			}
		}
	}
	
	public boolean isConnected(){
		return state == 2;
	}

	public void send(SendTask task) {
		submit(task);
	}

	/** Ends the connection for good: it is not reconnected. */
	public void stop() throws SocketStateException {
		// Set before shutdown so that handleError, if it runs afterwards, returns without
		// reconnecting.
		stopped = true;
		shutdown();
	}

	public void disconnect() throws SocketStateException {
		// Same as stop, so no automatic reconnect follows until startReceiving clears the flag.
		stop();
	}


}
