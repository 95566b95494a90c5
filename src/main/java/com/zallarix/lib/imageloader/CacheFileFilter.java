/*
 * Accepts only file names that begin with "cache_", for listing cache files in a directory.
 */
package com.zallarix.lib.imageloader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <p>
 * 过滤下缓存图片
 */
final class CacheFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("cache_");
    }

}
