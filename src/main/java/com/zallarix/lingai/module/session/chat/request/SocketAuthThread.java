/*
 * Runs a fresh socket login with the current account token on the task's connection. A
 * SocketStateException is only printed, so the waiting send simply sees the connection stay down
 * until its ten-second limit.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lib.net.SocketStateException;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.socket.SocketConnection;

class SocketAuthThread extends Thread {
    final ChatSendRequest task;

    SocketAuthThread(ChatSendRequest ChatTask) {
        task = ChatTask;
    }

    @Override
    public void run() {
        try {
            ((SocketConnection) task.connection).login(Account.getAccount().getToken());
        } catch (SocketStateException e) {
            e.printStackTrace();
        }
    }

}
