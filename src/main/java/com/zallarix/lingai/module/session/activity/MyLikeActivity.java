/*
 * Lists liked users in a pull-to-refresh XListView with a ContactListAdapter, using the same
 * paging fields as BlackListActivity. initData binds the adapter, keeps its user list in contacts,
 * and requests the first page with feed argument 14. Pull gestures go to MyLikeListListener and
 * taps go to MyLikeItemClickListener, both given this activity. initData uses listView, so
 * findViews must already have run.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.session.activity.adapter.ContactListAdapter;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 我喜欢的
 */
public class MyLikeActivity extends TitleActivity {

    View emptyView;

    TextView emptyText;

    XListView listView;

    ContactListAdapter adapter;

    /**
     * Set from adapter.getUsers() in initData, and null before that.
     */
    ArrayList contacts;

    /**
     * Flag 0 asks for the newest page, 1 for the page after the given time.
     */
    int pageSize = 20, refreshPage = 0, morePage = 1;

    /**
     * Made at field time so they exist before the first request; refreshCallback receives the
     * first page.
     */
    BaseHttpTask refreshCallback = new MyLikeRefreshCallback(this, this);

    BaseHttpTask loadMoreCallback = new MyLikeLoadMoreCallback(this, this);

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("\u6211\u559c\u6b22\u7684", null);
        titleBar.showBackButton();
        adapter = new ContactListAdapter(this);
        listView.setAdapter(adapter);
        contacts = adapter.getUsers();
        // Passes 14 with refreshPage (0) and pageSize (20); BlackListActivity passes 0 in the
        // first position.
        SessionTasks.loadFeed(14, false, refreshPage, pageSize, null, refreshCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnRefreshListener(new MyLikeListListener(this));
        listView.setOnItemClickListener(new MyLikeItemClickListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        emptyView = findViewById(R.id.layout_tips);
        // Unlike BlackListActivity, no tips text is set here; emptyText is kept so it can be set
        // later.
        emptyText = (TextView) findViewById(R.id.tv_tips);
        listView = (XListView) findViewById(R.id.listview);
        listView.setDividerHeight(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both list screens use this same layout with a tips area, whose ids findViews looks up.
        setContentLayout(R.layout.activity_listview_with_tipslayout);
    }
}
