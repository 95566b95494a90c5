/*
 * Static helpers for draining streams. One reads a whole body into a UTF-8 string, gunzipping it
 * when asked. The other copies bytes while reporting progress to an optional listener, and an
 * overload starts that count at zero. copyStream leaves both streams open for the caller to close.
 */
package com.zallarix.lib.stream;

import com.zallarix.lib.listener.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class StreamUtils {

	/**
	 * Buffers the whole body in memory in 128-byte reads and always decodes it as UTF-8.
	 */
	public static String readStreamAsString(InputStream inputStream, String contentEncoding) throws IOException {
		byte[] buffer = new byte[128];
		int len = 0;
		String text = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// Only the exact lowercase value gzip selects decompression. Closing the GZIP wrapper also
		// closes the given stream, while the plain branch leaves it open.
		if("gzip".equals(contentEncoding)){
			GZIPInputStream zis = new GZIPInputStream(inputStream);
			while ((len = zis.read(buffer)) != -1) {
				stream.write(buffer,0,len);
			}
			zis.close();
		}else{
			while ((len = inputStream.read(buffer)) != -1) {
				stream.write(buffer,0,len);
			}
		}

		stream.close();
		text = new String(stream.toByteArray(), "utf-8");
		return text;
	}
	
	/**
	 * 复制输入流
	 * 
	 * @param input 输入流
	 * @param output 输出流
	 * @param totalLength 流长度
	 * @param bufferSize 写入缓存长度
	 * @param initLength 监听初始位置长度(断点处)
	 * @param progressListener 进度监听器
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void copyStream(InputStream input, OutputStream output, long totalLength, int bufferSize, long initLength, ProgressListener progressListener) throws IOException, InterruptedException{
		byte[] buffer = new byte[bufferSize];
		int readCount = 0;
		long lastProgress = initLength;
		boolean hasListener = progressListener != null;
		// Reports about once per hundredth of the total, so a 102400-byte total gives 1024-byte
		// steps. A total under 100, or an unknown -1, gives an interval of zero or less, so every
		// read reports.
		long dispatchInterval = totalLength / 100;
		long changedCount = 0;
		while((readCount = input.read(buffer)) != -1){
			// Interruption is checked after each read and before the write, so a cancelled thread
			// stops and the chunk just read is not written.
			if(Thread.currentThread().isInterrupted()){
				throw new InterruptedException();
			}
			output.write(buffer, 0, readCount);
			output.flush();
			lastProgress += readCount;
			changedCount += readCount;
			if(hasListener && changedCount >= dispatchInterval){
				progressListener.onProgress(totalLength, lastProgress);
				changedCount = 0;
			}
		}
		// A final report always follows the end of input, even if the last chunk fell short of the
		// interval.
		if(hasListener){
			progressListener.onProgress(totalLength, lastProgress);
		}
	}
	/**
	 * 复制输入流
	 * 
	 * @param input 输入流
	 * @param output 输出流
	 * @param totalLength 流长度
	 * @param bufferSize 写入缓存长度
	 * @param progressListener 进度监听器
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void copyStream(InputStream input, OutputStream output, long totalLength, int bufferSize, ProgressListener progressListener) throws IOException, InterruptedException{
		// Starts counting from zero, for copies that are not resuming.
		copyStream(input, output, totalLength, bufferSize, 0L, progressListener);
	}
}
