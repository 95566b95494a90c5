/*
 * Saves the image shown in the viewer into the app's saved-image directory. saveImage looks in the
 * loader's disk cache under the same toFileUrl(url, 1) key that displayAware loads with. It copies
 * the cached file if one exists and otherwise writes the in-memory bitmap. In both cases the new
 * path is broadcast to the media scanner so gallery apps can list it. A static initializer queries
 * GL_MAX_TEXTURE_SIZE when the class loads.
 */
package com.zallarix.lib.showlargeimage.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES10;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.imageutil.ImageUrlUtils;
import com.zallarix.lib.showlargeimage.showimage.ImageItem;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaver {

    private static String defaultName = "defaultImage";

    /**
     * Square size taken from the GL texture limit, never below 2048 per side; written only in the
     * static block.
     */
    private static ImageSize maxSizeCache;

    // 获取GPU可加载的最大图片尺寸
    static {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // The array starts at 0, so a query that writes nothing still yields 2048 by 2048, while a
        // reported 4096 yields 4096 by 4096.
        int maxSizeInt = Math.max(maxSize[0], 2048);

        maxSizeCache = new ImageSize(maxSizeInt, maxSizeInt);
    }

    /**
     * 保存图片到相册
     */
    public static String saveImage(Context context, ImageItem item) {
        String savePath = null;

        // Null here is the same value returned whenever nothing gets saved.
        if (item == null || item.url == null) {
            return savePath;
        }

        // 实时获取指定大小图片位置
        String key = ImageUrlUtils.toFileUrl(item.url, 1);
        File file = BaseApplication.getInstance().imageLoader.getDiskCache().get(key);

        if (file != null && file.exists() && file.isFile()) {
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
            String path = AppDirs.getSavedImageDir().getAbsolutePath() + File.separator + fileName;
            // savePath is set only when the copy reports success.
            if (copyFile(context, file, path, fileName)) {
                savePath = path;
            }
        } else {
            // Fallback when the disk cache has no file: the bitmap is taken from the app's memory
            // cache under the same key, and recycled bitmaps are skipped. Any Throwable is
            // swallowed and leaves savePath null.
            try {
                Bitmap bitmap = BaseApplication.getInstance().getCachedBitmap(key);
                if (bitmap != null && !bitmap.isRecycled()) {

                    String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                            + ".png";
                    String path = AppDirs.getSavedImageDir().getAbsolutePath() + File.separator + fileName;

                    // Writes into the same directory and file name that make up path.
                    saveBitmapToFile(bitmap, AppDirs.getSavedImageDir().getAbsolutePath(), fileName);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)));

                    savePath = path;
                }
            } catch (Throwable e) {
            }
        }

        return savePath;
    }

    /**
     * Creates the directory if it is missing, then creates the file and writes the bitmap as JPEG
     * at quality 100. Returns the full path, or null when createNewFile throws.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String _file, String fileName) {
        String filePath = null;

        File path = new File(_file);
        if (!path.exists()) {
            path.mkdirs();
        }
        _file = _file + File.separator + fileName;

        FileOutputStream os = null;
        File file = new File(_file);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        }
        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        try {
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        filePath = _file;
        return filePath;
    }

    /**
     * 拷贝目标文件到指定目录
     * 
     * @param sourceFile 源文件
     * @param destFile 拷贝到新绝对路径带文件名
     */
    public static boolean copyFile(Context context, final File sourceFile, final String destFile,
            String fileName) {
        FileInputStream in = null;
        FileOutputStream out = null;

        boolean flag = false;

        try {
            if (sourceFile.exists()) {
                in = new FileInputStream(sourceFile.getPath());
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[5 * 1024];
                int length;

                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
                out.close();
                in.close();
            }

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .parse("file://" + destFile)));
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own Throwable catch, so a failure closing one stream does not
            // stop the other from being closed.
            try {
                in.close();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }

            try {
                out.close();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        return flag;
    }

}
