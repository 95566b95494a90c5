/*
 * Closes LoadingActivity once the update download task reports its file. The file itself is not
 * used here, and finishing is the only step taken whatever the result.
 */
package com.zallarix.lingai.module.reglogin.activity;

import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.task.flag.FlagTask;

import java.io.File;

/**
 * The download task opens the installer itself; the loading screen then closes.
 */
class DownloadFileCallback extends FileCallback {
    final LoadingActivity owner;

    DownloadFileCallback(LoadingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFileResult(FlagTask task, File resultFile) {
        owner.finish();
    }
}
