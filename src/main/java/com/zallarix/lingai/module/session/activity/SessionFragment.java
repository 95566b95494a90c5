/*
 * Shows the account's chat sessions in a sorted list under a titled header. It copies the session
 * list from the account at start and fires a visitor request. It then replaces the list's contents
 * whenever an EventBus SESSION_LIST event arrives. The list can also be restyled by SKIN events.
 * Removing a row updates the local account data, queries unread counts and runs a mark-read task
 * on the application's primary executor, with helper listener classes receiving this fragment to
 * reach its fields.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleFragment;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.activity.adapter.SessionAdapter;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.module.session.model.Session;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.xlistview.XListView;
import com.zallarix.lingai.calendar.animation.ListDismissAnimator;

import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;

public class SessionFragment extends TitleFragment implements View.OnClickListener {

    /**
     * Replaced by loadSessions, changed in place by setSessions and nulled in onDestroy, so it is
     * only usable between initData and onDestroy.
     */
    public ArrayList<Session> sessions;
    XListView listView;
    SessionAdapter adapter;
    ListDismissAnimator listHelper;
    Dialog dialog;

    Account account;
    /**
     * Built at field initialization with this fragment passed twice, so the callback is ready
     * before loadSessions sends the request.
     */
    BaseHttpTask sessionCallback = new VisitorSessionCallback(this, this);
    private ImageView emptyImage;


    void markReadAndDelete(int position) {
        // 减去列表头部占用的位置
        Session session = (Session) sessions.remove(position - 1);
        int userId = session.getUserId();
        // A zero delay still posts the refresh to the view's message queue, so it runs after this
        // method returns rather than inside it.
        listView.postDelayed(new SessionRefreshTask(this), 0);
        // Local account data is updated straight away, before the server-side mark-read task below
        // has run.
        account.updateSessionListByLocal(4, session, session.getUserId(), false);
        ChatRequests.sendUnreadQuery(userId);
        // The mark-read work runs on the application's primary executor, not on the calling UI
        // thread.
        SessionMarkReadTask task = new SessionMarkReadTask(this, userId);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * Clears and refills the existing list instead of assigning a new one, so the list object
     * handed to the adapter in initData is the one that changes.
     */
    private void setSessions(ArrayList sessions) {
        this.sessions.clear();
        this.sessions.addAll(sessions);
        // Sorting relies on Session's natural ordering, so Session must be Comparable or this
        // throws.
        Collections.sort(this.sessions);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (XListView) view.findViewById(R.id.list_session);
        // Turns off the overscroll glow and stretch effect at the list edges.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyImage = (ImageView) view.findViewById(R.id.imageview_empty);
    }

    @Override
    protected void initData() {
        super.initData();
        account = LingAiApplication.getAccount();
        listHelper = new ListDismissAnimator(listView);
        titleBar.setRightImage(R.drawable.icon_person, this);
        titleBar.setTitle("会话", null);
        adapter = new SessionAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // loadSessions must come before setItems because it is what creates the sessions list the
        // adapter receives.
        loadSessions();
        adapter.setItems(sessions);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Both pull gestures are disabled, so the refresh listener set below fires only if
        // something re-enables them.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setOnRefreshListener(new SessionListListener(this));
        listView.setOnItemClickListener(new SessionItemClickListener(this));
        listView.setOnItemLongClickListener(new SessionItemLongClickListener(this));
        listHelper.setDismissCallback(new SessionPageListener(this));
    }


    public void loadSessions() {
        // Makes a fresh list each time, so any reference taken to the old list stops receiving
        // updates.
        sessions = new ArrayList();
        ArrayList sessionList = LingAiApplication.getAccount().getSessionList();
        sessions.addAll(sessionList);
        // The visitor request is sent before the sort; its result arrives later through
        // sessionCallback.
        SessionTasks.loadVisitors(7, true, 1, 50, null, sessionCallback);
        Collections.sort(sessions);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events are received only
        // while the fragment is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_titlebar:
                Intent intent = new Intent(getActivity(), ContactsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.fragment_session);
    }

    @Override
    public void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        EventBus.getDefault().unregister(this);
        // Dropping the list after unregistering means no later SESSION_LIST event can touch it.
        sessions = null;
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls a method named onEventMainThread on the UI thread, which is why it
     * can touch the adapter and views directly.
     */
    public void onEventMainThread(AppEvent event) {
        int code = event.getCode();
        // The event data is taken to be the complete new session list, not a change to merge into
        // the current one.
        if (code == EventType.SESSION_LIST) {
            setSessions((ArrayList) event.getData());
            // The unread badge is recomputed from the logged-in account after each session list
            // update (a home screen left alive by a logout holds the account it started with).
            EventBus.getDefault().post(new AppEvent(EventType.UNREAD_COUNT, LingAiApplication.getAccount().getAllUnreadCount()));
        } else if (code == EventType.SKIN) {
            // Any other event code is ignored.
            applySkin((Skin) event.getData());
        }
    }
}
