/*
 * Replaces any open dialog on the holder's outer object with a one-button tip saying this version
 * does not support the feature.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.view.View;

import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;

class ShowVersionToastListener implements View.OnClickListener
{
    final TrendsAdapter.ViewHolder holder;
    
    ShowVersionToastListener(final TrendsAdapter.ViewHolder holder) {
        this.holder = holder;
    }
    
    public void onClick(final View view) {
        // Dismissing first keeps only one dialog open, because the field is overwritten on the
        // next line.
        DialogUtil.dismissDialog(this.holder.outer.dialog);
        this.holder.outer.dialog = DialogUtils.showTipsDialog(this.holder.outer.context, "提示", "此版本不支持该功能", "确定", new DismissToastListener(this), null, null);
        this.holder.outer.dialog.show();
    }
}
