/*
 * Concrete download task. The response body goes through downloadFile to the resumable saveToFile,
 * and a ping result is handed to the onResult hook.
 */
package com.zallarix.lib.task.file;

import com.zallarix.lib.http.HttpResponse2;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

public class FileDownloadTask extends ResumableFileTask {

	@Override
	public Object parseBody(URLConnection conn, Map headers) throws IOException, InterruptedException{
		return downloadFile(conn,headers);
	}
	

	/**
	 * 开始下载文件
	 * @throws IOException
	 */
	public File downloadFile(URLConnection conn, Map<String,String> headers) throws IOException, InterruptedException{
		return saveToFile(conn, headers);
	}
	
	/**
	 * 请求链接成功
	 */
	protected void onResult(HttpResponse2 response){
	}
	
	@Override
	protected File updateLastWriteTime(){
		// Returns the target only if it already exists on disk, otherwise null.
		return findExistingFile();
	}

	@Override
	protected void onPingComplete(Object result) {
		HttpResponse2 response = (HttpResponse2)result;
		onResult(response);
	}
	
	protected File findExistingFile(){
		return targetFile.exists() ? targetFile : null;
	}
}
