/*
 * Shows a pull-to-refresh list of listen entries backed by WeiYuListenAdapter. initView finds the
 * list, and initData attaches the adapter and pauses image loading while the list scrolls or
 * flings. Pull actions go to ListenListViewListener. loadIfEmpty posts a ListenRefreshRunnable 500
 * ms later, but only while there is no data.
 */
package com.zallarix.lingai.module.find.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseFragment;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.activity.adapter.WeiYuListenAdapter;
import com.zallarix.lingai.view.xlistview.XListView;

/**
 * 微语收听列表的片段
 */
public class WYListenFragment extends BaseFragment {

    WeiYuListenAdapter adapter;
    XListView listView;
    /**
     * Reset to false each time initData runs.
     */
    boolean dataLoaded;
    ErrorToaster loadCallback = new ListenListCallback(this, this);

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        listView = (XListView) parent.findViewById(R.id.weiyu_listen_listview);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new WeiYuListenAdapter(this.getActivity());
        listView.setAdapter(adapter);
        dataLoaded = false;
        final com.nostra13.universalimageloader.core.listener.PauseOnScrollListener listener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(LingAiApplication.getInstance2().imageLoader, true,
                true);
        listView.setOnScrollListener(listener);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnRefreshListener(new ListenListViewListener(this));
    }

    public void loadIfEmpty() {
        // A null adapter counts as empty, so a call made before initData still schedules the
        // refresh.
        if (adapter == null || adapter.getCount() == 0) {
            final Handler handler = new Handler();
            final Runnable runnable = new ListenRefreshRunnable(this);
            handler.postDelayed(runnable, 500);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View convertView = inflater.inflate(R.layout.weiyu_listen_view, null);
        return convertView;
    }
}
