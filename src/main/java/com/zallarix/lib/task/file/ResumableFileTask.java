/*
 * Adds resume support to file downloads. An unfinished body is kept as temp<length>_<name> next to
 * the target. start() looks for such a file and sets the byte offset, and performRequest sends
 * that offset as a Range value. saveToFile appends to the temp file when ranges seem supported and
 * falls back to the plain save otherwise. The full length stored in the temp name is checked
 * against the file size before the rename.
 */
package com.zallarix.lib.task.file;

import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpStatusException;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.stream.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

import org.json.JSONException;

public abstract class ResumableFileTask extends BaseFileTask{

	/** 未下载完成的临时文件 **/
	protected File tempFile = null;
	private long rangeOffset;
	private boolean headersChecked = false;
	private boolean rangeSupported = false;
	
	class TempFileFilter implements FilenameFilter{

		private String pattern = null;
		
		/**
		 * 匹配文件
		 * @param nameWithoutAppend 下载的文件名
		 */
		public TempFileFilter(String nameWithoutAppend){
			// Matches names like temp2048_song.mp3 when the target is song.mp3.
			pattern = "^temp([0-9])+_" + nameWithoutAppend + "$";
		}
		
		@Override
		public boolean accept(File dir, String name) {
			return name.matches(pattern);
		}
		
	}
	

	/**
	 * Reads the digits between temp and the first underscore, so temp2048_song.mp3 gives 2048.
	 */
	protected long parseTempLength(String name){
		int fromIndex = name.indexOf("temp");
		String numString = name.substring(fromIndex + "temp".length(), name.indexOf("_"));
		return Integer.valueOf(numString);
	}
	
	@Override
	public HttpResponse2 performRequest(HttpRequest2 request)
			throws HttpStatusException,
			ApiException, IOException, IllegalAccessException,
			InstantiationException, InterruptedException, JSONException {
		// With offset 0 this asks for bytes=0-, the whole body.
		request.putParam("Range", "bytes="+rangeOffset+"-");
		return super.performRequest(request);
	}
	
	@Override
	protected File saveToFile(URLConnection conn, Map<String,String> headers) throws IOException,InterruptedException {
		// Skipped when start() already found a temp file, which has marked ranges as supported.
		if(!headersChecked){
			for(String key : headers.keySet()){
				LogHelper.info("saveFile", "header= " + key);
				if("Accept-Ranges".equalsIgnoreCase(key) || 
						"Content-Range".equalsIgnoreCase(key)){
					rangeSupported = true;
					break;
				}
			}
		}
		// An unknown content length (-1) with no existing temp file takes the plain path, since
		// the expected size could not be stored in the temp name.
		if(rangeSupported && (tempFile != null || conn.getContentLength() >= 0)){
			targetFile = downloadToTempFile(conn,headers);
		}else{
			targetFile = super.saveToFile(conn, headers);
		}
		return targetFile;
	}
	
	protected File downloadToTempFile(URLConnection conn, Map<String,String> headers) throws IOException,InterruptedException{
		long length = 0;
		if(tempFile == null){
			tempFile = new File(targetFile.getParent(), "temp"+conn.getContentLength()+"_" + targetFile.getName());
			tempFile.createNewFile();
			length = conn.getContentLength();
		}else{
			// When resuming, the length is the full size stored in the name, not the size of this
			// partial response.
			length = parseTempLength(tempFile.getName());
			LogHelper.info("appendTempFile", "temp length= " + length);
		}
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(tempFile, true);
		ProgressForwarder listener = createProgressListener();
		StreamUtils.copyStream(is, fos, length, 1024, rangeOffset, listener);
		// Example: a temp2048 file holding 1000 bytes resumes at offset 1000, and it passes only
		// if the server sends exactly 1048 more bytes.
		if(length != tempFile.length()){
			tempFile.delete();
			throw new IOException("文件下载失败");
		}
		if(targetFile.exists()){
			targetFile.delete();
		}
		tempFile.renameTo(targetFile);
		return targetFile;
	}
	
	
	@Override
	protected boolean start() throws FileNotFoundException {
		boolean started = super.start();
		if(!started){
			File directory = targetFile.getParentFile();
			File[] files = directory.listFiles( new TempFileFilter(targetFile.getName()));
			if(files != null && files.length > 0){
				tempFile = files[0];
				headersChecked = tempFile != null && tempFile.exists();
				rangeOffset = headersChecked ? tempFile.length() : 0;
				rangeSupported = headersChecked;
			}
		}
		return started;
	}
	
}
