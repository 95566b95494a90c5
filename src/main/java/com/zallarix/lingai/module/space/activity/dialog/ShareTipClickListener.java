/*
 * Shows the same short toast on every click, whatever view was tapped, and changes nothing else.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class ShareTipClickListener implements View.OnClickListener {
    final Context context;

    ShareTipClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(context, "请先完成任务再通过领爱圈分享", Toast.LENGTH_SHORT).show();
    }
}
