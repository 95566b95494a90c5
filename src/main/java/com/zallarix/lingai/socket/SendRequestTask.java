package com.zallarix.lingai.socket;

import com.zallarix.lib.net.task.SendTask;

import java.io.IOException;
import java.io.OutputStream;

public abstract class SendRequestTask extends SendTask {
	
	@Override
	protected void writeRequest(OutputStream out) throws IOException {
		try {
			writeBuffer(out, buildBuffer(request));
		} catch (IOException e) {
			throw new IOException("");
		}
	}

	@Override
	protected void processRequest(Object object) {
		
	}

}
