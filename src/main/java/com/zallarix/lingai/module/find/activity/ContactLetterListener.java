/*
 * Side index listener: tapping the letter at an index in the blade view scrolls the contact list
 * to the first row of that letter's section.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.find.activity.adapter.PhoneContactAdapter;
import com.zallarix.lingai.module.find.activity.view.BladeView;

class ContactLetterListener implements BladeView.OnItemClickListener {
    final PhoneContactHiddenLoveActivity activity;


    ContactLetterListener(PhoneContactHiddenLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // index must be a valid position in PhoneContactAdapter.sectionLetters.
        this.activity.contactList.setSelection(this.activity.contactAdapter.getPositionForSection(PhoneContactAdapter.sectionLetters[index]));
    }
}
