/*
 * Pull handler for VoiceWallActivity's girls' list. It calls FindTaskLauncher.loadSignInfo with 1
 * as the second argument and sends every page to girlLoadCallback. A refresh passes 0 as the third
 * argument and time 0.0; a load-more passes 1 and the last voice's time.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.find.model.VoiceWallModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * Refresh empties the girls' list and loads its first page; load-more continues after the last
 * voice's time.
 */
class VoiceWallGirlRefreshListener implements XListView.RefreshListener {
    final VoiceWallActivity activity;

    VoiceWallGirlRefreshListener(VoiceWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        // The adapter is emptied before the request, so a callback that appends ends up holding
        // only the fresh first page.
        activity.girlAdapter.setItems(new ArrayList());
        FindTaskLauncher.loadSignInfo(1, 1, 0, 0.0, activity.girlLoadCallback, false);
    }

    @Override
    public void onLoadMore(XListView listView) {
        ArrayList items = activity.girlAdapter.getItems();
        // An empty list has no time to continue from, so load-more reloads the first page.
        if (items.isEmpty()) {
            onRefresh(listView);
            return;
        }
        double time = ((VoiceWallModel) items.get(items.size() - 1)).time;
        FindTaskLauncher.loadSignInfo(1, 1, 1, time, activity.girlLoadCallback, false);
    }
}
