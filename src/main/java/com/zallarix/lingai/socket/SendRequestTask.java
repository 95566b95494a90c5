package com.zallarix.lingai.socket;

import com.zallarix.lib.net.ByteWriter;
import com.zallarix.lib.net.task.SendTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A packet built from a request of type T; needResponse: the server answers it (c=5 or c=3) by
 * the task's key.
 */
@SuppressWarnings("unchecked")
public abstract class SendRequestTask<T> extends SendTask {

	protected T request;
	protected boolean needResponse = true;

	public abstract ByteWriter buildPacket(T request);

	@Override
	public ByteWriter buildRequest(Object request) {
		return buildPacket((T) request);
	}

	@Override
	protected boolean start() throws FileNotFoundException {
		setRequest(request);
		return super.start();
	}
	
	@Override
	protected void writeRequest(OutputStream out) throws IOException {
		try {
			writeBuffer(out, buildPacket(request));
		} catch (IOException e) {
			throw new IOException("");
		}
	}

	@Override
	protected void processRequest(Object object) {
		
	}

}
