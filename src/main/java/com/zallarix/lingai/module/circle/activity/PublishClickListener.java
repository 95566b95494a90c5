/*
 * Single click handler for the publish screen's title bar, the cancel-confirmation dialog and the
 * toggle button, dispatching on the clicked view's id. Tapping the left title opens a dialog whose
 * two buttons route back to this same listener: button2 dismisses the dialog and closes the
 * activity, and button1 only dismisses it. The right title starts publishing. btn_dec flips the
 * activity's qiuzanOn flag and swaps its background.
 */
package com.zallarix.lingai.module.circle.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.KeyboardUtils;

class PublishClickListener implements View.OnClickListener
{
    final PublishVideoActivity activity;
    
    PublishClickListener(final PublishVideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.button2: {
                DialogUtils.dismissDialog(this.activity.dialog);
                this.activity.finish();
                break;
            }
            case R.id.button1: {
                DialogUtils.dismissDialog(this.activity.dialog);
                break;
            }
            case R.id.tv_left_titlebar: {
                // Stores the dialog on the activity so that the button cases above can dismiss it.
                this.activity.dialog = DialogUtils.showTipsDialog(this.activity, "提示", "是否取消发布?", "否", (View.OnClickListener)this, "是", (View.OnClickListener)this);
                break;
            }
            case R.id.tv_right_titlebar: {
                this.activity.publish();
                break;
            }
            case R.id.toggle: {
                if (KeyboardUtils.isSoftInputHidden(this.activity)) {
                    KeyboardUtils.hideKeyboardOf(this.activity);
                    break;
                }
                break;
            }
            case R.id.btn_dec: {
                // The tip is shown only when the flag turns on, never when it turns off.
                if (this.activity.qiuzanOn) {
                    this.activity.qiuzanOn = false;
                    this.activity.decButton.setBackgroundResource(R.drawable.dec_off);
                    break;
                }
                this.activity.qiuzanOn = true;
                this.activity.decButton.setBackgroundResource(R.drawable.dec_on);
                this.activity.showQiuzanTip();
                break;
            }
        }
    }
}
