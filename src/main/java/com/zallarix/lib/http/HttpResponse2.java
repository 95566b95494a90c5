/*
 * Holds a response's status code, header map and body, and returns the body cast to T. toString
 * writes each header as key=values on its own line, followed by the body.
 */
package com.zallarix.lib.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HttpResponse2<T> extends CharsetHolder {

    protected int statusCode;
    protected Map headers = new HashMap<String, String>();
    protected Object body;

    public HttpResponse2(Object body) {
        this();
        this.body = body;
    }

    public HttpResponse2() {
        super();
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    /**
     * The cast is unchecked, so a body of another type only fails with ClassCastException where
     * the caller uses it as T.
     */
    @SuppressWarnings("unchecked")
    public T getBody() {
        return (T) body;
    }

    /**
     * Expects each header value to be a list of strings, as getHeaderFields gives. A header's
     * values are joined with no separator, and a null body prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (headers != null) {
            Iterator<Entry<String, List<String>>> iterator = headers.entrySet()
                    .iterator();
            Entry<String, List<String>> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                StringBuilder sb = new StringBuilder();
                Iterator<String> iterator2 = entry.getValue().iterator();
                while (iterator2.hasNext()) {
                    sb.append(iterator2.next());
                }
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(sb);
                builder.append("\n");
            }
        }
        builder.append("" + body);
        return builder.toString();
    }

}
