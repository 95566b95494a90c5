/*
 * Holds a charset name, "utf-8" unless a subclass changes it.
 */
package com.zallarix.lib.http;

public class CharsetHolder {

    protected String charset = "utf-8";

    public CharsetHolder() {
    }

    public String getCharset() {
        return charset;
    }
}
