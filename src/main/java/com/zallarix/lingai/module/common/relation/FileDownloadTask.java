/*
 * Downloads one URL with a GET request into the app's download directory, relying on
 * ResumableFileTask to write the file. parseBody hands the open connection to saveToFile.
 * onPingComplete forwards the response to the empty onDownloaded hook. updateLastWriteTime returns
 * the target file only when it already exists.
 */
package com.zallarix.lingai.module.common.relation;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.file.ResumableFileTask;
import com.zallarix.lingai.storage.FileStorage;

public class FileDownloadTask extends ResumableFileTask {

    public FileDownloadTask(String urlString) {
        super();
        // Every instance saves into the same download directory; only the URL differs.
        saveDirectory = FileStorage.getDownloadDir().getAbsolutePath();
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(urlString);
        request.setMethod("GET");

        setRequest(request);
    }

    @Override
    public File parseBody(URLConnection connection, Map header)
            throws IOException, InterruptedException {
        return saveToFile(connection, header);
    }

    /**
     * Empty hook; subclasses override it to act on the finished download.
     */
    protected void onDownloaded(HttpResponse2 res) {
    }

    @Override
    protected void onPingComplete(Object result) {
        onDownloaded((HttpResponse2) result);
    }

    /**
     * A missing file gives null rather than a File object, so callers test for null.
     */
    protected File getExistingFile() {
        if (targetFile.exists()) {
            return targetFile;
        } else {
            return null;
        }
    }

    @Override
    protected Object updateLastWriteTime() {
        return getExistingFile();
    }
}
