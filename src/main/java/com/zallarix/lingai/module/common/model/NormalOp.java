/*
 * Reads a reply's status and message once, when it is built. A missing code becomes -1 and a
 * missing msg becomes an empty string.
 */
package com.zallarix.lingai.module.common.model;

import org.json.JSONObject;

/**
 * The outcome of a plain operation: the reply's "code" (1 = done) and its "msg".
 */
public class NormalOp {
    private final int status;
    private final String error;

    public NormalOp(JSONObject reply) {
        status = reply.optInt("code", -1);
        error = reply.optString("msg", "");
    }

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
