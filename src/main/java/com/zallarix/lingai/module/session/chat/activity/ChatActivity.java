/*
 * Shared base for chat screens that keeps the message list view and its adapter in step. Outgoing
 * messages are stamped with account, contact, status, author flag and time, then shown at the
 * bottom before their request is sent. Pages of history are merged above the current items.
 * Subclasses supply the list view and adapter through createListView and createAdapter. initData
 * and initListeners read listView, so findViews must have set it first, and initData builds the
 * adapter before loadMessages runs. Incoming and history messages pass through known, which drops
 * any whose non-zero mail id is already shown or listed in deleted.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.chat.activity.adapter.BaseChatAdapter;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;
import com.zallarix.lingai.module.session.chat.request.ChatMessageBase;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lingai.socket.AbstractResultCallback;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天页面
 */
public abstract class ChatActivity extends TitleActivity implements View.OnClickListener {

    /**
     * 聊天列表
     */
    public XListView listView;
    /**
     * 适配器
     */
    public BaseChatAdapter adapter;
    /**
     * 用户信息
     */
    Account account = LingAiApplication.getAccount();
    /** mail ids of the messages deleted here: a history page read before the delete still holds them */
    public final List<Integer> deleted = new ArrayList<Integer>();

    protected int page = 1;

    /**
     * 发送消息内容
     */
    protected void sendMessage(int contactId, AbstractChatMessage message) {
        // Every plain send scrolls the list to the bottom.
        prepareAndSend(contactId, message, true);
    }

    /**
     * Stamps the message as an outgoing item of the current account to contactId before it is
     * shown. The time is seconds since the epoch as a double, so 12345 ms becomes 12.345.
     */
    protected void prepareAndSend(int contactId, AbstractChatMessage message, boolean isScrollToBottom) {
        message.setUserId(account.getId());
        message.setStatus((byte) 2);
        message.setContactId(contactId);
        message.setAuthorFlag(1);
        message.setTime(System.currentTimeMillis() / 1000D);
        // Goes straight to appendMessage, skipping the known check, since a freshly built message
        // has no server copy to clash with.
        appendMessage(message, isScrollToBottom);
    }

    /**
     * 发送消息成功
     */
    protected void onSendSuccess(Task task, ChatMessageBase chatMessage) {
        // Redraws the list so that any state changed on the shown message appears.
        adapter.notifyDataSetChanged();
    }

    /**
     * 发送消息失败
     */
    protected void onSendFailure(Task task, Exception e) {
        adapter.notifyDataSetChanged();
        // An exception without a message falls back to the fixed tip instead of showing null.
        if (e.getMessage() == null) {
            showTip("发送失败");
        } else {
            showTip(e.getMessage());
        }
    }

    protected void showMessage(AbstractChatMessage message) {
        addMessage(message);
    }

    /** whether the list shows this message from the server already, or it was deleted here (by its mail id) */
    boolean known(AbstractChatMessage message) {
        // A message whose mail id is 0 is never treated as known, so it is never dropped as a
        // duplicate.
        if (message.getMailId() == 0) {
            return false;
        }
        // Linear scan over every shown item, so the cost grows with the list length.
        for (AbstractChatMessage shown : adapter.getItems()) {
            if (shown.getMailId() == message.getMailId()) {
                return true;
            }
        }
        // The int is boxed to an Integer, so contains compares by value against the stored ids.
        return deleted.contains(message.getMailId());
    }

    /**
     * Moves the message from position to the end of the list with a fresh time and status 2, then
     * scrolls down. position must be a valid index into the adapter items.
     */
    protected void resendMessage(AbstractChatMessage message, int position) {
        adapter.getItems().remove(position);
        message.setStatus((byte) 2);
        message.setTime(System.currentTimeMillis() / 1000D);
        adapter.addMessage(message);
        setUpContent(true);
    }

    protected void appendMessage(AbstractChatMessage message, boolean refresh) {
        adapter.addMessage(message);
        setUpContent(refresh);
    }

    /**
     * 加载记录
     */
    protected void prependMessages(List messages, boolean reachEnd) {

        // Row count before the merge, used below to keep the view near the rows the user was
        // looking at.
        int lastItemIndex = adapter.getCount();
        // a page read after a message came holds it, though the list may show it or have deleted it since
        for (Iterator it = messages.iterator(); it.hasNext();) {
            if (known((AbstractChatMessage) it.next())) {
                it.remove();
            }
        }
        // Surviving history rows go in front of the current ones, in the order the page gave them.
        adapter.getItems().addAll(0, messages);
        adapter.notifyDataSetChanged();
        // Worked example: with 10 rows shown and 5 kept from the page, the count is 15 and the
        // selection is 15 - 10 + 1 = 6.
        listView.setSelection(adapter.getCount() - lastItemIndex + 1);

        // Runs even when every message on the page was filtered out, so the refresh always ends.
        listView.stopRefresh();

        // After the last page, pull refresh is turned off, so no further history request starts
        // from the list.
        if (reachEnd) {
            listView.setPullRefreshEnable(false);
        }
    }


    /**
     * 滚动条定位到最后一个记录处
     */
    public void setUpContent(boolean scroll) {
        // Notify first, so that getCount and the scroll positions reflect the items just added.
        adapter.notifyDataSetChanged();
        final int count = adapter.getCount();
        // An empty list is left where it is.
        if (count != 0) {
            if (scroll) {
                // Jumps to the last row, then smooth-scrolls to index count, one past the last
                // row, so the list ends fully at the bottom.
                listView.setSelectionFromTop(count - 1, 0);
                listView.smoothScrollToPositionFromTop(count, 0);
            } else {
                listView.setSelection(listView.getBottom());
            }

        }
    }

    /**
     * The message is shown before its request starts. The request's outcome reaches onSendSuccess
     * or onSendFailure through MessageLoadCallback.
     */
    protected void sendTextMessage(boolean dirty, int id, String text) {
        final TextMessage message = new TextMessage();
        message.setText(text);
        sendMessage(id, message);
        ChatRequests.sendTextMessage(dirty, message, new MessageLoadCallback());
    }

    @Override
    protected void initData() {
        super.initData();
        // Tapping the back image finishes this activity.
        titleBar.setLeftBackImage(new BackClickListener(this));
        // The adapter must exist before loadMessages, because loaded pages are merged into it.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        loadMessages();
    }

    protected abstract BaseChatAdapter createAdapter();

    /**
     * Does nothing by default. The pull-refresh listener calls it, and subclasses override it to
     * fetch history.
     */
    protected void loadMessages() {
    }

    protected void sendAudioMessage(int contactId, String url, int duration) {
        final VoiceMessage message = new VoiceMessage();
        // The voice message carries its audio url in the text field.
        message.setText(url);
        message.setDuration(duration);
        sendMessage(contactId, message);
        // A completed send reaches onSendSuccess through SendCallback. A failure goes to
        // ErrorToaster's own handling, not to onSendFailure.
        ChatRequests.sendChatCommandRequest(message, new SendCallback(this));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 把新的消息添加到界面中
     */
    protected void addMessage(AbstractChatMessage message) {
        // a message that came while the history loaded may be shown from its page already
        if (known(message)) {
            return;
        }
        // Only new messages reach the adapter, and the list then scrolls to show them.
        adapter.addMessage(message);
        setUpContent(true);
    }

    /**
     * Callback for command requests. A completed result is an HttpResponse2 whose body is cast to
     * ChatMessageBase. Flag-task results are cast to Void and ignored.
     */
    public class SendCallback extends ErrorToaster {
        public SendCallback(Activity context) {
            super(context);
        }

        @Override
        public void onFlagTaskCompleted(FlagTask task, Object result) {
            onFlagTaskResult(task, (Void) result);
        }

        public void onFlagTaskResult(FlagTask task, Void result) {
        }

        public void onSendResult(Task task, HttpResponse2 result) {
            onSendSuccess(task, (ChatMessageBase) result.getBody());
        }

        @Override
        public void onTaskFailed(Task task, Exception e) {
            super.onTaskFailed(task, e);
        }

        @Override
        public void onTaskCompleted(Task task, Object result) {
            onSendResult(task, (HttpResponse2) result);
        }
    }

    /**
     * 一次性请求回调
     */
    public class MessageLoadCallback extends AbstractResultCallback {

        /**
         * A completed text request counts as a successful send, which refreshes the list.
         */
        public void onMessageLoaded(Task task, ChatMessageBase message) {
            onSendSuccess(task, message);
        }

        @Override
        public void onTaskFailed(Task task, Exception e) {
            onSendFailure(task, e);
        }

        @Override
        public void onTaskCompleted(Task task, Object result) {
            // The task result must be a ChatMessageBase, or the cast throws.
            onMessageLoaded(task, (ChatMessageBase) result);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Only pulling down is active. It triggers loadMessages through XListViewRefreshListener,
        // while loading more at the bottom stays off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setOnRefreshListener(new XListViewRefreshListener(this));
    }

    /**
     * 创建ListView
     */
    protected abstract XListView createListView();

    @Override
    protected void findViews() {
        super.findViews();
        // The subclass's list view becomes the shared listView field used by every method here.
        listView = createListView();
    }


}
