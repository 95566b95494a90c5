/*
 * Handles the tip dialog's button: it closes the dialog kept on LoveQAAdapter and refreshes the
 * list so the check boxes redraw.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.view.View;

class LoveQADialogClickListener implements View.OnClickListener {
    final LoveQACheckClickListener listener;

    LoveQADialogClickListener(LoveQACheckClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view){
        listener.holder.adapter.dialog.dismiss();
        listener.holder.adapter.notifyDataSetChanged();
    }
}
