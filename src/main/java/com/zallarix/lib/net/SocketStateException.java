/*
 * IOException carrying the connection's state byte. getMessage returns the message field when it
 * is non-empty; otherwise state 4, for example, gives "socket state is 4".
 */
package com.zallarix.lib.net;

import android.text.TextUtils;

import java.io.IOException;

/**
 * Socket连接不可用异常
 */
public class SocketStateException extends IOException {
    private byte state;
    private String message;

    public SocketStateException(byte state) {
        this.state = state;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        return "socket state is " + state;
    }
}
