/*
 * Marks the tapped option as selected in UserInfoHalfCustomActivity's option adapter and redraws
 * the list.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.AdapterView;

class HalfCustomItemClickListener
        implements AdapterView.OnItemClickListener
{
    HalfCustomItemClickListener(UserInfoHalfCustomActivity halfCustomActivity)
    {
        activity = halfCustomActivity;
    }

    final UserInfoHalfCustomActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        activity.optionAdapter.setSelectedPosition(position);
        activity.optionAdapter.updateSelectedOption(position);
        // Redraws the rows so the newly selected position is visible.
        activity.optionAdapter.notifyDataSetChanged();
    }
}
