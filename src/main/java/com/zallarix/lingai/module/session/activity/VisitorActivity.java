/*
 * Lists the users who viewed the current account. It clears the matching notification and unread
 * count on entry and loads visitors through SessionTasks into the adapter's own item list. The top
 * tip and the adapter's mode depend on the account level. On destroy it runs a task on the
 * application's primary executor.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.activity.adapter.VisitorAdapter;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.notification.NotificationHelper2;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * initData relies on topTips and listView already having been found by findViews.
 */
public class VisitorActivity extends TitleActivity {
    LinearLayout tipsLayout;
    XListView listView;
    VisitorAdapter adapter;
    ArrayList visitors;
    private Account account;
    private LinearLayout topTips;

    /**
     * Both callbacks receive this activity twice and are created with the activity, before
     * initData sends the first request.
     */
    BaseHttpTask visitorCallback = new SchoolDetailDeleteListener(this, this);
    BaseHttpTask refreshCallback = new SelectLabelCallback(this, this);


    @Override
    protected void initData() {
        super.initData();
        // The same id is used to cancel the notification and to key the unread count, so the two
        // are cleared together.
        NotificationHelper2.cancel(this, 10010);
        NotificationHelper.unreadCounts.remove(Integer.valueOf(10010));
        titleBar.setTitle("来看过我", null);
        titleBar.showBackButton();
        account = Account.getAccount();
        // Level 14 both shows the top tip and puts the adapter into its alternate mode (the
        // boolean passed below).
        if (account.level == 14) {
            topTips.setVisibility(View.VISIBLE);
        } else {
            topTips.setVisibility(View.GONE);
        }
        adapter = new VisitorAdapter(this,account.level == 14);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        // visitors is the adapter's own list object, not a copy, so changes made through it are
        // what the adapter shows.
        visitors = adapter.getItems();
        SessionTasks.loadVisitors(7, true, 1, 50, null, visitorCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Pull-to-refresh is handled by a VisitorListListener given this activity.
        listView.setOnRefreshListener(new VisitorListListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        // topTips must be found here because initData sets its visibility.
        topTips = (LinearLayout)findViewById(R.id.top_tips);
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        listView = (XListView) findViewById(R.id.listview);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_visitor);
    }

    @Override
    protected void onDestroy() {
        // The task is queued before super.onDestroy, so it starts while the activity is still
        // being destroyed and may run after it is gone.
        SchoolDetailReportListener task = new SchoolDetailReportListener(this);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
        super.onDestroy();
    }


}
