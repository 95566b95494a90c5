/*
 * Static entry points for the registration and login requests. Each builds one task from its
 * arguments, attaches the caller's listener and submits it to the application's primary executor,
 * then returns at once, so results arrive only through the listener. No state is shared between
 * calls.
 */
package com.zallarix.lingai.module.reglogin.request;

import android.app.Activity;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.reglogin.model.BaseInfoModel;

import java.util.Calendar;

public class RegLoginTaskLauncher {
    public static void startSmsTask(String phone, BaseHttpTask taskListener) {
        SendSmsCodeTask task = new SendSmsCodeTask(phone);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startAdTask(BaseHttpTask taskListener) {
        DirectLoginRequest task = new DirectLoginRequest();
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startCaptchaTask(String code, BaseHttpTask taskListener) {
        CaptchaImageTask task = new CaptchaImageTask(code);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startCodeTask(
            int type, String accessToken, String osType, BaseHttpTask taskListener) {
        SocialLoginRequest task = new SocialLoginRequest(type, accessToken, osType);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startLoginTask(
            Activity activity, String account, String password,
            BaseHttpTask taskListener) {
        EmailLoginRequest task = new EmailLoginRequest(account, password);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startRegisterTask(String account, BaseInfoModel infoModel,
                                         BaseHttpTask req) {
        Calendar cld = Calendar.getInstance();
        cld.get(Calendar.YEAR);
        // The birth date is set at 08:00:00 local time, and the month value goes to Calendar.set
        // unchanged. Calendar.getInstance keeps the current millisecond, which the division below
        // drops.
        cld.set(infoModel.birthYear, infoModel.birthMonth, infoModel.birthDay, 8, 0, 0);

        // Converts to whole seconds: for example, 1000000123456 ms becomes 1000000123 s, and the
        // leftover milliseconds are cut off.
        long time = cld.getTimeInMillis() / 1000;

        // The nickname is trimmed before sending, and province is passed as province + 1, so a
        // province of 0 is sent as 1.
        ProfileSubmitRequest profileSubmitRequest = new ProfileSubmitRequest(account, infoModel.nickname.trim(),
                infoModel.gender, infoModel.height, time, infoModel.province + 1, infoModel.city);
        profileSubmitRequest.setTaskListener(req);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(profileSubmitRequest);

    }

    public static void startVerifyTask(
            String tel, String dvn, BaseHttpTask taskListener) {
        PhoneLoginRequest task = new PhoneLoginRequest(tel, dvn);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startFetchTask(BaseHttpTask taskListener) {
        FetchStateTask task = new FetchStateTask();
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startStateTask(
            int uid, String md5Password, BaseHttpTask taskListener) {
        RecoverLoginRequest task = new RecoverLoginRequest(uid, md5Password);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startStartAdTask(BaseHttpTask taskListener) {
        StartAdTask task = new StartAdTask();
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startLogoutTask(BaseHttpTask taskListener) {
        // The current account is read now, so a later account switch does not change which account
        // this logout ends.
        LogoutTask task = new LogoutTask(LingAiApplication.getAccount());
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }

    public static void startBootstrapTask() {
        PushRequest task = new PushRequest();
        // No listener is attached; only the SAVE_ON_COMPLETE flag is set before the task runs.
        task.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
    }
}
