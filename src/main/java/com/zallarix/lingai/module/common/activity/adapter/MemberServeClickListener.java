/*
 * Opens the member service screen from an emoticon pager page, building the intent with the
 * activity held by that page's adapter and starting it from the same activity.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.module.space.activity.MemberServeActivity;

class MemberServeClickListener implements View.OnClickListener {

    final  EmoticonPagerAdapter.PageHolder holder;
    MemberServeClickListener (EmoticonPagerAdapter.PageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent= MemberServeActivity.newIntent(holder.adapter.activity);
        holder.adapter.activity.startActivity(intent);
    }

}
