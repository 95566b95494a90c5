/*
 * Closes a dialog from its close button and, when showSvipUpgrade was set at construction, follows
 * with a tips dialog. That dialog's upgrade button gets a SvipUpgradeClickListener built from this
 * listener, which reads this object's dialog and context fields, so those fields are state shared
 * by the two listeners.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.birthday.DialogUtils;

final class CircleEachotherCloseListener implements View.OnClickListener {
    final Dialog dialog;
    final boolean showSvipUpgrade;
    final Context context;

    CircleEachotherCloseListener(Dialog dialog, boolean showSvipUpgrade, Context context){
        this.dialog = dialog;
        this.showSvipUpgrade = showSvipUpgrade;
        this.context = context;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.circle_eachother_close_button:
                if(dialog != null){
                    dialog.dismiss();
                }
                if(showSvipUpgrade){

                    // Passing this listener lets the upgrade button reuse the same context to
                    // start the membership screen.
                    View.OnClickListener onClickListener = new SvipUpgradeClickListener(this);
                    DialogUtils.showTipsDialog(context, "提示", "普通用户的收藏上限为150人,您的收藏名额就快用完啦,开通会员可以拥有无限收藏人数", "我知道了", null, "开通SVIP", onClickListener);
                }
                break;
            default:
                break;
        }
    }
}
