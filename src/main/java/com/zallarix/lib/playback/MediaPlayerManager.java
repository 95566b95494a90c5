/*
 * A single shared manager plays audio from a local path, a downloaded url or a decoded Speex file
 * through one reused MediaPlayer. play cancels any current task, lends or adopts the player, makes
 * the new task current and submits it to the application's primary executor. On that thread the
 * task resolves its file and, only while it is still current, resets and asynchronously prepares
 * the player. The player's prepared, completion and error listeners call back into the manager,
 * which starts playback and a progress timer, or clears the current task and audio focus when
 * playback ends or fails. A lock object keeps the current task and the player consistent between
 * caller threads and executor threads.
 */
package com.zallarix.lib.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.file.FileDownloadTask;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.audio.WavSpeexConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

public class MediaPlayerManager {
    /**
     * Callbacks run on whichever thread triggers them: onPrepared and onStopped from the player's
     * listeners, onCompletion when a playing task is stopped, and onError from the error listener
     * or a failed setup.
     */
    public interface PlaybackCallback{
        void onPrepared(final MediaPlayer player);
        void onError(final MediaPlayer player,final int what,final int extra);
        void onCompletion(final MediaPlayer player);
        void onStopped(final MediaPlayer player);
    }

    /**
     * One play request, run on the executor: start resolves the url to a file, either directly for
     * a local path or through the FileDownloadTask cache or download, then plays it on the shared
     * player if it is still current.
     */
    public class PlayTask extends FileDownloadTask{
        protected String url = null;
        protected MediaPlayer player;
        PlaybackCallback callback;
        /**
         * Set by play right after submission; stop cancels it with interruption.
         */
        Future future;
        public ProgressListener progressListener2;
        protected ProgressTimerTask progressTimer;

        public PlayTask(String url,PlaybackCallback callback,ProgressListener progressListener){
            this.url = url;
            this.callback = callback;
            this.progressListener2 = progressListener;
        }

        /**
         * Called from onPrepared with the duration in milliseconds. When a progress listener is
         * set, it schedules a fresh Timer that fires after 10 ms and then every 500 ms, so a 3000
         * ms clip gets roughly six updates.
         */
        public void startProgressTimer(int duration){
            if(progressListener2!=null){
                progressTimer = new ProgressTimerTask(duration);
                new Timer().schedule(progressTimer,10, 500);
            }
        }

        /**
         * Carries its own player, which play adopts as the shared player in place of the previous
         * one instead of lending the task the shared player.
         */
        public PlayTask(MediaPlayer player, PlaybackCallback callback, ProgressListener progressListener) {
            this.player = player;
            this.callback = callback;
            this.progressListener2 = progressListener;
        }

        public void setPlayer(MediaPlayer player) {
            this.player = player;
        }

        /**
         * Cache-hit path: the base class handles the cached file first, then its absolute path is
         * played if this task is still current.
         */
        protected void onFileLoaded(File file){
            super.onCacheLoaded(file);
            LogHelper.info("onLoadCacheResult", "test play path= "+file.getAbsolutePath());
            playIfCurrent(file.getAbsolutePath());
        }

        public void setFuture(Future future){
            this.future = future;
        }

        /**
         * Any url starting with a slash counts as a filesystem path; for example /sdcard/clip.mp3
         * is local, while an http url is not and goes through the download.
         */
        private boolean isLocalPath(String url){
            if(url.startsWith("/")){
                return true;
            }
            return false;
        }

        @Override
        protected HttpRequest2 prepareRequest(HttpRequest2 request) {
            request = new HttpRequest2();
            LogHelper.info("lxq",""+url);
            request.setUrl(url);
            request.setMethod("GET");
            setRequest(request);
            return request;
        }

        @Override
        protected HttpRequest2 buildRequest(Object request) {
            return prepareRequest((HttpRequest2)request);
        }

        @Override
        public boolean start() throws FileNotFoundException {
            prepareRequest((HttpRequest2) request);
            boolean isLocal = isLocalPath(url);
            LogHelper.info("start", "test play isLocalPath= "+url);
            if(isLocal){
                playIfCurrent(url);
                return true;
            }
            return super.start();
        }

        /**
         * Download path: the response body is expected to be the downloaded File, and the base
         * onComplete runs before playback.
         */
        public void handleResult(HttpResponse2 httpResponse) {
            super.onComplete(httpResponse);
            LogHelper.info("onComplete", "test play path= "+((File)httpResponse.getBody()).getAbsolutePath());
            playIfCurrent(((File) httpResponse.getBody()).getAbsolutePath());
        }

        /**
         * Holding the manager lock keeps play and cancelPlayback from swapping the current task
         * during setup. prepareAsync returns at once, and playback begins later in onPrepared
         * through the prepared listener. Any setup exception reaches the callback as
         * MEDIA_ERROR_UNKNOWN.
         */
        protected void playMedia(String filePath){
            LogHelper.info("playMedia", "test play path= "+filePath);
            synchronized (MediaPlayerManager.this.lock){
                requestFocus();
                try {
                    // The shared player may still hold the previous task's source, and
                    // setDataSource is only legal after reset returns it to the idle state.
                    player.reset();
                    if(filePath!=null){
                        player.setDataSource(filePath);
                    }
                    player.prepareAsync();
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    reportPlayError();
                }catch(SecurityException e){
                    e.printStackTrace();
                    reportPlayError();
                }catch(IllegalStateException e){
                    e.printStackTrace();
                    reportPlayError();
                }catch(IOException e){
                    e.printStackTrace();
                    reportPlayError();
                }
            }

        }

        /**
         * playMedia runs on the executor, so the error reaches the callback on the handler's
         * thread, and only while this task is still current.
         */
        private void reportPlayError() {
            // Captured now, because the posted runnable runs later, when currentTask or the task's
            // player may have changed.
            final PlayTask task = this;
            final MediaPlayer failed = player;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentTask == task) {
                        MediaPlayerManager.this.onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }

        // Only plays when this task is still the manager's current task
        private void playIfCurrent(String filePath){
            LogHelper.info("playFileifToPlayMe", "test play this="+this+" "+currentTask+" "+(this==currentTask)+" "+equals(currentTask));
            boolean isSamePlayer;
            // The identity check and playMedia share one critical section. A task that play
            // replaced after its download finished therefore cannot start over the new task's
            // setup.
            synchronized (MediaPlayerManager.this.lock){
                isSamePlayer = false;
                if(this==currentTask){
                    isSamePlayer = true;
                }
                LogHelper.info("playFileifToPlayMe after lock", "judge = "+isSamePlayer);
                if(isSamePlayer) {
                    LogHelper.info("playFileifToPlayMe after judge true", "test play");
                    playMedia(filePath);
                }
            }
        }

        @Override
        protected void onCacheLoaded(Object result) {
            onFileLoaded((File)result);
        }

        @Override
        public void onComplete(Object bundle) {
            handleResult((HttpResponse2) bundle);
        }

        /**
         * Called by cancelPlayback under the manager lock. A playing player is stopped and its
         * callback hears onCompletion synchronously; a task that is still downloading or preparing
         * gets no callback.
         */
        public void stop(){
            if(player!=null && player.isPlaying()){
                player.stop();
                if(callback!=null){
                    // dispatchCompletion calls onCompletion once, directly, before a following task
                    // starts.
                    handler.dispatchCompletion(callback,player);
                }
            }
            // Requests interruption of the executor work and drops the callback, so getCallback
            // returns null for this task.
            if(future!=null){
                future.cancel(true);
                callback = null;
            }
            // The timer's own cancel also clears the listener, so no further progress is posted.
            if(progressTimer!=null){
                progressTimer.cancel();
                progressListener2 = null;
            }
            LogHelper.info("playTask cancel", "test play");
        }

        public MediaPlayer getPlayer(){
            return player;
        }

        /**
         * Polls the shared player's position on each tick and posts it to the handler. It cancels
         * itself on the first tick where running is false or the player has stopped playing, for
         * example after completion or stop.
         */
        class ProgressTimerTask extends TimerTask{
            Boolean running = false;
            final int duration;

            public ProgressTimerTask(int duration){
                this.duration = duration;
                this.running = true;
            }

            @Override
            public boolean cancel() {
                synchronized (running){
                    running = false;
                    progressListener2 = null;
                }
                return super.cancel();
            }

            @Override
            public void run() {
                synchronized (running){
                    if(running&&player.isPlaying()) {
                        // Example: duration 30000 and position 12000 reach the listener as
                        // onProgress(30000, 12000) on the handler's thread.
                        handler.postProgress(progressListener2,duration,player.getCurrentPosition());
                    }else{
                        cancel();
                    }
                }
            }
        }
    }

    public class SpeexPlayTask extends PlayTask{
        public SpeexPlayTask(String url, PlaybackCallback callback,ProgressListener progressListener) {
            super(url, callback,progressListener);
        }

        // Decodes the Speex file into a temporary WAV file before playing it
        @Override
        protected void playMedia(String filePath){
            // Every Speex play decodes to the same temp.wav in the media dir, so each decode
            // overwrites the previous one. Decoding runs inside playIfCurrent's locked section, so
            // play and cancelPlayback wait until it finishes.
            String outFile = AppDirs.getMediaDir().getAbsolutePath()+File.separator+"temp.wav";
            LogHelper.info("PlaySpeexTask playMedia", "test play path= "+filePath+" "+outFile);
            WavSpeexConverter.speexToRaw(filePath, outFile);
            super.playMedia(outFile);
        }
    }

    /**
     * Guards currentTask and player in play, cancelPlayback, the getters, and playIfCurrent on
     * executor threads.
     */
    protected Object lock = new Object();
    /**
     * The one MediaPlayer reused across tasks: play creates it on first use, and it is released
     * only when a task brings its own player or when release runs.
     */
    protected MediaPlayer player;
    protected AudioManager audioManager;

    protected MediaPlayerManager(){
        this.audioManager = (AudioManager)BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Applied whenever a player becomes the shared one. The partial wake lock keeps the CPU
     * running during playback with the screen off, and the listeners route prepared, completion
     * and error events back to this manager.
     */
    private void configurePlayer(MediaPlayer player){
        player.setWakeMode(BaseApplication.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);
    }

    /**
     * Created once per manager, so the same listener objects serve every player and focus request;
     * abandonFocus relies on focusListener matching the one passed to requestFocus.
     */
    PreparedListener preparedListener = new PreparedListener(this);
    CompletionListener completionListener = new CompletionListener(this);
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    ErrorListener errorListener = new ErrorListener(this);

    protected static MediaPlayerManager instance;

    /**
     * The only task allowed to play. play replaces it; cancelPlayback, completion and error clear
     * it. Tasks compare themselves with it before playing or reporting an error.
     */
    protected PlayTask currentTask;
    /**
     * Creates the shared manager on first use; release clears instance, so the next call builds a
     * fresh manager with its own player.
     */
    public static MediaPlayerManager getInstance(){
        if(instance == null){
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public PlaybackCallback getCallback(){
        synchronized (lock){
            return currentTask==null?null:currentTask.callback;
        }
    }
    /**
     * Built with the no-argument Handler constructor, so progress messages run on the looper of
     * the thread that constructs the manager.
     */
    PlayerHandler handler = new PlayerHandler();
    /**
     * Progress reaches its listener through a message; completion, stop and error are dispatched
     * directly on the caller's thread.
     */
    class PlayerHandler extends Handler{
        final int MSG_IDLE = 0x00;
        final int MSG_START = 0x02;
        final int MSG_RESET = 0x03;
        final int MSG_PREPARED = 0x04;
        final int MSG_COMPLETED = 0x05;
        final int MSG_PROGRESS = 0x06;

        /**
         * obtainMessage ties the message to this handler, so sendToTarget queues the listener,
         * duration and position here for handleMessage.
         */
        public void postProgress(ProgressListener listener,int totalDuration,int progress){
            final Message msg = obtainMessage();
            msg.what = MSG_PROGRESS;
            msg.obj = listener;
            msg.arg1 = totalDuration;
            msg.arg2 = progress;
            msg.sendToTarget();;
        }

        public void dispatchCompletion(final PlaybackCallback callback,final MediaPlayer player){
            callback.onCompletion(player);
        }

        public void dispatchError(final PlaybackCallback callback,final MediaPlayer player,final int what,final int extra){
            callback.onError(player,what,extra);
        }

        public void dispatchStopped(final PlaybackCallback callback,final MediaPlayer player){
            callback.onStopped(player);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_PROGRESS has a case.
            switch(msg.what){
                case MSG_PROGRESS:{
                    LogHelper.info("lxq", "progress="+msg.arg2);
                    ((ProgressListener)msg.obj).onProgress(msg.arg1,msg.arg2);
                    break;
                }
            }
        }
    }

    public ProgressListener getProgressListener(){
        synchronized (lock){
            return currentTask==null?null:currentTask.progressListener2;
        }
    }

    private void requestFocus(){
        // Transient focus: other audio is expected to pause or duck and resume once focus is
        // abandoned when playback ends.
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogHelper.info("MediaPlayerManger", "pause result: "+result);
    }

    private void abandonFocus(){
        // Releases focus through the same focusListener that requestFocus used; it is called
        // whenever the current task ends.
        int result = audioManager.abandonAudioFocus(focusListener);
        LogHelper.info("MediaPlayerManger", "resume result: "+result);
    }

    /**
     * Stopping, clearing and releasing focus all happen under the lock, so a playIfCurrent waiting
     * on an executor thread sees the task already replaced. Does nothing when idle.
     */
    public void cancelPlayback(){
        LogHelper.info("lib cancel", "test play");
        synchronized (lock){
            if(currentTask!=null){
                currentTask.stop();
                currentTask = null;
                abandonFocus();
            }
        }
    }

    /**
     * Always cancels the previous task first, so at most one task is current. Example: after two
     * playUrl calls in a row, the second has stopped the first, reuses the same MediaPlayer and is
     * current before its download is submitted.
     */
    public void play(PlayTask task){
        LogHelper.info("play", "test play");
        cancelPlayback();
        synchronized (lock){
            MediaPlayer newMediaPlayer = task.getPlayer();
            LogHelper.info("play after cancel", "test play newMediaPlayer= "+newMediaPlayer+" "+player);
            if(newMediaPlayer!=null){
                // A task-supplied player replaces the shared one: the old player is released and
                // the new one gets this manager's listeners.
                if(newMediaPlayer!=player){
                    if(player!=null){
                        player.release();
                    }
                    player = newMediaPlayer;
                    configurePlayer(player);
                }
            }else{
                // Otherwise the shared player is created on first use and lent to the task.
                if(player == null){
                    player = new MediaPlayer();
                    configurePlayer(player);
                }
                task.setPlayer(player);
            }
            // Setting currentTask before submitting means the task already counts as current when
            // its executor thread reaches playIfCurrent.
            currentTask = task;
            Future future = BaseApplication.getInstance().getPrimaryExecutor().submit(task);
            task.setFuture(future);
        }
    }

    public void playSpeex(String filePath,PlaybackCallback callback,ProgressListener progressListener){
        LogHelper.info("playSpeex", "test play");
        PlayTask playTask = new SpeexPlayTask(filePath, callback,progressListener);
        play(playTask);
    }

    public void  playUrl(String url,PlaybackCallback callback,ProgressListener progressListener){
        PlayTask playTask = new PlayTask(url, callback,progressListener);
        play(playTask);
    }

    /**
     * Called from the MediaPlayer prepared listener; playback starts here only while a task is
     * still current.
     */
    public void onPrepared(MediaPlayer player){
        LogHelper.info("MediaPlayerManger", "onPrepared= "+ Thread.currentThread().getId());
        // getDuration gives milliseconds, for example 45000 for a 45-second clip, and this value
        // feeds the progress timer.
        final int duration = player.getDuration();
        // A task cancelled during asynchronous preparation has already cleared currentTask, so the
        // prepared player stays unstarted.
        if(currentTask==null){
            return;
        }
        player.start();
        if(currentTask!=null){
            PlaybackCallback callback = currentTask.callback;
            if(callback!=null){
                callback.onPrepared(player);
            }
            currentTask.startProgressTimer(duration);
        }
    }

    /**
     * Calls onStopped for a natural end and clears the current task so later callbacks do not
     * refer to it.
     */
    public void onCompletion(MediaPlayer player) {
        LogHelper.info("MediaPlayerManger", "onPrepared= " + Thread.currentThread().getId());
        if(currentTask!=null){
            if(currentTask.callback!=null)
            handler.dispatchStopped(currentTask.callback,player);
            currentTask =null;
            abandonFocus();
        }
    }

    /**
     * Clears the task and focus in every case. Returns true only when a callback received the
     * error; under MediaPlayer's contract, false makes the player also call the completion
     * listener, whose onCompletion then finds no current task.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra){
        boolean playStatus = false;
        PlaybackCallback callback = currentTask==null?null:currentTask.callback;
        currentTask = null;
        abandonFocus();
        if(callback!=null){
            handler.dispatchError(callback,mediaPlayer,what,extra);
            playStatus = true;

        }
        return playStatus;
    }

    public void onAudioFocusChanged(int status){
    }

    /**
     * Cancels playback, releases the shared player and drops the singleton.
     */
    public void release(){
        cancelPlayback();
        if(player!=null){
            player.release();
            player = null;
            abandonFocus();
        }
        instance = null;
    }
}
