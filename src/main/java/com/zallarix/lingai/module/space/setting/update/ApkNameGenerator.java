/*
 * Names a downloaded update file after the last URL path segment plus the update's version. It
 * falls back to an MD5 of the whole URL when the URL has no slash.
 */
package com.zallarix.lingai.module.space.setting.update;

import com.zallarix.lib.crypto.Md5Util;
import com.zallarix.lib.file.FileNameGenerator;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.update.UpdateInfo;

class ApkNameGenerator implements FileNameGenerator {
    final UpdateDownloader.ApkDownloadTask outerTask;
    final UpdateInfo request;

    ApkNameGenerator(UpdateDownloader.ApkDownloadTask task, UpdateInfo info) {
        outerTask = task;
        request = info;
    }

    @Override
    public String generateName(String url) {
        String name = null;
        int beginIndex = url.lastIndexOf("/");
        int endIndex = url.length();
        if ((beginIndex >= 0) && (beginIndex < endIndex)) {
            String strUrl = url.substring(beginIndex, endIndex);
            name = strUrl + "_" + request.version;
            LogHelper.info("apk Name Generate", "apk= " + name);
            return strUrl + "_" + request.version;
        } else {
            // Reached when lastIndexOf finds no slash and returns -1.
            return Md5Util.md5(url);
        }

    }
}
