/*
 * Sends images and web page links to WeChat through its SDK, either to a chat or to the timeline.
 * Each public share method first checks that the WeChat package is installed, then builds a
 * WXMediaMessage with thumbnail bytes, tags the request with an id from makeUniqueId, maps the
 * scene constant and calls sendReq. Any failure (no WeChat, missing file, undecodable image, null
 * thumbnail) shows a toast and returns without sending. Thumbnails come either from toPngBytes,
 * which recycles the bitmap it encodes, or from BitmapUtils.compressToBytes with a setting of 30.
 */
package com.zallarix.lingai.wxshare;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.BitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信分享接口封装类
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class WXShareHelper {
    /**
     * 分享到微信好友
     */
    public static int SCENE_SESSION = 1;
    /**
     * 分享到微信朋友圈
     */
    public static int SCENE_TIMELINE = 2;
    /**
     * 微信包名
     */
    private static String wechatPackageName = "com.tencent.mm";

    /**
     * @param prefix ： 标志的字符串
     * @return 带标志的唯一字符串
     */
    private static String makeUniqueId(String prefix) {
        // The id is the prefix followed by the current milliseconds, such as "img" plus the clock
        // value; two calls in the same millisecond return the same id.
        long timeStamp = System.currentTimeMillis();
        if (prefix == null) {
            return String.valueOf(timeStamp);
        } else {
            return prefix + timeStamp;
        }
    }

    public static void shareImage(Activity mActivity, String imagePath, int sharScene) {
        // The check runs before the API object is created, so nothing is registered when WeChat is
        // missing.
        if (isWeChatInstalled(mActivity) == false) {
            Toast.makeText(mActivity, " 分享失败，您未安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
            File file = new File(imagePath);
            // Only existence is checked here; a file that exists but is not a valid image is
            // caught after decoding.
            if (!file.exists()) {
                Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }

            WXImageObject imgObj = new WXImageObject();
            // The full image travels by path, and the thumbnail is built separately below.
            imgObj.setImagePath(imagePath);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // decodeFile returns null for an unreadable image, so that case is checked before
            // scaling; existence was checked above, not readability.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                Toast.makeText(mActivity, "分享失败，未能获取图片。", Toast.LENGTH_SHORT).show();
                return;
            }
            final int THUMB_SIZE = 150;
            // The thumbnail is forced to 150 by 150 whatever the source aspect ratio.
            // createScaledBitmap can hand back the same object when no scaling is needed, so the
            // source is recycled only when it differs; otherwise the thumbnail would be recycled
            // before encoding.
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            if (thumbBitmap != bitmap) {
                bitmap.recycle();
            }
            // toPngBytes recycles thumbBitmap after encoding, so it must not be used later.
            msg.thumbData = toPngBytes(thumbBitmap, true);

            if (msg.thumbData == null) {

                Toast.makeText(mActivity, "分享失败，未能获取图片。", Toast.LENGTH_SHORT).show();
                return;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = makeUniqueId("img");
            req.message = msg;

            // A scene other than SCENE_SESSION or SCENE_TIMELINE leaves req.scene unassigned by
            // this code.
            if (SCENE_SESSION == sharScene) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (SCENE_TIMELINE == sharScene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        }

    }

    public static void shareWebpageWithBitmap(Activity mActivity, String webpageUrl, String title,
            String description, Bitmap iconBitmap, int sharScene) {
        if (isWeChatInstalled(mActivity) == false) {
            Toast.makeText(mActivity, " 分享失败，您未安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");

            WXWebpageObject imgObj = new WXWebpageObject();
            imgObj.webpageUrl = webpageUrl;

            WXMediaMessage msg = new WXMediaMessage(imgObj);
            msg.title = title;
            msg.description = description;
            // Without a caller bitmap the launcher icon is encoded as PNG and recycled. A caller's
            // bitmap is compressed with 30 and is not recycled by this method.
            if (iconBitmap == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                        R.drawable.ic_launcher);
                msg.thumbData = toPngBytes(bitmap, true);
            } else {
                msg.thumbData = BitmapUtils.compressToBytes(iconBitmap, 30);
            }

            if (msg.thumbData == null) {

                Toast.makeText(mActivity, "分享失败，未能获取图片。", Toast.LENGTH_SHORT).show();
                return;
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = makeUniqueId("webpage");
            req.message = msg;

            if (SCENE_SESSION == sharScene) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (SCENE_TIMELINE == sharScene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            api.sendReq(req);
        }
    }

    public static void shareWebpageWithImagePath(Activity mActivity, String webpageUrl, String title,
            String description, String iconImagePath, int sharScene) {
        if (isWeChatInstalled(mActivity) == false) {
            Toast.makeText(mActivity, " 分享失败，您未安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");

            WXWebpageObject imgObj = new WXWebpageObject();
            imgObj.webpageUrl = webpageUrl;

            WXMediaMessage msg = new WXMediaMessage(imgObj);
            msg.title = title;
            msg.description = description;
            // isEmpty treats both null and "" as no icon and falls back to the launcher icon.
            if (TextUtils.isEmpty(iconImagePath)) {
                Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                        R.drawable.ic_launcher);
                msg.thumbData = toPngBytes(bitmap, true);
            } else {
                msg.thumbData = toThumbBytesFromFile(iconImagePath);
            }

            if (msg.thumbData == null) {

                Toast.makeText(mActivity, "分享失败，未能获取图片。", Toast.LENGTH_SHORT).show();
                return;
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = makeUniqueId("webpage");
            req.message = msg;

            if (SCENE_SESSION == sharScene) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (SCENE_TIMELINE == sharScene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            api.sendReq(req);
        }
    }

    /**
     * 判断手机是否安装微信
     */
    private static boolean isWeChatInstalled(Activity context) {
        try {
            // A missing package throws NameNotFoundException, which maps to false; any other
            // outcome counts as installed.
            context.getPackageManager().getApplicationInfo(
                    wechatPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Bitmap 转化为Png文件格式的字节数组。
     */
    private static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The quality value has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress so the pixels are encoded first; every caller here passes
        // true.
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect on bytes already copied out by
            // toByteArray.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param imagePath 本地图片路径
     * @return 压缩后的byte[]数组
     */
    private static byte[] toThumbBytesFromFile(String imagePath) {
        // The decoded bitmap goes straight to compressToBytes with 30, the same setting used for a
        // caller-supplied bitmap in shareWebpageWithBitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        return BitmapUtils.compressToBytes(bitmap, 30);
    }
}
