/*
 * Click handler that empties the contact search field of the activity; it does not call
 * filterContacts itself.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final PhoneContactHiddenLoveActivity activity;


    ClearSearchClickListener(PhoneContactHiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.searchInput.setText("");
    }

}
