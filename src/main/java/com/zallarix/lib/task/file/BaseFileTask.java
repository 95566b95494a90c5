/*
 * Base for HTTP tasks that save a response body to a file in a download directory. start()
 * resolves the target from that directory and a name generated from the request URL. saveToFile
 * then streams the body into a _temp sibling and renames it over the target. Progress travels from
 * the copy loop through a ProgressForwarder into notifyProgress, which posts an event to the task
 * handler. handleMessage later unpacks that event and calls the registered listener.
 */
package com.zallarix.lib.task.file;

import android.os.Message;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.file.FileNameGenerator;
import com.zallarix.lib.file.HashFileNameGenerator;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpStatusException;
import com.zallarix.lib.http.task.HttpTask;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.stream.StreamUtils;
import com.zallarix.lib.task.TaskHandler;
import com.zallarix.lib.task.flag.FlagTask.TaskFlags;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;

public abstract class BaseFileTask extends HttpTask {
	
	/**
	 * One generator instance is shared by every task unless fileNamer is replaced.
	 */
	static protected FileNameGenerator defaultCache = new HashFileNameGenerator();
	protected String saveDirectory = AppDirs.getDownloadDir().getAbsolutePath();
	protected FileNameGenerator fileNamer = defaultCache;
	protected File targetFile = null;
	protected ProgressListener progressListener = null;
	/**
	 * 0 means no listener is registered and 1 means one is. setProgressListener never sets any
	 * other value; another value would still create forwarders but make notifyProgress drop
	 * updates.
	 */
	protected byte listenerState = 0;
	
	/**
	 * Event id allocated once when the class loads and shared by all file tasks.
	 */
	final static public int progressMessage = TaskHandler.allocateEventId();
	
	public BaseFileTask(){
		flags = TaskFlags.ABORT_ON_EMPTY;
	}
	
	@Override
	protected HttpRequest2 buildRequest(Object configuration){
		return prepareRequest((HttpRequest2)configuration);
	}
	
	public void setProgressListener(ProgressListener progressListener){
		this.progressListener = progressListener;
		if(progressListener != null && listenerState == 0){
			listenerState = 1;
		}else if(progressListener == null && listenerState == 1){
			listenerState = 0;
		}
	}
	
	@Override
	protected void checkStatus(HttpURLConnection connection, int statusCode) throws HttpStatusException{
		// 206 is accepted because the resumable subclass sends a Range request and gets partial
		// content back.
		switch(statusCode){
		case 200:
		case 206:
			break;
		default:
			throw new HttpStatusException(connection, statusCode);
		}
	}
	
	protected HttpRequest2 prepareRequest(HttpRequest2 request) {
		return request;
	}

	protected void notifyProgress(long progress, long total) {
		// Progress is dropped silently when no listener is registered or no event handler is
		// attached.
		if(listenerState == 0x01 && taskEventHandler != null){
			taskEventHandler.dispatchEvent(progressMessage, new Object[]{this, progress, total});
		}
	}
	

	/**
	 * Expects the array built by notifyProgress, holding task, progress and total in that order;
	 * any other layout fails the casts.
	 */
	protected void dispatchProgress(Message msg){
		Object[] results = (Object[]) msg.obj;
		BaseFileTask task = (BaseFileTask) results[0];
		Long progress = (Long) results[1];
		Long total = (Long) results[2];
		ProgressListener listener = task.getProgressListener();
		if(listener != null) {
			listener.onProgress(progress, total);
		}
	}
	
	protected File saveToFile(URLConnection conn, Map<String,String> headers) throws IOException, InterruptedException{
		InputStream responseInput = conn.getInputStream();
		// This is -1 when the server sends no length, which makes copyStream report after every
		// read.
		int length = conn.getContentLength();
		// Writing to a _temp sibling leaves any previous target untouched until the copy finishes.
		// A stale temp file is deleted first.
		File tempFile = new File(targetFile.getParent(), targetFile.getName() + "_temp");
		if(tempFile.exists()){
			tempFile.delete();
		}
		tempFile.createNewFile();
		StreamUtils.copyStream(responseInput, new FileOutputStream(tempFile), length, 1024, createProgressListener());
		if(targetFile.exists()){
			targetFile.delete();
		}
		tempFile.renameTo(targetFile);
		return targetFile;
	}
	
	protected void onRequestStart(HttpRequest2 request) {
	}
	
	@Override
	protected void processRequest(Object configuation) {
		onRequestStart((HttpRequest2)configuation);
	}
	
	public File getSaveDirectory() throws FileNotFoundException{
		if(saveDirectory == null){
			throw new FileNotFoundException("存储目录不存在");
		}
		File directory = new File(saveDirectory);
		if(!directory.exists()){
			directory.mkdirs();
		}
		return directory;
	}
	
	protected ProgressForwarder createProgressListener() {
		return (listenerState != 0) ? new ProgressForwarder() : null;
	}
	
	public ProgressListener getProgressListener(){
		return progressListener;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean consumed = super.handleMessage(msg);
		if(!consumed && msg.what == progressMessage){
			dispatchProgress(msg);
			consumed = true;
		}
		return consumed;
	}
	
	@Override
	protected boolean start() throws FileNotFoundException {
		File directory = getSaveDirectory();
		// targetFile is set before super.start(), so ResumableFileTask can use it even when that
		// call returns false.
		targetFile = new File(directory, fileNamer.generateName(((HttpRequest2) request).buildUrl()));
		return super.start();
	}
	
	public class ProgressForwarder implements ProgressListener{
		
		protected ProgressForwarder() {
		}
		
		/**
		 * 转发进度信息到handler
		 */
		@Override
		public void onProgress(long progress, long total) {
			notifyProgress(progress, total);
		}
	}
}
