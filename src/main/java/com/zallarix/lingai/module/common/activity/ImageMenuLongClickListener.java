/*
 * Builds and shows the long-press menu for a preview image. It inflates a five-button bottom menu,
 * shows only the first and fifth buttons with their own labels, and wires both to the activity's
 * menuClickListener. The shown dialog is stored in menuDialog so that listener can dismiss it.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;
import android.widget.Button;

import com.zallarix.lingai.R;
import com.zallarix.lingai.birthday.DialogUtils;

class ImageMenuLongClickListener
    implements android.view.View.OnLongClickListener
{

    @Override
    public boolean onLongClick(View view)
    {
        // The pressed view parameter is reused to hold the inflated menu; the pressed view itself
        // is not read.
        view = View.inflate(activity, R.layout.view_bottom_menu_five2, null);
        Button button = (Button)view.findViewById(R.id.first_button);
        Button button1 = (Button)view.findViewById(R.id.second_button);
        Button button2 = (Button)view.findViewById(R.id.third_button);
        Button button3 = (Button)view.findViewById(R.id.forth_button);
        Button button4 = (Button)view.findViewById(R.id.fifth_button);
        // 0 and 8 are View.VISIBLE and View.GONE, and GONE buttons take no space in the menu
        // layout.
        button.setVisibility(0);
        button.setText("\u4fdd\u5b58\u56fe\u7247");
        button1.setVisibility(8);
        button2.setVisibility(8);
        button3.setVisibility(8);
        button4.setVisibility(0);
        button4.setText("\u53d6\u6d88");
        button.setOnClickListener(activity.menuClickListener);
        button4.setOnClickListener(activity.menuClickListener);
        activity.menuDialog = DialogUtils.showCustomDialog(activity, view);
        return false;
    }

    ImageMenuLongClickListener(PhotoPreviewBaseActivity photopreviewbaseactivity)
    {
        activity = photopreviewbaseactivity;
    }

    final PhotoPreviewBaseActivity activity;
}
