/*
 * Download callback that the advertisement adapter hands to DownLoadManager. Both the success and
 * failure handlers are empty, so download results get no reaction here.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.task.Task;

class AdvertisementCallback extends FileCallback
{
    final CircleAdvertisementAdapter adapter;
    
    AdvertisementCallback(final CircleAdvertisementAdapter adapter) {
        this.adapter = adapter;
    }
    
    public void onLoadSuccess(final Task task, final HttpResponse2 httpResponse2) {
    }
    
    @Override
    public void onTaskFailed(final Task task, final Exception ex) {
    }
    
    @Override
    public void onLoadSuccess(final Task task, final Object o) {
        // Casts the generic result to HttpResponse2 and forwards it to the typed overload.
        this.onLoadSuccess(task, (HttpResponse2)o);
    }
}
