/*
 * Runs an HTTP request as a FlagTask. start builds an HttpRequest2 from the task's input, and
 * execute sends it and returns an HttpResponse2 whose body comes from the subclass's parseBody. A
 * status other than 200 throws before the body is read. When progress is enabled, upload progress
 * goes from the connection's ProgressCallback through taskEventHandler as a MESSAGE_WHAT event,
 * and handleMessage passes it on to the task's listener.
 */
package com.zallarix.lib.http.task;

import android.os.Message;

import com.zallarix.lib.http.HttpExecutor;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpStatusException;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.task.TaskHandler;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class HttpTask<In> extends FlagTask {

    public static final String TAG = HttpTask.class.getSimpleName();
    // One event id, taken when the class loads and shared by all HttpTask instances, tags progress
    // messages.
    public static final int MESSAGE_WHAT = TaskHandler.allocateEventId();

    protected HttpRequest2 httpRequest;
    protected ProgressListener listener = null;
    // A value of 1 turns progress events on. Any other non-zero value still creates a callback,
    // but onProgress then dispatches nothing.
    protected byte progressEnabled = 0;

    protected HttpResponse2 executeRequest() throws HttpStatusException, ApiException, IOException, IllegalAccessException, InstantiationException, InterruptedException, JSONException {
        return performRequest(httpRequest);
    }

    // Called from start with the task's input. If it returns null, performRequest throws
    // IllegalArgumentException.
    protected abstract HttpRequest2 buildRequest(In parameters);

    @SuppressWarnings("unchecked")
    public HttpResponse2 performRequest(HttpRequest2 request)
            throws HttpStatusException, ApiException, IOException, IllegalAccessException, InstantiationException, InterruptedException, JSONException {
        if (request == null) {
            throw new IllegalArgumentException("no httpRequest");
        }
        // The connection goes through configureConnection rather than openConnection2's fixed
        // settings, so a subclass override can change the timeouts or caching.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.buildUrl()).openConnection();
        configureConnection(connection);
        HttpExecutor.setupRequest(connection, request, newProgressCallback());
        int statusCode = connection.getResponseCode();
        checkStatus(connection, statusCode);
        HttpResponse2 response = parseResponse(connection, request);
        connection.disconnect();
        return response;
    }

    public HttpResponse2 parseResponse(HttpURLConnection connection,
                                       HttpRequest2 request) throws ApiException, IOException, IllegalAccessException, InstantiationException, InterruptedException, JSONException {
        HttpResponse2 response = new HttpResponse2();
        // getResponseCode returns here the status already read in performRequest.
        response.setStatusCode(connection.getResponseCode());
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        response.setHeaders(headerFields);
        Object bodyt = parseBody(connection, headerFields);
        response.setBody(bodyt);
        return response;
    }

    public abstract Object parseBody(URLConnection connection, Map headers) throws ApiException, IOException, IllegalAccessException, InstantiationException, InterruptedException, JSONException;

    protected void onProgress(long total, long current) {
        // Progress is posted as {task, total, current} so the handler can find the listener of the
        // task that sent it.
        if (progressEnabled == 1) {
            if (taskEventHandler != null) {
                taskEventHandler.dispatchEvent(MESSAGE_WHAT, new Object[]{this, total, current});
            }
        }
    }

    // Runs on whatever thread taskEventHandler delivers on. Total and current arrive boxed as Long
    // and are unboxed for the listener.
    protected void handleProgress(Message msg) {
        Object[] objects = (Object[]) msg.obj;
        HttpTask t = (HttpTask) objects[0];
        ProgressListener l = t.getListener();
        if (l != null) {
            Long te = (Long) objects[1];
            Long ce = (Long) objects[2];
            l.onProgress(te, ce);
        }
    }

    public void configureConnection(HttpURLConnection connection) {
        HttpExecutor.configureConnection(connection, 5000, 5000, false, true);
    }

    protected void checkStatus(HttpURLConnection connection, int statusCode) throws HttpStatusException {
        if (statusCode != 200) {
            throw new HttpStatusException(connection, statusCode);
        }
    }

    public ProgressListener getListener() {
        return listener;
    }

    protected ProgressCallback newProgressCallback() {
        // When progressEnabled is 0, the request is sent with a null listener.
        return progressEnabled != 0 ? new ProgressCallback() : null;
    }

    public class ProgressCallback implements ProgressListener {

        protected ProgressCallback() {
        }

        @Override
        public void onProgress(long total, long current) {
            HttpTask.this.onProgress(total, current);
        }

    }

    @Override
    protected Object execute() throws HttpStatusException, ApiException, IOException, IllegalAccessException, InstantiationException, InterruptedException, JSONException {
        return executeRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = super.handleMessage(msg);
        if (!handled) {
            if (msg.what == MESSAGE_WHAT) {
                handleProgress(msg);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    protected boolean start() throws FileNotFoundException {
        httpRequest = buildRequest((In) request);
        return super.start();
    }

}
