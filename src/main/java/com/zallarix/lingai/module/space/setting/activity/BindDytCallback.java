/*
 * Reports the outcome of binding the device account to a pass account entered in BindDytActivity.
 * Success opens a tips dialog, kept in activity.dialog, telling the user they can now sign in with
 * that pass account's password. Failure becomes an inline tip chosen from the server's error code.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;

class BindDytCallback extends ErrorToaster<String> {


    BindDytActivity activity;
    BindDytCallback(BindDytActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, String s) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // No dialog is shown on a finishing activity; in that case the success goes unreported.
        if (!activity.isFinishing()) {
            activity.dialog = DialogUtils.showTipsDialog(activity, "提示", "绑定成功，以后可以直接使用星联通行证账号密码登录该领爱账号了", "确定", null, null, null);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        if (e instanceof ApiException) {
            // Codes map to tips: -1 empty email, -2 bad email format, -4 bad password format, -32
            // wrong password, -33 account locked for 20 minutes, -600 device account already
            // bound. A code not listed, such as -5, shows nothing.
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
                case -600:
                    activity.showTip("设备帐号已绑定过星联通");
                    break;
                case -33:
                    activity.showTip("帐号锁定，20分钟后再试");
                    break;
                case -32:
                    activity.showTip("密码不正确");
                    break;
            }
        } else {
            activity.showTip("绑定失败");
        }
    }
}
