/*
 * Shrinks picture files before they are used elsewhere. compressImagePath checks the extension and
 * size, then compressFile decodes the file at a reduced sample size, applies the EXIF rotation and
 * any pixel-cap downscale through rotateAndDownscale and transformBitmap, and lowers JPEG quality
 * in compressToKb until the bytes fit. The result is written to the temp directory under the same
 * file name. The static limits are shared by all callers.
 */
package com.zallarix.lingai.calendar;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.zallarix.lingai.storage.FileStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageCompressor {
    /**
     * Size limit in KB. It is used both as the compression target and, halved, as the threshold
     * that triggers compression.
     */
    public static int maxFileKb = 500; // 图片最大体积
    /**
     * 1024 × 768 = 786432 pixels. Bitmaps larger than this are scaled down to about this area.
     */
    public static int maxPixels = 1024 * 768; // 寬*高 最大像素值

    public static String[] imageExtensions = {"gif", "jpg", "jpeg", "bmp", "png"};

    // 旋转图片，像素超出上限时按比例缩小
    public static Bitmap rotateAndDownscale(Bitmap bmp, int rotateDegrees, int maxPx) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        int size = width * height;
        boolean downscale = size > maxPixels;
        // Only builds a new bitmap when there is a rotation or the bitmap exceeds maxPixels;
        // otherwise the input is returned as is.
        if (rotateDegrees != 0 || downscale) {
            Matrix matrix = new Matrix();
            if (rotateDegrees != 0) {
                matrix.postRotate(rotateDegrees);
            }

            if (downscale) {
                // The square root keeps the aspect ratio while targeting the area. For example,
                // 2048×1536 = 3145728 px gives sqrt(786432/3145728) = 0.5, so the result is
                // 1024×768.
                double factor = Math.sqrt((double) maxPixels / (double) size);
                int dstWidth = (int) (factor * width);
                int dstHeight = (int) (factor * height);
                width = dstWidth;
                height = dstHeight;
            }

            Bitmap dst = null;
            try {
                dst = transformBitmap(bmp, width, height, matrix);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            // If the transform threw, dst stays null and the original bitmap is returned
            // unchanged.
            if (dst != null && bmp != dst) {
                bmp = dst;
            }
        }
        return bmp;
    }

    // 图片转换（旋转和缩小）
    public static Bitmap transformBitmap(Bitmap bmp, int dstWidth, int dstHeight, Matrix matrix) {
        // An immutable bitmap with the same size and no transform can be handed back directly. A
        // mutable one is always copied, so the result is not changed through the original.
        if (!bmp.isMutable() && dstWidth == bmp.getWidth() && dstHeight == bmp.getHeight()
                && (matrix == null || matrix.isIdentity())) {
            return bmp;
        }

        Canvas canvas = new Canvas();

        Rect r1 = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF r2 = new RectF(0, 0, dstWidth, dstHeight);


        boolean filter = true;
        Bitmap.Config newConfig = Bitmap.Config.ARGB_8888;
        Bitmap.Config config = bmp.getConfig();
        // ARGB_4444 and unknown configs are promoted to ARGB_8888. RGB_565 and ALPHA_8 keep their
        // config.
        if (config != null) {
            switch (config) {
                case RGB_565:
                    newConfig = Bitmap.Config.RGB_565;
                    break;
                case ALPHA_8:
                    newConfig = Bitmap.Config.ALPHA_8;
                    break;
                case ARGB_4444:
                case ARGB_8888:
                default:
                    newConfig = Bitmap.Config.ARGB_8888;
                    break;
            }
        }

        Paint paint = null;
        Bitmap dst = null;

        if (matrix != null && !matrix.isIdentity()) {
            // Rotations that are not multiples of 90° leave transparent corners, so those results
            // are forced to ARGB_8888 and drawn with antialiasing.
            final boolean transformed = !matrix.rectStaysRect();
            RectF deviceR = new RectF();
            // The destination rect is mapped through the matrix to get the rotated bounding box. A
            // 90° turn of 1024×768 yields a 768×1024 bitmap.
            matrix.mapRect(deviceR, r2);

            final int neww = (int) Math.round(deviceR.width());
            final int newh = (int) Math.round(deviceR.height());

            Bitmap.Config transformedConfig = transformed ?
                    Bitmap.Config.ARGB_8888 : newConfig;
            dst = Bitmap.createBitmap(neww, newh, transformedConfig);

            // Rotation can push the box into negative coordinates, so the canvas is shifted by the
            // box's origin to keep the drawn image inside dst.
            canvas.translate(-deviceR.left, -deviceR.top);
            canvas.concat(matrix);

            paint = new Paint();
            paint.setFilterBitmap(filter);
            if (transformed) {
                paint.setAntiAlias(true);
            }
        } else {
            dst = Bitmap.createBitmap(dstWidth, dstHeight, newConfig);
        }

        dst.setDensity(bmp.getDensity());
        canvas.setBitmap(dst);

        // Draws the whole source into the dstWidth×dstHeight rect, scaling it, while the canvas
        // matrix applies the rotation. The paint is null when there is no matrix, so that path
        // draws with default settings.
        canvas.drawBitmap(bmp, r1, r2, paint);
        // Detaches dst from the canvas once drawing is complete.
        canvas.setBitmap(null);

        return dst;
    }

    public static File compressFile(File file, int maxSize) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        String path = file.getAbsolutePath();
        // The first decode reads only the dimensions, so no pixel memory is allocated before the
        // sample size is chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int degrees = getExifRotation(path);

        // The sample size comes from the shorter side: with a 2000-pixel short side and maxSize
        // 500, inSampleSize is 4, giving a quarter-size decode. Values below 1 are clamped to 1 on
        // the next line.
        options.inSampleSize = (int) Math.ceil(Math.min(options.outHeight, options.outWidth) / maxSize);
        options.inSampleSize = options.inSampleSize < 1 ? 1 : options.inSampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);

        // Rotation and the pixel cap are applied only when the image was subsampled or has an EXIF
        // rotation.
        if (options.inSampleSize > 1 || degrees != 0) {
            bitmap = rotateAndDownscale(bitmap, degrees, 0);
        }

        String name = file.getName();
        // The output shares the source file's name, so a file of that name already in the temp
        // directory is overwritten. Its bytes are always JPEG.
        String dstPath = FileStorage.getTempDir().getAbsolutePath()+ "/" + name;

        byte[] bytes = compressToKb(bitmap, maxSize);
        // The bitmap is recycled once its JPEG bytes are taken, because it is not used again.
        bitmap.recycle();
        writeBytes(bytes, dstPath);
        return new File(dstPath);
    }

    public static String compressImagePath(String path) {
        if (isImageFile(path)) {
            File file = new File(path);
            long length = file.length();


            // Compresses only files above half the limit: with 500 KB that is more than 256000
            // bytes. Non-image or smaller files keep their original path.
            if (length > maxFileKb * 1024 / 2) {
                file = compressFile(file, maxFileKb);
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    public static String writeBytes(byte[] buffer, String targetPath) {
        // Returns null for missing input, and also when any I/O step fails. Otherwise it returns
        // the target path, and an existing file is overwritten.
        if (buffer == null || targetPath == null || targetPath.equals("")) {
            return null;
        }
        try {
            File filePic = new File(targetPath);
            if (!filePic.exists()) {
                filePic.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(filePic);
            fos.write(buffer);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return targetPath;
    }

    /**
     * Replaces each entry in place with its compressed path, or leaves it unchanged. A null list
     * is ignored.
     */
    public static void compressPathList(ArrayList<String> path) {
        if (path == null) {
            return;
        }
        int len = path.size();
        for (int i = 0; i < len; i++) {
            String p = compressImagePath(path.get(i));
            path.set(i, p);
        }
    }

    /**
     * Array version of compressPathList with the same in-place replacement.
     */
    public static void compressPathArray(String[] path) {
        if (path == null) {
            return;
        }
        int len = path.length;
        for (int i = 0; i < len; i++) {
            path[i] = compressImagePath(path[i]);
        }
    }


    public static byte[] compressToKb(Bitmap image, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Tries quality 100 first. Each later pass resets the stream and tries 90, 80, and so on
        // down to 0. The loop stops when the bytes fit within maxSize KB or after the quality-0
        // attempt, so the result can still be over the limit.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length > maxSize * 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            if (options < 0) {
                break;
            }
        }

        return baos.toByteArray();
    }

    // 读取指定路径下的图片(jpg)文件的EXIF
    @TargetApi(5)
    public static int getExifRotation(String imgPath) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgPath);

            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. Flipped, transposed or unknown
            // orientations, and files whose EXIF cannot be read, all yield 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static boolean isImageFile(String path) {
        // The extension is the text after the last dot, lowercased, so "IMG.JPEG" becomes "jpeg"
        // and matches. A path with no dot returns false.
        String[] dotArray = path.split("\\.");
        if (dotArray.length < 2) {
            return false;
        }

        String ext = dotArray[dotArray.length - 1].toLowerCase();
        for (int i = 0; i < imageExtensions.length; ++i) {
            if (ext.endsWith(imageExtensions[i])) {
                return true;
            }
        }
        return false;
    }

}
