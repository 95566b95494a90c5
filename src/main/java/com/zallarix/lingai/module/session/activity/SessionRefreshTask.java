/*
 * Runnable that tells the session fragment's adapter its data has changed, so it can be posted to
 * redraw the list.
 */
package com.zallarix.lingai.module.session.activity;

/**
 * 会话列表刷新任务
 */
class SessionRefreshTask implements Runnable {

    final SessionFragment fragment;

    SessionRefreshTask(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
