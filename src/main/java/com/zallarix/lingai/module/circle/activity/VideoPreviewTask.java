/*
 * Runnable that binds the activity's player to the preview surface, loads the given video URI and
 * starts asynchronous preparation.
 */
package com.zallarix.lingai.module.circle.activity;

import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;

class VideoPreviewTask implements Runnable
{
    final PublishVideoActivity activity;
    final Uri videoUri;
    
    VideoPreviewTask(final PublishVideoActivity activity, final Uri videoUri) {
        this.activity = activity;
        this.videoUri = videoUri;
    }
    
    @Override
    public void run() {
        this.activity.player.setDisplay(this.activity.surfaceView.getHolder());
        try {
            this.activity.player.setDataSource(this.activity, this.videoUri);
            // Returns at once; the player reports readiness later through its prepared listener.
            this.activity.player.prepareAsync();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e2) {
            // Only an illegal player state toasts a retry message; the other failures are only
            // logged or ignored.
            Toast.makeText(this.activity, "视频预览失败，请重试", 0).show();
            e2.printStackTrace();
        }
        catch (IOException e3) {
            e3.printStackTrace();
        }
        catch (Exception ex) {}
    }
}
