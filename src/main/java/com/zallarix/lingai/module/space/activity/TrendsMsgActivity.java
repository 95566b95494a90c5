/*
 * Lists interaction messages. initData binds TrendsAdapter to the shared messages list, clears the
 * stored count of new interactions for the account, and starts the first fetch with loadCallback.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.activity.adapter.TrendsAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import java.util.ArrayList;

/**
 * 互动消息: the comments and likes on the account's trends; opening it clears the space's count of
 * new ones.
 */
public class TrendsMsgActivity extends TitleActivity {

    ListView listView;
    /**
     * The same list object is handed to the adapter, so adding to it and calling notify updates
     * the view.
     */
    final ArrayList messages = new ArrayList();
    TrendsAdapter adapter;

    /**
     * Created with the field initializer, before initData starts the fetch.
     */
    BaseHttpTask loadCallback = new TrendsMsgCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_trends_msg);
    }

    @Override
    protected void findViews() {
        super.findViews();
        listView = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("互动消息", null);
        titleBar.showBackButton();
        adapter = new TrendsAdapter(this, messages);
        listView.setAdapter(adapter);
        // The count is cleared before the fetch starts, whether or not the fetch succeeds.
        SharedPrefs.putUserInt(Account.getAccount().getId(), "new_interaction_remind_tips", 0);
        // The current time in seconds is the cursor, e.g. 12345678 ms gives "12345"; 20 is passed
        // with it.
        SpaceRequests.startFetchUser("" + System.currentTimeMillis() / 1000, 20, loadCallback);
    }
}
