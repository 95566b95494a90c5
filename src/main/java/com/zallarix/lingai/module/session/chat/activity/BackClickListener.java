/*
 * Closes the chat screen when the title bar's back image is tapped, by calling finish on the
 * activity it was built with.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    
    
    BackClickListener(ChatActivity activity) {
        this.activity = activity;
    }
    
    final ChatActivity activity;
    
    @Override
    public void onClick(View view) {
        activity.finish();
    }
    
}
