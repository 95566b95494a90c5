/*
 * Shows a member list in which both pull refresh and pull loading are turned off. New data comes
 * only from loadIfEmpty or a tap on next_ll, and both send FindTaskLauncher.saveDraft(null,
 * loadCallback). The result goes to MemberListCallback, which holds this fragment. Taps on list
 * items go to MemberItemClickListener.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseFragment;
import com.zallarix.lingai.module.find.activity.adapter.WeiYuMemberAdapter;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

public class WYMemberFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout nextLayout;
    private XListView listView;
    Context context;
    WeiYuMemberAdapter adapter;
    /**
     * Shared by the initial load and by every next_ll tap.
     */
    private BaseHttpTask loadCallback = new MemberListCallback(this, this);

    @Override
    protected void initView(View parent) {
        nextLayout = (LinearLayout) parent.findViewById(R.id.next_ll);
        listView = (XListView) parent.findViewById(R.id.weiyu_member_listview);
        // With both pull gestures off, the list changes only through loadIfEmpty and the next
        // button.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        LogHelper.info("findView", "listview= " + this);
    }

    @Override
    protected void initData() {
        adapter = new WeiYuMemberAdapter(this.getActivity());
        listView.setAdapter(adapter);
        context = this.getActivity();
    }

    @Override
    protected void initListeners() {
        nextLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new MemberItemClickListener(this));
    }

    public void loadIfEmpty() {
        LogHelper.info("bindData", "listview= " + this);
        // Does nothing until initData has created the adapter, and after that only while the list
        // is empty.
        if ((adapter != null) && (adapter.getCount() == 0)) {
            FindTaskLauncher.saveDraft(null, loadCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weiyu_member_view, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_ll:
                // Unlike loadIfEmpty, a tap always sends the request, even when the list already
                // has entries.
                FindTaskLauncher.saveDraft(null, loadCallback);
                break;
            default:
                break;
        }
    }
}
