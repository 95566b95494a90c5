/*
 * Collects the data for one HTTP request: the URL, the method (POST by default), a Connection
 * value, header params, and text and file parts kept in separate lists that are created on first
 * use. HttpExecutor reads it to build the connection. buildUrl and buildQuery turn the text parts
 * into a url-encoded query, which goes in the URL for GET or in the body of a form POST.
 */
package com.zallarix.lib.http;

import android.support.v4.util.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

public class HttpRequest2 extends CharsetHolder {

    public static String DEFAULT_BODY = "";

    /**
     * These are sent as request headers, not as form fields.
     */
    protected ArrayMap params = null;
    protected ArrayList textParams = null;
    protected ArrayList fileParams = null;
    private String connection = "Keep-Alive";

    private String method = "POST";
    private String url;
    private String body = DEFAULT_BODY;

    /**
     * Returns the value stored before under the same key, or null. A repeated key replaces the old
     * value.
     */
    public String putParam(String key, String value) {
        if (params == null) {
            params = new ArrayMap<Object, Object>();
        }
        return (String) params.put(key, value);
    }

    /**
     * Parts are routed by type, and a Part that is neither a TextPart nor a FilePart is dropped.
     */
    public void addPart(Part part) {
        if (part instanceof TextPart) {
            if (textParams == null) {
                textParams = new ArrayList<TextPart>();
            }
            textParams.add((TextPart) part);
        } else if (part instanceof FilePart) {
            if (fileParams == null) {
                fileParams = new ArrayList<FilePart>();
            }
            fileParams.add((FilePart) part);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            sb.append("http://");
        }
        sb.append(url);
        if ("GET".equals(method) && textParams != null) {
            sb.append("?");
            sb.append(buildQuery());
        }
        return sb.toString();
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Returns null when there are no text parts. Otherwise each name and value is URL-encoded with
     * the charset field, the pairs are joined with &, and the trailing & is removed.
     */
    public String buildQuery() {
        if (textParams != null && textParams.size() > 0) {
            StringBuilder builder = new StringBuilder();
            Iterator<TextPart> iterator = textParams.iterator();
            Part part;
            while (iterator.hasNext()) {
                part = iterator.next();
                try {
                    builder.append(URLEncoder.encode(part.name, charset));
                    builder.append("=");
                    builder.append(URLEncoder.encode(part.value, charset));
                    builder.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return null;
    }

    public ArrayMap getParams() {
        return params;
    }

    public String getMethod() {
        return method;
    }

    public ArrayList getTextParams() {
        return textParams;
    }

    public ArrayList getFileParams() {
        return fileParams;
    }

    public String getConnection() {
        return connection;
    }

    public static abstract class Part {

        protected String name;
        /**
         * For a FilePart this holds a file path, not the file's content.
         */
        protected String value;
        public String contentType = "text/plain";

        public Part(String name, String value, String contentType) {
            super();
            this.name = name;
            this.value = value;
            this.contentType = contentType;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

    }

    public static class TextPart extends Part {

        public TextPart(String name, String value) {
            super(name, value, "text/plain");
        }

    }

    public static class FilePart extends Part {

        public FilePart(String name, String filePath) {
            super(name, filePath, "application/octet-stream");
        }

        public FilePart(String name, String filePath, String contentType) {
            super(name, filePath, contentType);
        }

    }

}
