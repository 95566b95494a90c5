/*
 * Sends an HttpRequest2 over HttpURLConnection and returns the response body as a string.
 * openConnection2 opens and configures the connection. setupRequest sets the method and headers,
 * then dispatchBody writes nothing for GET, or for POST writes either a url-encoded form or, when
 * file parts exist, a multipart body. execute then requires status 200 and reads the response.
 * Every header and property must be set before the connection connects, and the body writers
 * connect themselves, so the order is always configure, then headers, then body.
 */
package com.zallarix.lib.http;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.stream.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("rawtypes")
public class HttpExecutor {

    private static final String CRLF = "\r\n";

    /**
     * Opens and sends the request, then reads the whole body as a string. Any status other than
     * 200 throws HttpStatusException, which carries the connection's headers, before the body is
     * read.
     */
    public static String execute(HttpRequest2 request,
                                 ProgressListener listener) throws HttpStatusException,
            IOException, InterruptedException {
        HttpURLConnection connection = openConnection2(request, listener);
        int statusCode = connection.getResponseCode();
        if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new HttpStatusException(connection, statusCode);
        }
        InputStream in = connection.getInputStream();
        // The connection's Content-Encoding value is handed on as the charset argument. The
        // connection is disconnected only after the body has been read in full.
        String responseString = StreamUtils.readStreamAsString(in,
                connection.getContentEncoding());
        connection.disconnect();
        return responseString;
    }

    /**
     * Timeouts are in milliseconds. Callers here pass 5000 for both, with caching off and input
     * on.
     */
    public static void configureConnection(HttpURLConnection connection,
                                           int connectTimeout, int readTimeout, boolean allowCache,
                                           boolean doInput) {
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(allowCache);
        connection.setDoInput(doInput);
    }

    public static void applyDefaults(HttpURLConnection conn,
                                     HttpRequest2 request) {
        // 这边可配置header
    }

    /**
     * Sets the method, the Connection header and each params entry as a request header, then
     * writes the body. All of this must come before connect, because HttpURLConnection rejects
     * request properties once it is connected. The params entries come from putParam, which stores
     * only strings, so the String casts hold.
     */
    @SuppressWarnings({"unchecked"})
    public static void setupRequest(HttpURLConnection connection,
                                    HttpRequest2 request, ProgressListener listener)
            throws IOException, InterruptedException {
        connection.setRequestMethod(request.getMethod());
        connection.setRequestProperty("Connection", request.getConnection());
        ArrayMap rawParams = request.getParams();
        if (rawParams != null) {
            Iterator<ArrayMap.Entry> iterator = rawParams.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                ArrayMap.Entry type = iterator.next();
                connection.addRequestProperty((String) type.getKey(), (String) type.getValue());
            }
        }
        dispatchBody(connection, request, listener);
    }

    public static HttpURLConnection openConnection2(HttpRequest2 request,
                                                    ProgressListener listener) throws IOException,
            InterruptedException {
        URL url = new URL(request.buildUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        configureConnection(connection, 5000, 5000, false, true);
        setupRequest(connection, request, listener);
        return connection;
    }

    /**
     * Sends the text parts as name=value pairs joined by &, for example a=1&b=x+y. The connection
     * is opened first, and the body is written only when buildQuery gives a non-empty string, so a
     * POST without text parts sends no body.
     */
    public static void writeFormBody(HttpURLConnection connection,
                                     HttpRequest2 request) throws IOException {
        connection.addRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.connect();
        String query = request.buildQuery();
        LogHelper.info("postUrl", request.buildUrl());
        if (!TextUtils.isEmpty(query)) {
            OutputStream os = connection.getOutputStream();
            byte[] bytes = query.getBytes(request.getCharset());
            os.write(bytes);
            os.flush();
            os.close();
        }
    }

    /**
     * Only GET and POST are handled. GET sends nothing beyond the URL, POST writes a body, and any
     * other method leaves the connection unopened until the caller's getResponseCode opens it.
     */
    public static void dispatchBody(HttpURLConnection connection,
                                    HttpRequest2 request, ProgressListener listener) throws IOException, InterruptedException {
        String method = request.getMethod();
        if ("GET".equals(method)) {
            LogHelper.info("getUrl", request.buildUrl());
            applyDefaults(connection, request);
        } else if ("POST".equals(method)) {
            writePostBody(connection, request, listener);
        }
    }

    /**
     * Output must be enabled before the connection opens. Any file part at all chooses multipart,
     * while text parts alone are sent url-encoded.
     */
    public static void writePostBody(HttpURLConnection conn,
                                     HttpRequest2 request, ProgressListener listener)
            throws IOException, InterruptedException {
        conn.setDoOutput(true);
        if (request.getFileParams() != null) {
            // multipart/form-data post mode
            writeMultipartBody(conn, request, listener);
        } else {
            // x-www-form-urlencoded
            writeFormBody(conn, request);
        }
    }

    /**
     * Builds every part header first so the exact body size can be given to
     * setFixedLengthStreamingMode, then writes the text parts, the files and the closing boundary.
     * Example: one text part encoding to 60 bytes plus one file with a 120-byte header and 1000
     * bytes of content give 60 + 120 + 1000 + 2 + the closing line's bytes. Files must not change
     * size between this count and the copy, because the connection expects exactly that many
     * bytes.
     */
    public static void writeMultipartBody(HttpURLConnection conn, HttpRequest2 request, ProgressListener listener)
            throws IOException, InterruptedException {
        String boundary = "---------------------------7d93b91e2404d";
        String mimeType = "multipart/form-data";
        conn.addRequestProperty("Content-Type", mimeType + ";boundary=" + boundary);
        ArrayList textParams = request.getTextParams();
        ArrayList fileParams = request.getFileParams();
        if (textParams != null || fileParams != null) {
            request.getCharset();
            byte[] LineEnd = CRLF.getBytes();
            // opening delimiter line that precedes every part
            String delimiter = "-----------------------------7d93b91e2404d" + CRLF;
            StringBuilder sb;
            long length = 0;
            File[] files = null;
            byte[][] fbytes = null;
            if (fileParams != null) {
                files = new File[fileParams.size()];
                fbytes = new byte[files.length][];
                int i = 0;
                Iterator iterator = fileParams.iterator();
                while (iterator.hasNext()) {
                    HttpRequest2.FilePart type = (HttpRequest2.FilePart) iterator.next();
                    File file = new File(type.value);
                    files[i] = file;
                    sb = new StringBuilder();
                    sb.append(delimiter).
                            append("Content-Disposition: form-data;name=\"")
                            .append(type.name).append("\"")
                            .append(";filename=\"").append(file.getName())
                            .append("\"").append(CRLF).append("Content-Type")
                            .append(":").append(type.contentType).append(CRLF)
                            .append(CRLF);
                    fbytes[i] = sb.toString().getBytes();
                    // Each file adds its header, its content size from File.length(), and the CRLF
                    // written after its content.
                    length += (fbytes[i].length + file.length() + LineEnd.length);
                    i++;
                }
            }
            byte[] disp;
            byte[][] tbytes = null;
            if (textParams != null) {
                tbytes = new byte[textParams.size()][];
                int i = 0;
                Iterator iterator = textParams.iterator();
                while (iterator.hasNext()) {
                    HttpRequest2.TextPart type = (HttpRequest2.TextPart) iterator.next();
                    sb = new StringBuilder();
                    sb.append(delimiter)
                            .append("Content-Disposition: form-data;name=\"")
                            .append(type.name).append("\"").append(CRLF)
                            .append("Content-Type").append(":")
                            .append(type.contentType).append(CRLF).append(CRLF)
                            .append(type.value).append(CRLF);
                    tbytes[i] = sb.toString().getBytes();
                    disp = tbytes[i];
                    length += disp.length;
                    i++;
                }
            }
            sb = new StringBuilder();
            // The closing delimiter is written last, with no trailing CRLF.
            sb.append("--").append(boundary).append("--");
            disp = sb.toString().getBytes();
            length += disp.length;
            conn.setFixedLengthStreamingMode((int) length);
            conn.connect();
            OutputStream out = conn.getOutputStream();
            // Running count of bytes sent so far. It is passed to the copy along with the full
            // length and reported against length at the end.
            long totalLength = 0L;
            if (textParams != null) {
                // Text parts are sent before the files even though the file headers were built
                // first; the order does not change the total length.
                for (int i = 0; i < tbytes.length; i++) {
                    out.write(tbytes[i]);
                    totalLength += tbytes[i].length;
                }
            }
            out.flush();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    out.write(fbytes[i]);
                    totalLength += fbytes[i].length;
                    FileInputStream fis = new FileInputStream(file);
                    long fileLength = file.length();
                    // The full body length and the bytes sent before this file are passed along
                    // with the listener.
                    StreamUtils.copyStream(fis, out, length, 1024, totalLength,
                            listener);
                    fis.close();
                    out.write(LineEnd);
                    totalLength += fileLength;
                    totalLength += LineEnd.length;
                }
            }
            out.write(disp);
            out.flush();
            out.close();
            totalLength += disp.length;
            // A final report of length against the bytes sent marks the upload as finished.
            // Nothing is reported when the listener is null.
            if (listener != null) {
                listener.onProgress(length, totalLength);
            }
        }
    }

}
