/*
 * The constructor reads the value stored under the model's vid plus "shenqu", on the thread that
 * builds this object. run then posts a ListenIconUpdater to the left icon view, so the image is
 * changed through that view's message queue.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.model.WYListenterModel;

class ListenIconLoader implements Runnable {
    final WeiYuListenAdapter.ListenViewHolder holder;

    final WYListenterModel model;

    String soundPath;

    ListenIconLoader(WeiYuListenAdapter.ListenViewHolder holder, WYListenterModel item) {
        this.holder = holder;
        this.model = item;
        soundPath = AccountPrefs.getStoredValue(model.vid + "shenqu");
    }

    @Override
    public void run() {
        holder.bottomLeftIv.post(new ListenIconUpdater(this));
    }
}
