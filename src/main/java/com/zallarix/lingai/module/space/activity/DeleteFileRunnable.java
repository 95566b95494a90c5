/*
 * Deletes the file at the given path when run. File.delete reports failure only through its
 * boolean result, which is not checked here, so a missing file passes silently.
 */
package com.zallarix.lingai.module.space.activity;

import java.io.File;

class DeleteFileRunnable implements Runnable {
    final MyInfoActivity activity;
    final String path;

    DeleteFileRunnable(MyInfoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        file.delete();
    }
}
