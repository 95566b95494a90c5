/*
 * Click listener that keeps a reference to the FateUsersAdapter which creates it; that adapter
 * shares one instance across the circle button of every row.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

class FateClickListener implements View.OnClickListener {

    final FateUsersAdapter adapter;

    FateClickListener(FateUsersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }

}
