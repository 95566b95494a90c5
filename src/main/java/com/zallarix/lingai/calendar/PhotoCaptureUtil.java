/*
 * Starts the system camera app and writes the photo to a fresh timestamped JPEG path. The path is
 * kept both in a static field and in preferences, so getPhotoPath can still return it after a
 * restart while the camera app is open. takePhoto must run before getPhotoPath can return the
 * current photo's location.
 */
package com.zallarix.lingai.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zallarix.lib.imageutil.PreferenceHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.storage.FileStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 调用相机到sd卡存储专用类
 */
public class PhotoCaptureUtil {
    static String photoPath = null;

    public static String getPhotoPath() {
        // The in-memory copy wins. It falls back to preferences only after the static field is
        // lost, for example on process restart.
        if (photoPath != null) {
            return photoPath;
        }
        PreferenceHelper helper = new PreferenceHelper(LingAiApplication.getInstance2(), "UploadPhotoUtil");
        photoPath = helper.getString("photo_path");
        return photoPath;
    }


    public static void takePhoto(Activity act, int requestCode) {
        String state = Environment.getExternalStorageState();
        // The photo is written to external storage, so an unmounted card just shows a toast.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = timeStampFormat.format(new Date());
            // The name is "osc_" plus a 14-digit timestamp, so two captures in the same second
            // share a path.
            photoPath = FileStorage.getImageDir().getAbsolutePath() + "osc_"+filename + ".jpg";
            PreferenceHelper helper = new PreferenceHelper(LingAiApplication.getInstance2(), "UploadPhotoUtil");
            // The path is saved before the camera starts, so it is still known when the result
            // arrives.
            helper.putString("photo_path", photoPath);
            File photoFile = new File(photoPath);
            // Removes any earlier file at the same path so the result holds only the new capture.
            if (photoFile.exists()) {
                    photoFile.delete();
            }
            Uri originalUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (canResolveIntent(act, intent)) {
                // EXTRA_OUTPUT tells the camera app where to write the full-size image.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
                intent.putExtra("return-data", true);
                act.startActivityForResult(intent, requestCode);
            } else {
                Toast.makeText(act, "设备不支持拍照功能", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(act, "无法识别SD卡，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
        }


    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveInfo =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        // True when at least one installed activity can handle the intent; otherwise takePhoto
        // shows a toast instead of starting it.
        return resolveInfo.size() > 0;
    }


}
