/*
 * Shows the blacklist in a pull-to-refresh XListView backed by a ContactListAdapter. initData
 * binds the adapter, aliases its user list, and requests the first page with
 * SessionTasks.loadFeed, whose reply goes to refreshCallback. Pull gestures go to
 * BlackListLoadListener, which works with loadMoreCallback on the same shared fields. initData
 * uses listView, so findViews must already have run.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.session.activity.adapter.ContactListAdapter;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 黑名单
 */
public class BlackListActivity extends TitleActivity {

    LinearLayout tipsLayout;

    XListView listView;

    ContactListAdapter adapter;

    /**
     * The adapter's own list, under the two names its listeners use.
     */
    ArrayList blackList, contacts;

    /**
     * Flag 0 asks for the newest page, 1 for the page after the given time.
     */
    int pageSize = 20, refreshPage = 0, morePage = 1;

    /**
     * Both callbacks are built at field time with this activity, so they exist before initData
     * issues the first request.
     */
    BaseHttpTask refreshCallback = new BlackListRefreshCallback(this, this);

    BaseHttpTask loadMoreCallback = new BlackListLoadMoreCallback(this, this);

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("\u9ed1\u540d\u5355", null);
        titleBar.showBackButton();
        adapter = new ContactListAdapter(this);
        listView.setAdapter(adapter);
        // The adapter must be created before this line; both names then refer to the list returned
        // by adapter.getUsers().
        blackList = contacts = adapter.getUsers();
        // The request passes refreshPage (0) and pageSize (20), and its reply reaches
        // refreshCallback; MyLikeActivity makes the same call with 14 instead of 0 as the first
        // argument.
        SessionTasks.loadFeed(0, false, refreshPage, pageSize, null, refreshCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnRefreshListener(new BlackListLoadListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        ((TextView) findViewById(R.id.tv_tips)).setText("\u9ed1\u540d\u5355\u91cc\u8fd8\u6ca1\u6709\u4eba");
        listView = (XListView) findViewById(R.id.listview);
        listView.setDividerHeight(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews looks up layout_tips, tv_tips and listview, which all come from this layout.
        setContentLayout(R.layout.activity_listview_with_tipslayout);
    }
}
