/*
 * Lists recent collect records as SessionSummary rows, in which a pinned flag marks an entry as
 * unread. initData clears any notification count it was opened from and loads the rows with
 * LoadCollectTask. Tapping a row unpins it, persists that through MarkCollectReadTask and opens a
 * WhisperActivity chat with the row's user. A long press shows a delete bubble, and the title
 * bar's right-hand text asks for confirmation through ClearCollectListener. On pause the list is
 * summarised into session 10003, which is pushed into the account's local session list.
 * collectList and dialog are shared across these paths.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.activity.adapter.LastCollectAdapter;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.dao.SessionSummary;
import com.zallarix.lingai.module.session.model.Session;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

public class LastCollectActivity extends TitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    
    LinearLayout tipsLayout;
    
    TextView tipsText;

    XListView listView;

    LastCollectAdapter adapter;
    
    ArrayList<SessionSummary> collectList;

    /**
     * Holds whichever dialog or bubble is showing, so a long press can replace it and onDestroy
     * can dismiss it.
     */
    Dialog dialog;

    /**
     * Looks up each record's user in the local user DAO by user id and attaches it, giving
     * onItemClick a user to open a chat with.
     */
    void bindUsers(ArrayList<SessionSummary> list) {
        for (SessionSummary s : list) {
            User user = (User) LingAiApplication.getInstance2().getDao().getUserDao().load(s.getUserId());
            s.setUser(user);
        }
    }
    
    /**
     * Unpins every pinned record and marks its user read in the last-collect DAO. The adapter is
     * refreshed once after the loop rather than once per row.
     */
    final void removeSelected() {
        for (SessionSummary s : collectList) {
            if (s.getPinned()) {
                s.setPinned(false);
                LingAiApplication.getInstance2().getDao().getLastCollectUserDao().markRead(s.getUserId().longValue());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        // A default of -1, or any value of 0 or less, means the screen was not opened from a
        // notification, so no unread count is removed.
        int notifyId = getIntent().getIntExtra("notifyId", -1);
        if (notifyId > 0) {
            NotificationHelper.unreadCounts.remove(Integer.valueOf(notifyId));
        }
        titleBar.setTitle("\u6700\u8fd1\u6536\u85cf", this);
        titleBar.resetBar();
        titleBar.setRightText("\u5ffd\u7565", this);
        adapter = new LastCollectAdapter(this);
        listView.setAdapter(adapter);
        // Both pull-to-refresh and load-more are disabled, so the list is filled only by
        // LoadCollectTask.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        collectList = adapter.getRecords();
        new LoadCollectTask(this).execute();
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
        listView.setDividerHeight(0);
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
                        new ClearCollectListener(this));
                dialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_listview_with_tipslayout);
    }
    
    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Positions are shifted by one because row 0 comes before the data; tapping position 3
        // opens collectList index 2.
        SessionSummary record = collectList.get(arg2 - 1);
        // The flag is cleared in memory immediately, and MarkCollectReadTask records the read
        // state in the background.
        if (record.getPinned()) {
            record.setPinned(false);
            new MarkCollectReadTask(this, record).execute();
        }
        startActivity(WhisperActivity.createIntent(this, collectList.get(arg2 - 1).getUser()));        
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Any open dialog is dismissed first, so only one is shown and tracked at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The raw position is passed without the minus-one shift used in onItemClick.
        dialog = DialogHelper.showDeleteBubble(this, arg1, new DeleteCollectListener(this, arg2));
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Kept as the summary text only when the list is empty.
        String desc = "还没有人收藏你";
        int unread = 0;
        double time = 0;
        // Each pinned record counts as one unread item, and the text and time come from index 0.
        // For example, three records with two pinned give unread = 2 and the first record's
        // content.
        for (int i = 0; i < collectList.size(); i++) {
            SessionSummary session = collectList.get(i);
            if (session.getPinned()) {
                unread++;
            }
            if (i == 0) {
                desc = session.getContent();
                time = session.getTime();
            }
        }
        Session collect = new Session(10003, Account.getAccount().getId(), unread, time, desc);
        Account.getAccount().updateSessionListByLocal(3, collect, -1, true);
    }

}
