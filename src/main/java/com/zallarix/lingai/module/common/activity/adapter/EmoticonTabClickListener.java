/*
 * Routes clicks on the emoticon category tabs to EmoticonPagerAdapter.changeCategory, mapping each
 * tab view id to a category index from 0 to 5. The SVIP status is checked on every click and
 * passed along. For categories 4 and 5 a non-SVIP account gets a separate layout instead of the
 * emoticon pager layout, while the other tabs always use the pager layout.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.model.Account;

class EmoticonTabClickListener implements View.OnClickListener {

    final com.zallarix.lingai.module.common.activity.adapter.EmoticonPagerAdapter adapter;

    EmoticonTabClickListener(EmoticonPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Checked on each click, so a change in membership shows on the next tab switch.
        boolean isSvip=Account.checkAccountSvip();
        switch (view.getId()) {
            case R.id.small_layout:
                EmoticonPagerAdapter.changeCategory(this.adapter, 0, R.layout.pager_item_emoticons,isSvip);
                break;
            case R.id.emoji_layout:
                EmoticonPagerAdapter.changeCategory(this.adapter, 1, R.layout.pager_item_emoticons,isSvip);
                break;
            case R.id.old_layout:
                EmoticonPagerAdapter.changeCategory(this.adapter, 2, R.layout.pager_item_emoticons,isSvip);
                break;
            case R.id.big_layout:
                EmoticonPagerAdapter.changeCategory(this.adapter, 3, R.layout.pager_item_emoticons,isSvip);
                break;
            case R.id.mht_big_layout:
                if (isSvip){
                    EmoticonPagerAdapter.changeCategory(this.adapter, 4, R.layout.pager_item_emoticons,isSvip);
                }else {
                    EmoticonPagerAdapter.changeCategory(this.adapter, 4, R.layout.view_mht_gif,isSvip);
                }
                break;
            case R.id.wx_big_layout:
                if (isSvip){
                    EmoticonPagerAdapter.changeCategory(this.adapter, 5, R.layout.pager_item_emoticons,isSvip);
                }else {
                    EmoticonPagerAdapter.changeCategory(this.adapter, 5, R.layout.view_wx_gif,isSvip);
                }
                break;
            // Clicks from any other view do nothing.
            default:
                break;
        }
    }

}
