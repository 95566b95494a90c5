/*
 * Configures the library's socket connect task with a host and port taken from a
 * ServerEnvironment, and logs around the connect call. execute returns the connected socket as the
 * task's result.
 */
package com.zallarix.lingai.socket;

import com.zallarix.lingai.base2.ServerEnvironment;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lib.log.LogHelper;

import java.io.IOException;
import java.net.Socket;

public class SocketConnectTask  extends com.zallarix.lib.net.task.SocketConnectTask {
	
	public SocketConnectTask() {
		connectTo(ServerSwitch.environment);
	}
	
	/**
	 * In test-inside or local mode the host ends before the last colon, which drops a port;
	 * otherwise it ends before the last slash. Which rule applies depends on
	 * ServerSwitch.environment rather than on the argument.
	 */
	public static String extractHost(ServerEnvironment environment){
		String base = environment.getBaseUrl();
		//得到http://后面的起始位置;
		int begin = base.indexOf("http://")+"http://".length();
		String socketServer = null; 
		if (ServerSwitch.environment == ServerEnvironment.TEST_INSIDE || ServerSwitch.environment == ServerEnvironment.LOCAL) {
			socketServer = base.substring(begin, base.lastIndexOf(":"));
		}else{
			socketServer = base.substring(begin, base.lastIndexOf("/"));
		}
		LogHelper.info("createHost", "socketServer= "+socketServer);
		return socketServer;
	}

	@Override
	protected Socket connectSocket() throws IOException {
		LogHelper.info("SocketConnectTask", "before execute");
		Socket socket = super.connectSocket();
		LogHelper.info("SocketConnectTask", "after execute");
		return socket;
	}
	
	@Override
	protected Object execute() throws IOException {
		return connectSocket();
	}

	public void connectTo(ServerEnvironment environment) {
		setHost(extractHost(environment));
		setPort(environment.getPort());
	}

}
