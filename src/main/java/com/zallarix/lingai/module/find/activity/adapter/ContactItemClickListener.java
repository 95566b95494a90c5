/*
 * Handles taps on a number inside an expanded contact row by toggling its selection through the
 * outer row's holder. It then refreshes the tapped inner row and reports the new selected total to
 * the listener.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PhoneContactAdapter.ContactViewHolder holder;

  ContactItemClickListener(PhoneContactAdapter.ContactViewHolder holder)
  {
    this.holder = holder;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Both the tapped number and the inner holder come from the nested list itself, while the
    // selection is recorded under the contact last bound to the outer holder.
    String phone = (String)((HiddenContactAdapter)parent.getAdapter()).getItem(position);
    HiddenContactAdapter.ContactViewHolder holder = (HiddenContactAdapter.ContactViewHolder)view.getTag();
    // Refresh and notify happen only when the selection really changed, not when the cap rejected
    // the tap.
    if (this.holder.toggleSelection(phone)) {
      holder.setSelector(phone);
      if (this.holder.getAdapter().listener != null)
        this.holder.getAdapter().listener.onCountChanged(this.holder.getAdapter().selectedCount);
    }
  }
}
