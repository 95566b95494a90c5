/*
 * Handles the point list's pull gestures through PointTasks. A refresh asks for the newest page,
 * using the current time in seconds as its cursor. Load-more asks for the page after the last
 * loaded point, using that point's time as the cursor.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.xlistview.XListView;

/**
 * 功能：观点加载更多监听
 */
class PointListRefreshListener implements XListView.XListViewListener
{
    final PointFragment fragment;
    PointListRefreshListener(PointFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh(XListView xListView)
    {
        PointTasks.loadLocalList(false, 0, 0,
                fragment.pageSize, System.currentTimeMillis() / 1000L, fragment.pointListCallback);
    }

    @Override
    public void onLoadMore(XListView xListView)
    {
        final int count = fragment.listData.size();
        // With nothing loaded there is no cursor, so the load-more spinner is stopped without
        // sending a request.
        if(count == 0)
        {
            fragment.listView.stopLoadMore();
        }else
        {
            PointTasks.loadLocalList(false, 0, 1,
                    fragment.pageSize, ((Point) fragment.listData.get(count-1)).getTime(), fragment.hotCallback);
        }
    }
}
