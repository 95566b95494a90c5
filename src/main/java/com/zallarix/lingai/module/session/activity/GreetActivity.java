package com.zallarix.lingai.module.session.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.dao.SessionRecord;
import com.zallarix.lingai.module.session.model.Session;
import com.zallarix.lingai.module.space.activity.adapter.GreetAdapter;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GreetActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    LinearLayout tipsLayout;
    
    TextView tipsText;
    
    XListView listView;
    
    GreetAdapter adapter;
    
    ArrayList<SessionRecord> sessionList;
    
    Dialog dialog;
    
    /**
     * Deletion runs on the application's primary executor, off the UI thread.
     */
    void deleteSession(int userId) {
        DeleteSessionTask task = new DeleteSessionTask(this, userId);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }
    
    /**
     * Fills each record's user from the local user table by id; load may return null for an
     * unknown user, and later code calls getUser().getId() without a check.
     */
    void bindUsers(ArrayList<SessionRecord> list) {
        for (SessionRecord s : list) {
            User user = (User) LingAiApplication.getInstance2().getDao().getUserDao().load((long) s.getUserId());
            s.setUser(user);
        }
    }
    
    final void reloadData() {
        new GreetReloadTask(this).execute();
    }
    
    @Override
    protected void initData() {
        super.initData();
        // Only a positive id clears the matching notification count; the default of -1 means the
        // screen was not opened from a notification.
        int notifyId = getIntent().getIntExtra("notifyId", -1);
        if (notifyId > 0) {
            NotificationHelper.unreadCounts.remove(Integer.valueOf(notifyId));
        }
        titleBar.setTitle("\u6253\u62db\u547c", this);
        titleBar.resetBar();
        titleBar.setRightText("\u5ffd\u7565", this);
        adapter = new GreetAdapter(this);
        listView.setAdapter(adapter);
        // sessionList is the adapter's backing list, so edits here show up after
        // notifyDataSetChanged.
        sessionList = adapter.getMessages();
        new GreetLoadTask(this).execute();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        listView = (XListView) findViewById(R.id.listview);
        listView.setDivider(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_titlebar:
                finish();
                break;
            case R.id.tv_right_titlebar:
                dialog = DialogUtils.showTipsDialog(this, "\u5ffd\u7565\u672a\u8bfb",
                        "\u6d88\u606f\u7ea2\u70b9\u4f1a\u6e05\u9664\uff0c\u4f46\u6d88\u606f\u4e0d\u4f1a\u4e22\u5931",
                        "\u53d6\u6d88", null, "\u786e\u5b9a",
                        new ClearUnreadListener(this));
                dialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_listview_with_tipslayout);
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(AppEvent event) {
        if (event.getCode() == EventType.GREET_REMOVED) {
            int userId = (Integer) event.getData();
            // The loop keeps running after a match, so every record for this user is removed and
            // deleted.
            for (int i = 0; i < sessionList.size(); i++) {
                if (sessionList.get(i).getUser().getId() == userId) {
                    sessionList.remove(i);
                    adapter.notifyDataSetChanged();
                    deleteSession(userId);
                }
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Positions are offset by one because the list has a header row at position 0.
        SessionRecord record = sessionList.get(arg2 - 1);
        // A positive status is the unread count; it is zeroed locally before the mark-read task
        // runs.
        if (record.getStatus() > 0) {
            record.setStatus(0);
            new MarkSessionReadTask(this, record).execute();
        }
        startActivity(WhisperActivity.createIntent(this, sessionList.get(arg2 - 1).getUser()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Closes any open bubble first so that only one dialog is ever kept in the field.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogHelper.showDeleteBubble(this, arg1, new GreetItemLongClickListener(this, arg2));
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The summary uses the first record's content and time, and the sum of every record's
        // status as the unread total; for statuses 2, 0 and 3 the total is 5.
        String desc = "\u6682\u65f6\u8fd8\u6ca1\u6709\u4eba\u548c\u4f60\u6253\u62db\u547c";
        double time = 0;
        int unread = 0;
        for (int i = 0; i < sessionList.size(); i++) {
            SessionRecord session = sessionList.get(i);
            int count = session.getStatus();
            unread += count;
            if (i == 0) {
                desc = session.getContent();
                time = session.getTime();
            }
        }
        // 10002 is the fixed id of the greet entry in the session list.
        Session greet = new Session(10002, Account.getAccount().getId(), unread, time, desc);
        Account.getAccount().updateSessionListByLocal(3, greet, -1, true);
    }
    
}
