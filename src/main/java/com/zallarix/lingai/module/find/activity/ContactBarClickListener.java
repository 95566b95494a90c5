/*
 * Shared click handler for the contact picker's title-bar button and its search icon; it
 * dispatches on the view id.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.find.activity.dialog.DialogFactory;

class ContactBarClickListener implements View.OnClickListener {
    final PhoneContactHiddenLoveActivity activity;


    ContactBarClickListener(PhoneContactHiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_titlebar: {
                // With a selection, the selected phones go into a new dialog stored on the
                // activity, so other handlers can dismiss it. With no selection, a short toast
                // asks the user to pick at least one.
                if (this.activity.contactAdapter.getSelectedCount() > 0) {
                    String phones = this.activity.contactAdapter.getSelectedPhones();
                    this.activity.dialog = DialogFactory.createHiddenLoveDialog(this.activity, phones);
                    this.activity.dialog.show();
                } else {
                    Toast.makeText(this.activity, "至少选择一个", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.imageview_search: {
                // The keyword is trimmed and upper-cased before filtering, so " ab " filters as
                // "AB".
                String keyword = this.activity.searchInput.getText().toString().trim().toUpperCase();
                this.activity.filterContacts(keyword);
                break;
            }
        }
    }
}
