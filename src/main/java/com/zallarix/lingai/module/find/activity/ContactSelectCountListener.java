/*
 * Receives selection count changes from PhoneContactHiddenLoveActivity and rewrites the send text
 * on the right of the title bar.
 */
package com.zallarix.lingai.module.find.activity;

/**
 * Shows how many contacts are picked on the send button.
 */
class ContactSelectCountListener implements PhoneContactHiddenLoveActivity.SelectCountListener {
    final PhoneContactHiddenLoveActivity activity;

    ContactSelectCountListener(PhoneContactHiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        // A count of 3 gives "发送(3)" and zero gives plain "发送". A new click listener is passed
        // with every update.
        activity.titleBar.setRightText(count > 0 ? "发送(" + count + ")" : "发送", new ContactBarClickListener(activity));
    }
}
