package com.zallarix.lingai.notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.activity.IntentActivity;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.activity.GreetActivity;
import com.zallarix.lingai.module.session.activity.LastCollectActivity;
import com.zallarix.lingai.module.session.activity.VisitorActivity;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.chat.secretary.activity.SecretaryActivity;
import com.zallarix.lingai.module.space.activity.UserTrendsActivity;

import java.util.List;

public class NotificationReciver extends BroadcastReceiver {

    public static boolean isAppAlive(Context context, String processName) {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(processName)) {
                //应用程序处于运行状态
                isAppRunning = true;
                LogHelper.info("NotificationLaunch", String.format("the %s is running, isAppAlive return true", processName));
                break;
            }
        }
        if (!isAppRunning) {
            LogHelper.info("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", processName));
        }
        return isAppRunning;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isAppAlive(context, "")) {//应用程序处于运行状态
            // 启动应用程序主Activity
            Intent home = HomeActivity.createIntent(context);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 跳转子Activity
            Intent newIntent = null;
            int messageType = intent.getIntExtra("messagetype", -1);
            NotificationHelper2.clearAllNotices(context);
            switch (messageType) {
                case 10000: { // 助手
                    newIntent = new Intent(context, SecretaryActivity.class);
                }
                break;
                case 10002: { // 招呼
                    User user = (User) intent.getSerializableExtra("user");
                    NotificationHelper.unreadCounts.remove(user.getId());
                    newIntent = new Intent(context, GreetActivity.class);
                    newIntent.putExtra("notifyId", user.getId());
                }
                break;
                case 10003: { // 悄悄关注
                    User user = (User) intent.getSerializableExtra("user");
                    newIntent = new Intent(context, LastCollectActivity.class);
                    newIntent.putExtra("notifyId", user.getId());
                }
                break;
                case 10004: { // 访客
                    newIntent = new Intent(context, VisitorActivity.class);
                }
                break;
                case 10005: { // 私信
                    newIntent = new Intent(context, WhisperActivity.class);
                    newIntent.putExtra("user", (User) intent.getSerializableExtra("user"));
                    newIntent.putExtra("statebar", 1);
                }
                break;
                case 10006: { // 动态圈
                    Intent intentbroad = new Intent();
                    intentbroad.setAction("com.zallarix.util.broadcast.ACTION_INTENT_TO_TRENDS_CIRCLE");
                    context.sendBroadcast(intentbroad);
                    context.startActivity(home);
                    return;
                }
                case 10007: { // 动态消息
                    newIntent = new Intent(context, UserTrendsActivity.class);
                    newIntent.putExtra("uid", LingAiApplication.getAccount().getId());
                }
                break;
                case 10008: { // 按类型跳转
                    newIntent = new Intent(context, IntentActivity.class);
                    int intentFrom = intent.getIntExtra("intentType", NotificationHelper.NOTIFY_INTENT_TYPE_NONE);
                    newIntent.putExtra("messageType", messageType);
                    newIntent.putExtra("intentType", intentFrom);
                }
                break;
                case 10009: { // 链接
                    newIntent = new Intent(context, IntentActivity.class);
                    String url = intent.getStringExtra(NotificationHelper.KEY_URL);
                    String text = intent.getStringExtra(NotificationHelper.KEY_CONTENT);
                    newIntent.putExtra("messageType", messageType);
                    newIntent.putExtra("title", text);
                    newIntent.putExtra("url", url);
                }
                break;
            }
            if (newIntent != null) {
                context.startActivities(new Intent[]{home, newIntent});
            }

        } else {//应用程序处于死亡状态
            LogHelper.info("NotificationReceiver", "the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Bundle bundle = new Bundle();
            bundle.putSerializable(NotificationHelper.KEY_USER, intent.getSerializableExtra(NotificationHelper.KEY_USER));
            bundle.putInt(NotificationHelper.KEY_STATEBAR, 1);
            launchIntent.putExtra(NotificationHelper.KEY_LAUNCH_BUNDLE, bundle);

            // 重新启动应用
            context.startActivity(launchIntent);
        }
    }
}
