package com.zallarix.lingai.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.space.setting.notice.NoticeSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotificationHelper {

    public static int sdkVersion = Build.VERSION.SDK_INT;
    public static int defaultStyle = 1;

    public static String noticeIdKey = "NOTICE_ID";

    public static HashMap unreadCounts = new HashMap();

    public static boolean stateClicked = false;

    public static final String KEY_STATEBAR = "statebar";
    public static final String KEY_USER = "user";
    public static final String KEY_MESSAGETYPE = "messagetype";
    public static final String KEY_URL = "url";
    public static final String KEY_INTENT_TYPE = "intentType";
    public static final String KEY_CONTENT = "content";

    public static final String KEY_LAUNCH_BUNDLE = "launchBundle";
    public static final int NOTIFY_INTENT_TYPE_NONE = -1;

    /**
     * create normal notification.
     */
    public static Notification createNotification(Context context, int iconId, String content) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder builder = createBuilder(context, iconId, packageManager.getApplicationLabel(applicationInfo), content, content);
        return builder.build();
    }

    /**
     * create notification with the tick icon.
     */
    public static Notification createTickNotification(Context context, String tickText) {
        return createNotification(context, R.drawable.icon_tick, tickText);
    }

    /**
     * create custom notification for customization.
     */

    private static Notification buildNotification(Context context, String tickerText,
        String contentTitle, String contentText, int smallIcon, long when, PendingIntent contentIntent, boolean autoCancel) {
        Notification notification = null;
        {
            notification = new NotificationCompat.Builder(context)
                .setTicker(tickerText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(smallIcon)
                .setWhen(when)
                .setAutoCancel(autoCancel)
                .setContentIntent(contentIntent).build();
        }
        return notification;
    }

    private static Bitmap loadLargeIcon(Context context, int drawableID) {
        int size = (int) (38 * ScreenUtils.density);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableID);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        bitmap.recycle();
        return scaled;
    }

    public static NotificationCompat.Builder createBuilder(Context context, int icon, CharSequence title,
        String text, String tickerText) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setTicker(tickerText);
        builder.setContentText(text);
        builder.setSmallIcon(icon);

        builder.setWhen(System.currentTimeMillis());

        if (sdkVersion > 11) {
            builder.setLargeIcon(loadLargeIcon(context, icon));
        }
        builder.setAutoCancel(true);
        return builder;
    }

    /**
     * 重置状态通知
     */
    public static void resetStateNotice(Context context) {
        NotificationHelper2.cancelNotice(context, 3);
        stateClicked = false;
    }

    /**
     * 显示通知
     */
    private static void showNotification(Context context, int noticeId, int imageResId, String tickerText, String title,
        String text, Intent intent) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = buildNotification(context, tickerText, title, text,
            imageResId, System.currentTimeMillis(), pendingIntent, true);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.iconLevel = 2;
        manager.notify(noticeId, notification);
    }

    /**
     * 在通知栏显示状态通知
     */
    public static void showStateNotice(Context context, int imageResId, String text, boolean autocancel) {
        Intent intent = new Intent("com.zallarix.util.broadcast.STATE_CLICK_NOTICE");
        intent.putExtra(noticeIdKey, 3);
        showNotification(context, 3, imageResId, text, "", text, intent);
        stateClicked = true;

        if (autocancel) {
            resetStateNotice(context);
        }
    }

    public static void showUserMessage(Context context, String title, int userId, int intentType) {


        User user = (User) LingAiApplication.getInstance2().getDao().getUserDao().load((long) userId);
        if (user == null) {
            RequestLauncher.fetchUserAndSave(userId, new UserPhotoCallback(context, title, userId, intentType));
        } else {
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(user.getPhoto(),
                    LingAiApplication.getInstance2().imageLoader.getMemoryCache());
            Bitmap bm = cached.isEmpty() ? null : cached.get(0);
            if (bm == null) {
                LogHelper.info("receive", "bitmap = null");
                PhotoDownloadTask task = new PhotoDownloadTask(context, title, userId, user, intentType);
                LogHelper.info("user.getPhoto()", user.getPhoto() + "  ");
                task.execute(user.getPhoto());
            } else {
                showMessageNotice(context, user.getNick(), title, user, bm, intentType);
            }
        }
    }

    static class PhotoDownloadTask extends AsyncTask<String, Void, Bitmap> {

        User user;
        String title;
        int userId;
        int intentType;
        Context context;

        public PhotoDownloadTask(Context context, String title, int userId, User user, int intentType) {
            this.user = user;
            this.title = title;
            this.context = context;
            this.userId = userId;
            this.intentType = intentType;
        }

        protected Bitmap downloadBitmap(String... params) {
            LogHelper.info("params[0]", params[0] + "  ");
            Bitmap bitmap = null;

            HttpGet getRequest = new HttpGet(params[0]);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(getRequest);
                int statusCode = response.getStatusLine()
                    .getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            NotificationHelper.showMessageNotice(context, user.getNick(), title, user, result, intentType);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }
    }

    /**
     * 显示简单通知
     */
    public static void showSimpleNotice(Context context, String nick, String title, int messageType) {
        postMessageNotification(context, nick, title, null, null, messageType, NOTIFY_INTENT_TYPE_NONE, null);
    }

    /**
     * 显示带跳转类型的通知
     */
    public static void showIntentNotice(Context context, String nick, String title, int messageType, int intentType) {
        postMessageNotification(context, nick, title, null, null, messageType, intentType, null);
    }

    /**
     * 显示带链接的通知
     */
    public static void showUrlNotice(Context context, String nick, String title, int messageType, String url) {
        postMessageNotification(context, nick, title, null, null, messageType, NOTIFY_INTENT_TYPE_NONE, url);
    }

    /**
     * 显示用户消息通知
     */
    public static void showMessageNotice(Context context, String nick, String title, User user, Bitmap bm, int messageType) {
        postMessageNotification(context, nick, title, user, bm, messageType, NOTIFY_INTENT_TYPE_NONE, null);
    }

    public static void postMessageNotification(Context context, String nick, String title, User user, Bitmap bm,
        int messageType, int intType, String url) {
        boolean needNotify = true;

        switch (messageType) {
            case 10002:
            case 10003:
            case 10005:
                needNotify = NoticeSettings.isWhisperNotice();
                break;
            case 10000:
            case 10008:
            case 10009:
                needNotify = NoticeSettings.isSecretaryNotice();
                break;
            case 10007:
                needNotify = NoticeSettings.isCommentNotice();
                break;
            case 10006:
                needNotify = NoticeSettings.isTrendsNotice();
                break;
            case 10004:
                needNotify = NoticeSettings.isVisitorNotice();
                break;
            default:
                break;
        }
        if (!needNotify) {
            return;
        }

        PendingIntent pendingintent = null;
        Intent intent2;
        intent2 = new Intent(context, NotificationReciver.class);
        intent2.putExtra(KEY_MESSAGETYPE, messageType);
        intent2.putExtra(KEY_USER, user);
        intent2.putExtra(KEY_STATEBAR, 1);
        intent2.putExtra(KEY_INTENT_TYPE, intType);
        intent2.putExtra(KEY_CONTENT, title);
        if (!TextUtils.isEmpty(url)) {
            intent2.putExtra(KEY_URL, url);
        }

        if (messageType == 10005 || messageType == 10003
            || messageType == 10002) {
            pendingintent = PendingIntent.getBroadcast(context, user.getId(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (messageType == 10000) {
            pendingintent = PendingIntent.getBroadcast(context, messageType, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingintent = PendingIntent.getBroadcast(context, 10010, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setTicker(title);

        builder.setSmallIcon(R.drawable.notification_icon, 0);

        builder.setWhen(System.currentTimeMillis());

        if (messageType == 10005 || messageType == 10003
            || messageType == 10002) {
            LogHelper.info("getit", user.getId());
            builder.setLargeIcon(bm);
            int count = 0;
            if (unreadCounts.containsKey(user.getId())) {
                count = (int) unreadCounts.get(user.getId());
            }
            count++;

            if (count >= 2) {
                if (count > 99) {
                    title = "" + title;
                } else {
                    title = "" + count + "" + title;
                }
            }
            unreadCounts.put(user.getId(), count);
        } else if (messageType == 10000) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

            int count = 0;
            if (unreadCounts.containsKey(messageType)) {
                count = (int) unreadCounts.get(messageType);
            }
            count++;

            if (count >= 2) {
                if (count > 99) {
                    nick = nick + "";
                } else {
                    nick = nick + "[" + count + "";
                }
            }
            unreadCounts.put(messageType, count);
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

            int count = 0;
            if (unreadCounts.containsKey(10010)) {
                count = (int) unreadCounts.get(10010);
            }
            count++;

            if (count >= 2) {
                if (count > 99) {
                    nick = nick + "";
                } else {
                    nick = nick + "[" + count + "";
                }
            }
            unreadCounts.put(10010, count);
        }

        builder.setContentTitle(nick);
        builder.setContentText(title);

        Notification notification;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setContentIntent(pendingintent);
        builder.setAutoCancel(true);

        notification = builder.build();

        //通知设置
        boolean voiceNotice = NoticeSettings.isVoiceNotice();
        boolean vibrateNotice = NoticeSettings.isVibrateNotice();

        if (voiceNotice && vibrateNotice) {
            //有声音有振动
            notification.sound = Uri.parse("android.resource://com.zallarix.lingai/raw/messages");
            notification.defaults = Notification.DEFAULT_VIBRATE;
        } else if (!voiceNotice && vibrateNotice) {
            //无声音有振动
            notification.sound = Uri.parse("android.resource://com.zallarix.lingai/raw/nosounds");
            notification.defaults = Notification.DEFAULT_VIBRATE;
        } else if (voiceNotice && !vibrateNotice) {
            //有声音无振动
            notification.sound = Uri.parse("android.resource://com.zallarix.lingai/raw/messages");
            notification.vibrate = new long[]{0, 0};
        } else {
            //无声音无振动
            notification.sound = Uri.parse("android.resource://com.zallarix.lingai/raw/nosounds");
            notification.vibrate = new long[]{0, 0};
        }

        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (messageType == 10005 || messageType == 10003
            || messageType == 10002) {
            manager.notify(user.getId(), notification);
        } else if (messageType == 10000) {
            manager.notify(messageType, notification);
        } else {
            manager.notify(10010, notification);
        }
    }

    /**
     * create default alert for special content, such as warning, error and information or so on.
     */
    public static Notification createAlertNotification(Context context, String alertContent) {
        return createNotification(context, R.drawable.icon_alert, alertContent);
    }

}
