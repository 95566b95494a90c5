/*
 * Base for HTTP tasks whose response is text. parseBody reads the whole body, gunzipping when
 * needed, decodes it as UTF-8 and hands it to parseText for the subclass's conversion.
 */
package com.zallarix.lib.task.text;

import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lib.http.task.HttpTask;
import com.zallarix.lib.log.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

public abstract class BaseTextTask<In> extends HttpTask<In>{
	
	@Override
	public Object parseBody(URLConnection conn,Map headers) throws ApiException, IOException, IllegalAccessException, InstantiationException, JSONException{
		String text = readResponseText(conn,headers);
		return parseText(text,headers);
	}
	
	abstract protected Object parseText(String text, Map<String,String> headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException;

	/**
	 * Unlike StreamUtils.readStreamAsString, this takes the encoding from the connection and
	 * closes the input stream. Only the exact value gzip triggers decompression.
	 */
	protected String readResponseText(URLConnection conn,Map<String,String> headers) throws IOException {
		byte[] buffer = new byte[128];
		int len = 0;
		String text = null;
		InputStream is = conn.getInputStream();
		String contentEncoding = conn.getContentEncoding();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		if("gzip".equals(contentEncoding)){
			GZIPInputStream zis = new GZIPInputStream(is);
			while ((len = zis.read(buffer)) != -1) {
				stream.write(buffer,0,len);
			}
			zis.close();
		}else{
			while ((len = is.read(buffer)) != -1) {
				stream.write(buffer,0,len);
			}
		}

		text = new String(stream.toByteArray(), "utf-8");
		stream.close();
		is.close();
		
		// The full body text is logged on every response.
		LogHelper.info("TextHttpTask", "" + text);
		return text;
	}
}
