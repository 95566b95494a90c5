/*
 * Opens a tapped hot-list entry of the member screen in WebActivity, passing the entry's title and
 * url as the "title" and "url" extras.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.common.activity.WebActivity;
import com.zallarix.lingai.module.space.model.SvipItem;

class SvipItemClickListener implements AdapterView.OnItemClickListener {
    final MemberServeActivity activity;

    SvipItemClickListener(MemberServeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, WebActivity.class);
        // position indexes activity.svipModel.hotList directly, so the list rows must map
        // one-to-one onto hotList, and the cast requires SvipItem elements.
        intent.putExtra("title", ((SvipItem) activity.svipModel.hotList.get(position)).title);
        intent.putExtra("url", ((SvipItem) activity.svipModel.hotList.get(position)).url);
        activity.startActivity(intent);
    }
}
