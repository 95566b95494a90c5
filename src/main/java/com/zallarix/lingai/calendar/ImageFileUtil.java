/*
 * Writes bitmaps to disk and copies files, swallowing errors. The PNG and JPEG savers return the
 * written path, or null on failure. saveToGallery also asks the media scanner to index the new
 * file. When no directory or name is given, the JPEG savers fall back to the app's picture cache
 * directory and a millisecond timestamp name.
 */
package com.zallarix.lingai.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.log.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件保存操作类
 */
public class ImageFileUtil {
    public static String saveBitmapPng(Bitmap bmp, String path) {
        // Returns null for a missing bitmap or path, and also when any write step fails. An
        // existing file at the path is overwritten.
        if (bmp == null || path == null || path.equals("")) {
            return null;
        }
        try {
            File filePic = new File(path);
            if (!filePic.exists()) {
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            // PNG is lossless, so Bitmap.compress ignores the quality value here.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    public static String saveBitmapJpeg(Bitmap bmp, String fileName, String targetDir) {
        String fileNameString = "";
        FileOutputStream fos = null;
        File file = null;

        if (targetDir == null || targetDir.equals("")) {
            file = new File(AppDirs.getLocalPicCacheDir().getAbsolutePath());
        } else {
            file = new File(targetDir);
        }
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent must already exist for
            // the save to succeed.
            file.mkdir();
        }

        if (fileName == null || fileName.equals("")) {
            // With no name given, the current time in milliseconds is used. Two saves in the same
            // millisecond write the same file.
            fileNameString += System.currentTimeMillis();
        } else {
            fileNameString = fileName;
        }

        // ".jpg" is always appended, so fileName should not include an extension.
        File fileSaved = new File(file, fileNameString + ".jpg");
        try {
            fos = new FileOutputStream(fileSaved);
            fileNameString = fileSaved.getAbsolutePath();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Returns the absolute path of the saved file, or null after a failure that was only
            // printed.
            return fileNameString;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void saveToGallery(Bitmap bmp, String fileName, String targetDir, Context context) {
        String fileNameString = "";
        FileOutputStream fos = null;
        File file = null;

        if (targetDir == null || targetDir.equals("")) {
            // Without a target directory, the gallery copy goes into a "Pictures" folder under the
            // picture cache directory.
            file = new File(AppDirs.getLocalPicCacheDir() + "/Pictures");
        } else {
            file = new File(targetDir);
        }
        if (!file.exists()) {
            file.mkdir();
        }

        if (fileName == null || fileName.equals("")) {
            fileNameString += System.currentTimeMillis();
        } else {
            fileNameString = fileName;
        }

        File fileSaved = new File(file, fileNameString + ".jpg");
        try {
            fos = new FileOutputStream(fileSaved);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            //由文件得到uri
            Uri uri = Uri.fromFile(fileSaved);
            // The scan broadcast makes the system media scanner pick up the new file so gallery
            // apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);

            LogHelper.info("ImageFileUtil", fileSaved.getAbsolutePath());


        } catch (FileNotFoundException e) {
            LogHelper.info("ImageFileUtil", fileSaved.getAbsolutePath() + "catch");
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.info("ImageFileUtil", fileSaved.getAbsolutePath());

        }
    }

    public static void copyFile(String oldPath, String targetPath) {
        try {
            int byteread = 0;
            File file = new File(oldPath);
            File target = new File(targetPath);
            InputStream inStream = new FileInputStream(file); //读入原文件
            FileOutputStream fs = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of file. The loop copies up to 1 KB per pass until then, and
            // an existing target is overwritten.
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            System.out.println("File is copied successful!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static boolean fileExists(String path) {
        File photo = new File(path);
        return photo.exists();
    }

}
