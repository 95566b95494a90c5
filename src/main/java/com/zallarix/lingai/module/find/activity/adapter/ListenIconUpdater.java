/*
 * Sets a row's left icon from the value its ListenIconLoader captured: null or "0" shows
 * weiyu_icon_yinyue, and any other value shows weiyu_icon_yinyue_.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import com.zallarix.lingai.R;

class ListenIconUpdater implements Runnable {
    final ListenIconLoader task;

    ListenIconUpdater(ListenIconLoader listenIconLoader) {
        this.task = listenIconLoader;
    }

    @Override
    public void run() {
        task.holder.bottomLeftIv.setImageResource((task.soundPath == null || task.soundPath.equals("0"))
                ? R.drawable.weiyu_icon_yinyue : R.drawable.weiyu_icon_yinyue_);
    }
}
