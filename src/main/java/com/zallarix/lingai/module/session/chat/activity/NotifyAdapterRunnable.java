/*
 * Tells the chat list adapter its data changed. It reaches the adapter through
 * DeleteMessageCallback's host chain after a row has been removed.
 */
package com.zallarix.lingai.module.session.chat.activity;

class NotifyAdapterRunnable implements Runnable {

    final DeleteMessageCallback host;

    NotifyAdapterRunnable(DeleteMessageCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.host.activity.adapter.notifyDataSetChanged();
    }
}
