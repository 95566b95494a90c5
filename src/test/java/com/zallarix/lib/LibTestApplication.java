/*
 * Gives the library's Robolectric tests a BaseApplication whose log tag is "lib".
 */
package com.zallarix.lib;

import com.zallarix.lib.base.BaseApplication;

/** The library layer's application, as an app built on it starts it. */
public class LibTestApplication extends BaseApplication {
    @Override
    public String getLogTag() {
        return "lib";
    }
}
