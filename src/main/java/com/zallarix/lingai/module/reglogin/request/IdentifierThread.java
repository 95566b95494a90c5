/*
 * Runs DeviceIdentifier.obtainIdentifier on its own thread, so the blocking network fetch stays
 * off the caller's thread.
 */
package com.zallarix.lingai.module.reglogin.request;

import android.content.Context;

final class IdentifierThread extends Thread {
    final Context context;

    IdentifierThread(Context context2) {
        this.context = context2;
    }

    @Override
    public void run() {
        DeviceIdentifier.obtainIdentifier(this.context);
    }
}
