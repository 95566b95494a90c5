package com.zallarix.lingai.notification;

import android.content.Context;

final class DelayedNotifyThread extends Thread {

    final Context context;

    DelayedNotifyThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            NotificationHelper2.cancelNotice(context, NotificationHelper.defaultStyle);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
