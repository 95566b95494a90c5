/*
 * Base for chat message sends over the socket. The packet carries the contact id and the local
 * session id under the subclass's sendType. When a response is needed, the task registers itself
 * with the connection under that session id. If the connection is down, a SocketAuthThread logs in
 * again while this thread polls once a second for up to ten seconds. A reply sets status 3 and
 * stores the reply's time and mail id; a failure sets status 4. Both outcomes persist through the
 * chat DAO and post CHAT_SEND_STATE_CHANGED on the EventBus.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.socket.JsonPacketWriter;
import com.zallarix.lingai.socket.SendRequestTask;
import com.zallarix.lingai.socket.SocketConnection;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class ChatSendRequest extends SendRequestTask<AbstractChatMessage> {
    protected short sendType;
    protected boolean saveEnabled = true;

    public ChatSendRequest() {
        flags = FlagTask.TaskFlags.HANDLE_ON_START;
    }

    @Override
    public JsonPacketWriter buildPacket(AbstractChatMessage request) {
        JsonPacketWriter writer = new JsonPacketWriter(sendType);
        writer.writeInt(request.getContactId());
        LogHelper.info("request.getId()", "id= " + request.getSessionId());
        writer.writeInt(request.getSessionId());
        return writer;
    }

    /**
     * Reached through onComplete. The status, time and mail id are set before updateContent, so
     * the stored row, the listener and the posted event all see the sent state.
     */
    public void handleResult(ChatMessageBase result) {
        request.setStatus((byte) 3);
        request.setTime(result.getTime());
        request.setMailId(result.mailId);
        LingAiApplication.getInstance2().getDao().getChatDao().updateContent(request);
        super.onComplete(result);

        de.greenrobot.event.EventBus.getDefault().post(new AppEvent(EventType.CHAT_SEND_STATE_CHANGED, request));
    }

    protected void saveRequest(AbstractChatMessage request) {
        LogHelper.info("saveRequest", "request= " );
        if (needResponse) {

            // The session id is the DAO row id that the save-and-send tasks put on the message
            // before sending.
            this.setKey(request.getSessionId());//根据request 设置key

            ((SocketConnection) this.connection).registerSendTask2(this);//发送中的消息加入
        }
    }

    @Override
    protected void processRequest(Object request) {
        saveRequest((AbstractChatMessage) request);
    }

    @Override
    protected Object execute() throws IOException, TimeoutException {
        try {
            return performRequest();
        } catch (InterruptedException e) {
            // InterruptedException from the sleeps is wrapped as an IOException to fit execute's
            // declared exceptions.
            throw new IOException(e);
        }
    }

    protected ChatMessageBase performRequest() throws IOException, TimeoutException, InterruptedException {
        LogHelper.info("task ", "start:" + getKey());
        if (((SocketConnection) this.connection).isConnected()) {
            sendToServer();
            Thread.sleep(200);
            LogHelper.info("task ", "connected:" + getKey());
        } else {
            // log in again in the background, then wait up to ten seconds for the connection
            Thread thread = new SocketAuthThread(this);
            thread.start();
            // count starts at 10. Each pass checks it, decrements it and sleeps one second, so if
            // isConnected stays false the eleventh pass throws after about ten seconds. A
            // connection seen after any sleep ends the loop and sends.
            int count = 10;
            do {
                if (count <= 0) {
                    throw new IOException("网络信号不正常，请检查网络");
                }
                count--;
                Thread.sleep(1000);
            } while (!((SocketConnection) this.connection).isConnected());
            sendToServer();
        }
        return null;
    }


    protected void sendToServer() throws IOException, TimeoutException {
        super.execute();
    }


    @Override
    public void onComplete(Object object) {
        handleResult((ChatMessageBase) object);
    }


    @Override
    public void onExcept(Exception ex) {
        // Status 4 is stored through markAsRead before the listener's onExcept runs and the event
        // is posted.
        request.setStatus((byte) 4);
        LingAiApplication.getInstance2().getDao().getChatDao().markAsRead(request);
        super.onExcept(ex);
        de.greenrobot.event.EventBus.getDefault().post(new AppEvent(EventType.CHAT_SEND_STATE_CHANGED, request));
    }

}
