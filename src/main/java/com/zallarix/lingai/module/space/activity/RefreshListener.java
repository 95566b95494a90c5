/*
 * Loads the next page of an album's photos when the grid is pulled past its end, using the last
 * photo's time as the cursor. The request goes through SpaceRequests, and the reply goes to the
 * activity's contentCallback.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.gridview.HeaderGridView;
import com.zallarix.lingai.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling up at the album's end loads the page of photos older than the last one shown
 * (AlbumContentCallback appends it).
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<HeaderGridView> {
    final AlbumContentActivity activity;

    RefreshListener(AlbumContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // With no photos there is no cursor, so the pull is ended at once to stop the refresh
        // indicator.
        if (activity.photos == null || activity.photos.size() == 0) {
            refreshView.onRefreshComplete();
            return;
        }
        // The last photo's time is cast to long, which drops any fraction, and sent as a string.
        String time = String.valueOf((long) ((TPhoto) activity.photos.get(activity.photos.size() - 1)).time);
        // Example: albumType -2 gives album 101 and albumId -1; albumType 5 gives album 1 and
        // albumId 5; any other negative type gives album 1 and albumId -1.
        int album = activity.albumType == -2 ? 101 : 1;
        int albumId = activity.albumType < 0 ? -1 : activity.albumType;
        SpaceRequests.startFetchSpaceList(-1, activity.user.getId(), -1, album, albumId, 21, 1, time, activity.contentCallback);
    }
}
