/*
 * Static helpers resolving the app's storage directories through AppDirs.
 */
package com.zallarix.lingai.storage;

import com.zallarix.lib.file.AppDirs;

import java.io.File;

public class FileStorage extends AppDirs {

    public static File getCutDir(){
        // Relative path media/cut under AppDirs.getDir, built with the platform separator.
        return getDir("media" + File.separator + "cut");
    }

    /**
     * The app's root directory on storage.
     */
    public static File getStorageDir() {
        return new File(getRootDir());
    }

    /**
     * 不清理的缓存目录
     */
    public static File getNotClearDir() {
        // Relative path cache/notclearfile, built the same way.
        return getDir("cache" + File.separator
                + "notclearfile");
    }

}
