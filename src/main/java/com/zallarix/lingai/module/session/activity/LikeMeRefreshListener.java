/*
 * Starts feed loads for a LikeMeActivity when its list is pulled. A refresh asks from offset with
 * no cursor and reports to dataListener, while load-more passes the page and the last entry's time
 * as a cursor and reports to refreshListener.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.view.xlistview.XListView;

class LikeMeRefreshListener implements XListView.RefreshListener
{
    private final LikeMeActivity activity;

    LikeMeRefreshListener(LikeMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView xListView)
    {
        SessionTasks.loadFeed(14, true, activity.offset, activity.pageSize, null, activity.dataListener);
    }
    @Override
    public void onLoadMore(XListView xListView)
    {
        int size = activity.likeList.size();
        SessionTasks.loadFeed(14,true,activity.page,activity.pageSize,""+((Contact) activity.likeList.get(size - 1)).getTime(),activity.refreshListener);
    }
}
