/*
 * Clicking a contact row in PhoneContactAdapter flips that contact's expanded state at the row
 * position captured when the row was bound.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

class ContactClickListener
  implements View.OnClickListener
{
  final int position;
  final PhoneContactAdapter.ContactViewHolder holder;

  ContactClickListener(PhoneContactAdapter.ContactViewHolder holder, int position)
  {
    this.holder = holder;
    this.position = position;
  }

  public void onClick(View view) {
    this.holder.toggleExpanded(this.position);
  }
}
