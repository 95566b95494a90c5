/*
 * Text watcher that drives PhoneContactHiddenLoveActivity's contact filter from the search box.
 * Only the after-change callback does any work, and only once the contact list has been loaded.
 */
package com.zallarix.lingai.module.find.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list as the search text changes.
 */
class ContactSearchWatcher implements TextWatcher {
    final PhoneContactHiddenLoveActivity activity;

    ContactSearchWatcher(PhoneContactHiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Before contacts exist there is nothing to filter, so typing is ignored. The query is
        // trimmed so that leading or trailing spaces don't change the match.
        if (activity.contacts != null) {
            activity.filterContacts(s.toString().trim());
        }
    }
}
