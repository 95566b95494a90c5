/*
 * Chat screen for one user. It builds a ChatHistoryLoader from the user, account and chat DAO,
 * runs it on the app's primary executor, and prepends each page to the list. Sends and resends set
 * needRefresh. On pause, the last message is written to the session list. user must be set before
 * initData, which reads user.getId(). The screen is registered with EventBus in initData and
 * unregistered in onDestroy, which also sends a delete request for the user.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.KeyboardUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.chat.dao.ChatDao;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.request.ChatHistoryLoader;
import com.zallarix.lingai.module.session.chat.request.ChatMessageBase;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lingai.module.session.model.Session;

import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public abstract class ChatToUserActivity extends ChatActivity {

    /**
     * 标记是否需要刷新
     */
    public boolean needRefresh = false;
    /**
     * 用户
     */
    protected User user;
    /**
     * 操作数据库的Dao
     */
    public ChatDao chatDao;
    /**
     * 获取聊天记录的Task
     */
    ChatHistoryLoader messageTask;

    @Override
    protected void sendMessage(int contactId, AbstractChatMessage message) {
        super.sendMessage(contactId, message);
        // Flags the screen once the message has been shown.
        markDirty();
    }

    @Override
    protected void onSendSuccess(Task task, ChatMessageBase chatMessage) {
        super.onSendSuccess(task, chatMessage);
    }

    @Override
    protected void onSendFailure(Task task, Exception e) {
        super.onSendFailure(task, e);
    }

    @Override
    protected void resendMessage(AbstractChatMessage message, int position) {
        // The old stored copy is removed on the executor before the message is re-added at the end
        // of the list.
        needRefresh = true;
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(new DeleteMessageTask(this, message));
        super.resendMessage(message, position);
    }

    /**
     * 发送语音
     */
    protected void sendAudioToUser(String url, int duration) {
        sendAudioMessage(user.getId(), url, duration);
    }


    public void sendTextToUser(boolean isDirty, String text) {
        sendTextMessage(isDirty, user.getId(), text);
    }

    @Override
    protected void initData() {
        // chatDao and messageTask are set before super.initData, because that call runs
        // loadMessages, which reads messageTask.
        chatDao = LingAiApplication.getInstance2().getDao().getChatDao();
        messageTask = new ChatHistoryLoader(user.getId(), account.getId(), chatDao);
        // Loaded pages come back through MessageListCallback, which prepends them.
        messageTask.setTaskListener(new MessageListCallback());
        super.initData();
        // Registered only after the list and adapter are ready.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Universal Image Loader's PauseOnScrollListener halts image loading while the list
        // scrolls or flings.
        listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(LingAiApplication.getInstance2().imageLoader, true, true));

    }

    /**
     * 把消息发送给目标用户
     */
    protected void sendMessageToUser(AbstractChatMessage message) {
        // Calls ChatActivity's sendMessage directly, so this path does not run markDirty.
        super.sendMessage(user.getId(), message);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the activity closes.
        KeyboardUtils.hideKeyboardOf(this);
        super.finish();
    }

    class MessageListCallback implements Task.TaskListener {

        @Override
        public void onTaskStarted(Task task) {
        }

        @Override
        public void onTaskFailed(Task task, Exception e) {
        }

        @Override
        public void onTaskCompleted(Task task, Object result) {
            onMessagesLoaded(task, (List) result);
        }

        public void onMessagesLoaded(Task task, List newMessages) {
            // A null or empty page leaves the list untouched, and prependMessages is not called.
            if (newMessages != null && newMessages.size() > 0) {
                // The loader's own end flag decides whether pull refresh stays enabled.
                prependMessages(newMessages, ((ChatHistoryLoader) task).hasReachedEnd());
            }
        }
    }


    /**
     * 加载历史消息
     */
    @Override
    protected void loadMessages() {
        // Once the loader reports the end, loadMessages starts no further task.
        if (!messageTask.hasReachedEnd()) {
            LingAiApplication.getInstance2().getPrimaryExecutor().execute(messageTask);
        }
    }


    protected void markDirty() {
        if (!needRefresh) {
            needRefresh = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (user != null) {
            ChatRequests.sendDelete(user.getId());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新SessionList中的显示内容
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Reads the account again into a local that shadows the field.
        int count = adapter.getCount();
        Account account = LingAiApplication.getAccount();
        if (count > 0) {
            AbstractChatMessage message = (AbstractChatMessage) adapter.getItem(count - 1);
            boolean hasSentMessage = false;
            // Looks for any item whose type is neither 108 nor 2. If every item is one of those
            // two types, the session list is left alone.
            Iterator<AbstractChatMessage> iterator = adapter.getItems().iterator();
            while (iterator.hasNext()) {
                AbstractChatMessage message1 = iterator.next();
                if (message1.getType() != 108 &&
                        message1.getType() != 2) {
                    hasSentMessage = true;
                    break;
                }
            }

            if (!hasSentMessage) {
                return;
            }


            // The session takes its time and title from the last row in the list.
            Session session = new Session(user.getId(), Account.getAccount()
                    .getId(), 0, message.getTime(), message.getTitle());
            session.setUser(user);
            // The session list is updated locally with code 3 and this session.
            account.updateSessionListByLocal(3, session, user.getId(), true);
        } else {
            // With an empty list, code 4 and a null session are used for every user except id
            // 10000.
            if (user.getId() != 10000) {
                account.updateSessionListByLocal(4, null, user.getId(), true);
            }
        }
    }
}
