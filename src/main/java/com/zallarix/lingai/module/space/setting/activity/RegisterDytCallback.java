/*
 * Handles the result of registering a new pass account from RegisterDytActivity. Success shows a
 * tips dialog, stored in activity.dialog, saying an activation mail was sent. Its confirm button
 * runs RegisterDytDialogListener, which returns the entered account to the caller. Failure maps
 * the server's error code to an inline tip.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;

class RegisterDytCallback extends ErrorToaster<Void> {


    RegisterDytActivity activity;

    RegisterDytCallback(RegisterDytActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // The listener is given this callback rather than the activity, and reaches the activity
        // through its activity field.
        RegisterDytDialogListener listener = new RegisterDytDialogListener(this);
        // No dialog is shown if the activity is finishing; the listener is then never used and no
        // result is returned.
        if (!activity.isFinishing()) {
            activity.dialog = DialogUtils.showTipsDialog(activity, "提示", "系统已发送激活邮件到您的邮箱，请查收邮件并设置星联通行证密码完成注册。", null, null, "确定", listener);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        if (e instanceof ApiException) {
            // Codes shared with BindDytCallback show the same tips. -35 (address already
            // activated) appears only here, and -33 is not handled. Unlisted codes show nothing.
            switch (((ApiException) e).getCode()) {
                case -1:
                    activity.showTip("请输入邮箱帐号");
                    break;
                case -2:
                    activity.showTip("邮箱格式不正确");
                    break;
                case -3:
                    activity.showTip("不支持henhaoji邮箱");
                    break;
                case -4:
                    activity.showTip("密码格式不正确");
                    break;
                case -35:
                    activity.showTip("该邮箱地址已经激活");
                    break;
                case -600:
                    activity.showTip("设备帐号已绑定过星联通");
                    break;
                case -32:
                    activity.showTip("密码不正确");
                    break;
            }
        } else {
            activity.showTip("操作失败");
        }
    }
}
