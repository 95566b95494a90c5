/*
 * Turns a cache key into a file name by hashing the key with MD5, so a given key always yields the
 * same name whatever characters it contains.
 */
package com.zallarix.lingai.module.circle.api;

import com.zallarix.lib.file.FileNameGenerator;
import com.zallarix.lib.util.Md5Util;

class FileKeyMapper implements FileNameGenerator {

    final DownLoadManager.DownloadTask manager;

    FileKeyMapper(DownLoadManager.DownloadTask manager) {

        this.manager = manager;
    }

    @Override
    public String generateName(String key) {
        return Md5Util.md5(key);
    }
}
