/*
 * Pull-to-refresh on the topic list reloads the category list through the fragment's sortCallback;
 * load-more is empty, so it sends no request.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.xlistview.XListView;

/**
 * 功能：观点主题刷新
 */
class PointTopicRefreshListener implements XListView.XListViewListener
{
    final PointFragment fragment;

    PointTopicRefreshListener(PointFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(XListView xListView)
    {
        PointTasks.loadSortList(fragment.sortCallback);
    }

    @Override
    public void onLoadMore(XListView xListView)
    {
    }
}
