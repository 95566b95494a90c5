/*
 * Renders WYListenterModel rows, each with a voice clip, a zan count and a godnum count. It routes
 * a row's taps to requests, to playback, or to the poster's profile. Each row view keeps one
 * ListenViewHolder in its tag, and getView rebinds it to the current item. Playback goes through
 * the shared PlayerManager under a key made of vtype plus url. The holder's VoicePlaybackListener
 * and VoiceProgressHandler draw on the round progress bar and are kept in the bar's tag, so a
 * recycled row can detach them. The context must be an Activity, because the holder casts it when
 * it builds callbacks and the proximity controller.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.common.proximity.ProximityController;
import com.zallarix.lingai.module.find.model.WYListenterModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.player.KeepStatePlayerListener;
import com.zallarix.lingai.player.KeepStateProgressListener;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.view.RoundProgressBar;
import com.zallarix.lingai.view.imageview.ScaleImageView;
import com.zallarix.stats.Analytics;

public class WeiYuListenAdapter extends BaseListAdapter {

    public WeiYuListenAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // Every item must be a WYListenterModel, or this cast throws ClassCastException.
        WYListenterModel model = (WYListenterModel) items.get(position);
        ListenViewHolder holder;
        // A null view means a new row: it is inflated and a holder is cached in its tag. Otherwise
        // the recycled row's holder is reused and rebound below.
        if (view == null) {
            view = View.inflate(context,R.layout.weiyu_listen_item_view, null);
            holder = new ListenViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ListenViewHolder) view.getTag();
        }
        // bindModel replaces the holder's model, so later taps and request replies act on this
        // position's item.
        holder.bindModel(model);
        holder.bindClickListeners();
        return view;
    }

    /**
     * One instance exists per row view. It is the click listener for the row's five tappable
     * views. Its two request callbacks are built once and reused for every bind.
     */
    class ListenViewHolder implements View.OnClickListener {

        /**
         * onClick and the callbacks read this field when they run, not when the request was sent.
         */
        WYListenterModel model;

        /**
         * 供回调访问所属适配器
         */
        final WeiYuListenAdapter adapter = WeiYuListenAdapter.this;

        ScaleImageView headIv;
        TextView nickTv, titleTv, recordLongTv, bottomLeftTv, bottomMiddleTv;
        ImageView bottomLeftIv, bottomMiddleIv;
        RoundProgressBar recordIv;

        RelativeLayout bottomLeftLayout, bottomMiddleLayout;

        /**
         * Reused for every zan request from this row view. Building it requires the adapter's
         * context to be an Activity.
         */
        BaseHttpTask middleCallback = new ZanCallback(this, (Activity) context);

        /**
         * Reused in the same way for every request sent from the left layout.
         */
        BaseHttpTask leftCallback = new GodNumCallback(this, (Activity) context);

        /**
         * 解除复用视图上旧的监听绑定,若正在播放的是本条则重新绑定进度条
         */
        private void stopOtherPlayers() {
            // The tag holds {VoicePlaybackListener, VoiceProgressHandler} only after togglePlay
            // set it. Detaching both stops a clip started for this view's earlier item from
            // drawing on the bar now showing a different item.
            if (recordIv.getTag() != null) {
                Object[] objects = (Object[]) recordIv.getTag();
                ((VoicePlaybackListener) objects[0]).releaseProgressBar();
                ((VoiceProgressHandler) objects[1]).resetProgress();
            }
            // If the listener registered with PlayerManager is one of this adapter's, it gets this
            // row's key and bar; its onResume2 takes args[0] as the new bar.
            MediaPlayerManager.PlaybackCallback palybackListener = PlayerManager.getInstance().getPlaybackCallback();
            if (palybackListener != null) {
                if (palybackListener instanceof VoicePlaybackListener) {
                    ((VoicePlaybackListener) palybackListener).resumeIfOwner(model.vtype + model.url, new Object[]{recordIv});
                }
            }
            // The same hand-over applies to the progress handler, whose onResume3 takes args[0] as
            // its bar.
            ProgressListener progressHandler = PlayerManager.getInstance().getProgressListener();
            if (progressHandler != null) {
                if (progressHandler instanceof VoiceProgressHandler) {
                    ((VoiceProgressHandler) progressHandler).resumeIfOwner(model.vtype + model.url, new Object[]{recordIv});
                }
            }
        }

        private void togglePlay() {
            // The key is vtype followed by url, so the same url under another vtype is a different
            // clip. For example, vtype 1 with url "a.amr" gives "1a.amr".
            if (PlayerManager.getInstance().isPlaying(model.vtype + model.url)) {
                LogHelper.info("xyz", "playOrStop-----if");
                PlayerManager.getInstance().stop();
            } else {
                LogHelper.info("xyz", "playOrStop-----else");
                // A new listener and progress handler are built for each start, both bound to this
                // row's bar.
                VoicePlaybackListener voicePlaybackListener = new VoicePlaybackListener(recordIv);
                VoiceProgressHandler voiceProgressHandler = new VoiceProgressHandler(recordIv);
                // This is stored so that stopOtherPlayers can detach the pair once this view is
                // rebound to another item.
                recordIv.setTag(new Object[]{voicePlaybackListener, voiceProgressHandler});
                PlayerManager.getInstance().play(model.vtype + model.url, model.url, voicePlaybackListener, voiceProgressHandler);
                // A play event is counted only when a clip starts, not when one is stopped.
                recordPlayStat();
            }
        }

        /**
         * 播放声音统计
         */
        private void recordPlayStat() {
            Analytics.onEvent(LingAiApplication.getInstance(), "count_weiyu_voice_play");
        }

        /**
         * setOnClickListener replaces any earlier listener, so calling this on every bind still
         * leaves one listener per view.
         */
        void bindClickListeners() {
            titleTv.setOnClickListener(this);
            headIv.setOnClickListener(this);
            recordIv.setOnClickListener(this);
            bottomLeftLayout.setOnClickListener(this);
            bottomMiddleLayout.setOnClickListener(this);
        }

        void bindViews(View view) {
            titleTv = (TextView) view.findViewById(R.id.weiyu_listen_top_title_tv);
            headIv = (ScaleImageView) view.findViewById(R.id.weiyu_listen_middle_head_iv);
            headIv.setCornerRadius(R.dimen.corner_radius_head_tips);
            nickTv = (TextView) view.findViewById(R.id.weiyu_listen_middle_head_nick_tv);
            recordIv = (RoundProgressBar) view.findViewById(R.id.weiyu_listen_middle_head_record_iv);
            recordLongTv = (TextView) view.findViewById(R.id.weiyu_listen_middle_head_record_long_tv);
            bottomLeftLayout = (RelativeLayout) view.findViewById(R.id.weiyu_listen_item_bottom_left_layout);
            bottomLeftTv = (TextView) view.findViewById(R.id.weiyu_listen_item_bottom_left_tv);
            bottomLeftIv = (ImageView) view.findViewById(R.id.weiyu_listen_item_bottom_left_iv);
            bottomMiddleLayout = (RelativeLayout) view.findViewById(R.id.weiyu_listen_item_bottom_middle_layout);
            bottomMiddleIv = (ImageView) view.findViewById(R.id.weiyu_listen_item_bottom_middle_iv);
            bottomMiddleTv = (TextView) view.findViewById(R.id.weiyu_listen_item_bottom_middle_tv);
        }

        void bindModel(WYListenterModel model) {
            this.model = model;
            nickTv.setText(model.name);
            titleTv.setText(model.title);
            // The length is followed by two apostrophes, so a length of 12 shows as 12''.
            recordLongTv.setText(model.length + "''");
            LogHelper.info("xyz", model.photoUrl);
            bottomLeftTv.setText("" + model.godnum);
            // Reset here because a recycled view may still show the stop icon of its earlier item.
            recordIv.setImageResource(R.drawable.shuoshuo_iconplay);
            ImageUtils.displayImageWithPlaceholder(headIv, model.photoUrl, R.drawable.default_head_photo, R.drawable.default_head_photo);
            // The stored flag is read on this thread, inside the ListenIconLoader constructor. The
            // new thread only posts the icon update back.
            new Thread(new ListenIconLoader(this, model)).start();
            // An iszan of 0 shows weiyu_icon_zan, and any other value shows weiyu_icon_zan_.
            bottomMiddleIv.setImageResource(model.iszan == 0 ? R.drawable.weiyu_icon_zan : R.drawable.weiyu_icon_zan_);
            bottomMiddleTv.setText("" + model.zannum);
            // Runs last, so the key compared against the playing clip is built from the new model.
            stopOtherPlayers();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.weiyu_listen_item_bottom_middle_layout:
                    // Sends request code 3 with the item's vid. ZanCallback updates the model when
                    // the reply arrives.
                    FindTaskLauncher.deletePhoto(3, model.vid, middleCallback);//赞
                    break;
                case R.id.weiyu_listen_item_bottom_left_layout:
                    // The flag is written before the request is sent, so the next bind shows
                    // weiyu_icon_yinyue_ whatever the request's outcome.
                    AccountPrefs.storeValue(model.vid + "shenqu", "1");
                    FindTaskLauncher.deletePhoto(2, model.vid, leftCallback);//神曲
                    break;
                case R.id.weiyu_listen_middle_head_record_iv:
                    togglePlay();
                    break;
                case R.id.weiyu_listen_middle_head_iv:
                    // Integer.valueOf throws NumberFormatException for a non-numeric uid. A new
                    // callback is built for each tap.
                    FindTaskLauncher.loadProfile(Integer.valueOf(model.uid), new UserSpaceCallback(this, (Activity) context));//进入个人空间,传递uid
                    break;
                default:
                    break;
            }
        }

        /**
         * progressBar is assigned only in onResume2 and cleared by releaseProgressBar. Every use
         * checks it for null, so a detached listener keeps playback going without touching any
         * view.
         */
        public class VoicePlaybackListener extends KeepStatePlayerListener {
            private RoundProgressBar progressBar;
            /**
             * Registered once the clip is prepared, and unregistered when the player is cleared.
             */
            private ProximityController helper = new ProximityController((Activity) context, false);

            public VoicePlaybackListener(Object... vars) {
                super(vars);
            }

            public void releaseProgressBar() {
                progressBar = null;
            }

            @Override
            public void clearPlayer() {
                super.clearPlayer();
                helper.unregister();
                // After clearing, the shared PlayerManager is reset. If a bar is still attached,
                // it returns to zero and shows the play icon.
                PlayerManager.getInstance().reset();
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar.setImageResource(R.drawable.shuoshuo_iconplay);
                }
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                super.onPrepared(mp);
                helper.register();
                if (progressBar != null) {
                    // The stop icon appears only after preparation, so a tap before then still
                    // shows the play icon.
                    progressBar.setImageResource(R.drawable.shuoshuo_iconstop);
                }
            }

            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                super.onError(mp, what, extra);
                // Shows a short toast after the base handler has run.
                Toast.makeText(context, "语音播放错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResume2(Object... args) {
                LogHelper.info("updateArgs", "args= " + args);
                progressBar = (RoundProgressBar) args[0];
            }
        }

        /**
         * Copies player progress onto the attached bar, if there is one, and uses total as the
         * bar's maximum.
         */
        public class VoiceProgressHandler extends KeepStateProgressListener {
            RoundProgressBar progressBar;

            public VoiceProgressHandler(Object... vars) {
                super(vars);
            }

            public void resetProgress() {
                // Zeroes the bar before detaching it, so the recycled view starts empty.
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar = null;
                }
            }

            @Override
            public void onProgress(long total, long current) {
                super.onProgress(total, current);
                if (progressBar != null) {
                    // Both values are narrowed to int. For example, total 30000 with current 15000
                    // draws the bar half full.
                    progressBar.setMax((int) total);
                    progressBar.setProgress((int) current);
                }
            }

            @Override
            public void onResume3(Object... args) {
                progressBar = (RoundProgressBar) args[0];
            }
        }
    }
}
