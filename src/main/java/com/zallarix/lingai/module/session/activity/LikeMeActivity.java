/*
 * Shows a list of users who liked the current user. initData attaches LikeMeAdapter and requests
 * the first page through loadFeed with type 14, offset 0 and 20 items, handled by dataListener.
 * Pull-to-refresh goes to LikeMeRefreshListener, which has refreshListener available as a separate
 * callback, and row taps go to LikeMeItemClickListener.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.session.activity.adapter.LikeMeAdapter;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 喜欢我的
 */
public class LikeMeActivity extends TitleActivity implements View.OnClickListener {
    
    LinearLayout tipsLayout;
    
    TextView tipsText;

    XListView listView;

    LikeMeAdapter adapter;

    ArrayList likeList;

    /**
     * Paging state: 20 items per request, starting at offset 0 on page 1. It is package-private,
     * so classes in this package that receive this activity can read and change it.
     */
    int pageSize = 20, offset = 0, page = 1;

    BaseHttpTask dataListener = new LikeMeLoadCallback(this, this);

    /**
     * Separate from dataListener so refresh results can be handled apart from the first load.
     */
    BaseHttpTask refreshListener = new LikeMeCallback(this, this);
    
    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("\u559c\u6b22\u6211\u7684", this);
        titleBar.resetBar();
        adapter = new LikeMeAdapter(this);
        listView.setAdapter(adapter);
        // Disables the list's page-count limit so loading more is not capped by a page total.
        listView.setNoPageCountLimit(true);
        // Taken from the adapter after it is attached, before the first request is sent.
        likeList = adapter.getContacts();
        SessionTasks.loadFeed(14, true, offset, pageSize, null, dataListener);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnRefreshListener(new LikeMeRefreshListener(this));
        listView.setOnItemClickListener(new LikeMeItemClickListener(this));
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
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_listview_with_tipslayout);
    }

}
