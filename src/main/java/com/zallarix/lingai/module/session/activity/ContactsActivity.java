/*
 * Shows the user's contact list under a header with two entry rows, and the title bar's right-hand
 * text opens the blacklist screen. findViews must run before initData and initListeners, because
 * both use the views it assigns. initData attaches the adapter and requests session state 3
 * through dataListener. The same request runs again whenever an AppEvent with CONTACT_CHANGED or
 * BLACKLIST_UPDATED arrives. The activity is registered on the default EventBus from onCreate
 * until onDestroy.
 */
package com.zallarix.lingai.module.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.session.activity.adapter.ContactWithTagAdapter;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lib.http.task.BaseHttpTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ContactsActivity extends TitleActivity implements View.OnClickListener {

    private LinearLayout myLikeLayout;
    
    private LinearLayout likeMeLayout;
    
    LinearLayout tipsLayout;
    
    private ListView listView;
    
    private View headerView;
    
    ContactWithTagAdapter adapter;
    
    ArrayList contacts;
    
    ArrayList likeList = new ArrayList();
    
    ArrayList likeMeList = new ArrayList();
    
    /**
     * Created once when the activity is built and reused for the first load and for every reload
     * triggered by an event.
     */
    BaseHttpTask dataListener = new ContactsLoadCallback(this, this);
    
    int pageIndex, pageCount;
    
    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("\u8054\u7cfb\u4eba", this);
        titleBar.resetBar();
        titleBar.setRightText("\u9ed1\u540d\u5355", this);
        adapter = new ContactWithTagAdapter(this);
        // Read from the adapter only after it is constructed, so this assignment has to stay after
        // the line above.
        contacts = adapter.getContacts();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // This is the initial load; onEventMainThread repeats the identical call with the same
        // callback.
        SessionTasks.loadSessionState(3, dataListener);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        myLikeLayout.setOnClickListener(this);
        likeMeLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new ContactsItemClickListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        listView = (ListView) findViewById(R.id.listview);
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        // Inflated with no parent and added as a list header, so it takes list position 0 ahead of
        // the adapter's rows.
        headerView = View.inflate(this, R.layout.view_contactsactivity_headerview, null);
        myLikeLayout = (LinearLayout)headerView.findViewById(R.id.layout_my_like);
        likeMeLayout = (LinearLayout)headerView.findViewById(R.id.layout_like_me);
        listView.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id belongs to the title bar's right-hand text, which initData sets with this
            // activity as its click listener.
            case R.id.tv_right_titlebar:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.layout_my_like:
                startActivity(new Intent(this, MyLikeActivity.class));
                break;
            case R.id.layout_like_me:
                startActivity(new Intent(this, LikeMeActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; without it EventBus keeps a
        // reference to the destroyed activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.activity_contacts);
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls methods with this name on the main thread for each posted AppEvent. Codes
     * other than the two checked here are ignored.
     */
    public void onEventMainThread(AppEvent event) {
        int code = event.getCode();
        if (code == EventType.CONTACT_CHANGED
                || code == EventType.BLACKLIST_UPDATED) {
            SessionTasks.loadSessionState(3, dataListener);
        }
    }
    
}
