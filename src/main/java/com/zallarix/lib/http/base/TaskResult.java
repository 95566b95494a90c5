/*
 * Wraps a NetResult for screen callbacks and reads its body as text, as a map or as an error
 * message.
 */
package com.zallarix.lib.http.base;

import com.zallarix.lib.http.task.NetResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A finished request as BaseHttpCallback hands it to done: its body, or why it failed.
 */
public class TaskResult {

    private final NetResult result;

    public TaskResult(NetResult result) {
        this.result = result;
    }

    public boolean isJsonSuccess() {
        // This only tells whether the body is not an exception; the body need not be JSON.
        return result.isSuccess();
    }

    /** the body as text */
    public String getResult() {
        Object body = result.getBody();
        // For a failure this gives the exception's toString, since the body is then the exception.
        return body == null ? null : body.toString();
    }

    /**
     * The body's JSON object as a map (null when it is none); with keepTypes the values stay as
     * JSON read them (Boolean, Integer, ...), otherwise they are their text.
     */
    public HashMap<String, Object> getMap(boolean keepTypes) {
        // A success whose body is not JSON-object text gives an empty map, because getData then
        // returns an empty object.
        if (!result.isSuccess()) return null;
        JSONObject json = result.getData();
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            // Without keepTypes every value becomes its String.valueOf text, so 3 becomes "3" and
            // a nested object becomes its JSON text.
            map.put(key, keepTypes ? value : String.valueOf(value));
        }
        return map;
    }

    /** the failure's message; null for a success */
    public String getError() {
        // The message may itself be null.
        return result.isSuccess() ? null : result.getException().getMessage();
    }
}
