/*
 * Shows voice posts as rows with title, avatar, nickname, a play button with round progress, and
 * three action buttons. Each row's VoiceItemHolder is its own click listener and owns one like
 * callback and one callback for the left action. Playback goes through PlayerManager:
 * togglePlayback starts or cancels a clip and stores the new playback and progress callbacks in
 * the play button's tag. On every bind, rebindPlayback detaches the old callbacks from that
 * recycled button and hands the button to the player's current callbacks, so a clip that keeps
 * playing can drive whichever row now shows its url.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.common.proximity.ProximityController;
import com.zallarix.lingai.module.find.activity.WeiYuVoiceActivity;
import com.zallarix.lingai.module.find.model.WYPersonvoiceModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.player.KeepStatePlayerListener;
import com.zallarix.lingai.player.KeepStateProgressListener;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.view.RoundProgressBar;
import com.zallarix.lingai.view.imageview.ScaleImageView;

public class WeiYuVoiceAdapter extends BaseListAdapter {
    
    /**
     * Read once in the constructor; its wyid builds the preference keys for the liked and selected
     * flags.
     */
    private Account currentAccount;

    public WeiYuVoiceAdapter(Activity context) {
        super(context);
        LingAiApplication.getInstance();
        currentAccount = LingAiApplication.getCurrentAccount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WYPersonvoiceModel model = (WYPersonvoiceModel) items.get(position);
        VoiceItemHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weiyu_voice_item_view, null);
            holder = new VoiceItemHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (VoiceItemHolder) convertView.getTag();
        }
        // Listeners are set on every bind; the holder itself handles all clicks and reads its
        // current model.
        holder.bindClickListeners();
        holder.bind(model);
        return convertView;
    }
    
    class VoiceItemHolder implements View.OnClickListener {
        
        /**
         * Lets the result callbacks redraw the list and reach its context.
         */
        final WeiYuVoiceAdapter adapter = WeiYuVoiceAdapter.this;

        /**
         * One callback of each kind per holder, created with it; they read holder.model when they
         * fire.
         */
        BaseHttpTask likeCallback = new LikeCallback(this, (Activity) context);
        BaseHttpTask godCallback = new GodCallback(this, (Activity) context);
     
        
        /**
         * Model shown by this row, replaced on each bind.
         */
        WYPersonvoiceModel model;
        
        TextView titleText;
        ImageView openIcon;
        ScaleImageView headImage;
        TextView nickText;
        RoundProgressBar recordButton;
        TextView recordLengthText;
        RelativeLayout leftLayout;
        TextView leftText;
        ImageView leftIcon;
        RelativeLayout middleLayout;
        TextView middleText;
        ImageView middleIcon;
        LinearLayout  rightLayout;
        ImageView rightIcon;

        /**
         * The tag holds {playback, progress} callbacks from an earlier play on this button;
         * detaching them stops them from updating a row that now shows another post.
         */
        private void rebindPlayback() {
            
            if (recordButton.getTag() != null) {
                Object[] oldCallbacks = (Object[]) recordButton.getTag();
                ((VoiceItemHolder.VoicePlaybackCallback) oldCallbacks[0]).detach();
                ((VoiceItemHolder.VoiceProgressCallback) oldCallbacks[1]).reset();
            }
            // Only a VoicePlaybackCallback can take the button; resumeIfOwner gets this row's url
            // and an args array whose first element is the button, which onResume2 reads as
            // args[0].
            MediaPlayerManager.PlaybackCallback pbCallback = PlayerManager.requestFocus().getCallback();
            if (pbCallback != null && pbCallback instanceof VoicePlaybackCallback) {
                ((VoicePlaybackCallback) pbCallback).resumeIfOwner(model.url, new Object[]{recordButton});
            }
            // Same step for the progress callback, whose onResume3 also reads the button as
            // args[0].
            ProgressListener pgCallback = PlayerManager.requestFocus().getProgressListener();
            if (pgCallback != null && pgCallback instanceof VoiceProgressCallback) {
                ((VoiceProgressCallback) pgCallback).resumeIfOwner(model.url, new Object[]{recordButton});
            }
        }
        
        private void togglePlayback() {
            // Tapping the row whose url is already with the player cancels it.
            if (PlayerManager.requestFocus().isOwner(model.url)) {
                PlayerManager.requestFocus().cancelPlayback();
            }
            else {
                VoicePlaybackCallback playbackCallback = new VoicePlaybackCallback(recordButton);
                // Otherwise fresh callbacks are bound to this button and kept in its tag before
                // play starts, so a later rebind can detach them.
                VoiceProgressCallback progressCallback = new VoiceProgressCallback(recordButton);
                recordButton.setTag(new Object[] { playbackCallback, progressCallback });
                // The url is passed as both of the first two arguments.
                PlayerManager.requestFocus().play(model.url, model.url, playbackCallback, progressCallback);
            }
        }
        
        void bindClickListeners() {
            titleText.setOnClickListener(this);
            headImage.setOnClickListener(this);
            
            recordButton.setOnClickListener(this);
           
            leftLayout.setOnClickListener(this);
            middleLayout.setOnClickListener(this);
            rightLayout.setOnClickListener(this);
        }
        
        /**
         * Run once per inflated view; the fields stay valid for every later bind of that view.
         */
        void findViews(View view) {
            
            titleText = (TextView) view.findViewById(R.id.weiyu_voice_top_title_tv);
            openIcon = (ImageView) view.findViewById(R.id.weiyu_voice_top_open_iv);
            headImage = (ScaleImageView) view.findViewById(R.id.weiyu_voice_middle_head_iv);
            nickText = (TextView) view.findViewById(R.id.weiyu_voice_middle_head_nick_tv);
            recordButton = (RoundProgressBar) view.findViewById(R.id.weiyu_voice_middle_head_record_iv);
            recordLengthText = (TextView) view.findViewById(R.id.weiyu_voice_middle_head_record_long_tv);
            leftLayout = (RelativeLayout) view.findViewById(R.id.weiyu_voice_item_bottom_left_layout);
            leftText = (TextView)view.findViewById(R.id.weiyu_voice_item_bottom_left_tv);
            leftIcon = (ImageView)view.findViewById(R.id.weiyu_voice_item_bottom_left_iv);
            middleLayout = (RelativeLayout) view.findViewById(R.id.weiyu_voice_item_bottom_middle_layout);
            middleIcon =  (ImageView) view.findViewById(R.id.weiyu_voice_item_bottom_middle_iv);
            middleText = (TextView) view.findViewById(R.id.weiyu_voice_item_bottom_middle_tv);
            rightLayout = (LinearLayout) view.findViewById(R.id.weiyu_voice_item_bottom_right_layout);
            rightIcon = (ImageView) view.findViewById(R.id.weiyu_voice_item_bottom_right_iv);
        }

        void bind(WYPersonvoiceModel model) {
            this.model = model;
            // pub equal to 1 hides the open icon, and any other value shows it.
            openIcon.setVisibility(model.pub == 1 ? View.GONE : View.VISIBLE);
            nickText.setText(model.name);
            titleText.setText(model.title);
            //语音时长
            recordLengthText.setText(model.vlong + "''");
            ImageUtils.displayImageWithPlaceholder(headImage, model.photoUrl, R.drawable.default_head_photo, R.drawable.default_head_photo);
            leftText.setText(""+model.godnum);
            
            //0为没点过,1保存了最新的
            String shenqu = AccountPrefs.getStoredValue(model.vid + currentAccount.getWyid() + "shenqu");
            String zan = AccountPrefs.getStoredValue(model.vid + currentAccount.getWyid()+ "zan");

            leftIcon.setImageResource((shenqu == null || shenqu.equals("0"))
                    ? R.drawable.weiyu_icon_yinyue : R.drawable.weiyu_icon_yinyue_);
            // 赞
            middleIcon.setImageResource((zan == null || zan.equals("0"))
                    ? R.drawable.weiyu_icon_zan : R.drawable.weiyu_icon_zan_);
            // The middle count shows model.up, while LikeCallback raises model.upnum.
            middleText.setText(""+model.up);
            rightIcon.setImageResource(R.drawable.btn_trends_more);
            
            // The play icon is reset first, so a recycled button shows play unless a resumed
            // callback changes it.
            recordButton.setImageResource(R.drawable.shuoshuo_iconplay);
            //需要在这里检查一下原来的播放状态
            rebindPlayback();
        }
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weiyu_voice_middle_head_record_iv: {
                    togglePlayback();
                    break;
                }
                case R.id.weiyu_voice_item_bottom_left_layout: {
                    // The flag is stored before the request is sent, so the next bind shows the
                    // alternate icon whatever the result; the request uses code 2 and godCallback.
                    AccountPrefs.storeValue(model.vid + currentAccount.getWyid() + "shenqu", "1");
                    FindTaskLauncher.deletePhoto(2, model.vid, godCallback);
                    break;
                }
                case R.id.weiyu_voice_item_bottom_middle_layout: {
                    // Same order as the left action, with code 3 and the like callback.
                    AccountPrefs.storeValue(model.vid + currentAccount.getWyid() + "zan", "1");
                  //赞+1
                    FindTaskLauncher.deletePhoto(3, model.vid, likeCallback);
                    break;
                }
                case R.id.weiyu_voice_item_bottom_right_layout:
                  ((WeiYuVoiceActivity)context).showMoreMenu(model);
                    break;
                default:
                    break;
            }
        }
        
        /**
         * Playback listener that drives the row's button while a clip plays and handles the
         * proximity controller.
         */
        public class VoicePlaybackCallback extends KeepStatePlayerListener {

            private RoundProgressBar progressBar;
            private ProximityController audioHelper;

            public VoicePlaybackCallback(Object... args) {
                super(args);
                // Each callback gets its own controller, registered when the clip is prepared and
                // unregistered on clearPlayer.
                audioHelper = new ProximityController((Activity) context, false);
            }

            /**
             * Resets the player state, releases the controller and, if a button is still attached,
             * sets it back to zero progress and the play icon.
             */
            @Override
            public void clearPlayer() {
                super.clearPlayer();
                audioHelper.unregister();
                PlayerManager.requestFocus().clear();

                if (progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar.setImageResource(R.drawable.shuoshuo_iconplay);
                }
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                super.onPrepared(mp);
                // The stop icon marks the button as playing once the clip is ready.
                audioHelper.register();
                if (progressBar != null) {
                    progressBar.setImageResource(R.drawable.shuoshuo_iconstop);
                }
            }

            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                super.onError(mp, what, extra);
                Toast.makeText(context, "语音播放错误", 1000).show();
            }

            @Override
            public void onResume2(Object... args) {
                LogHelper.info("updateArgs","args= " + args);
                // The first argument must be the RoundProgressBar of the row that now shows this
                // url.
                progressBar = (RoundProgressBar)args[0];
            }

            /**
             * Drops the button so later events no longer touch a recycled row.
             */
            public void detach() {
                progressBar = null;
            }
            
        }
        
        public class VoiceProgressCallback extends KeepStateProgressListener {
            
            RoundProgressBar progressBar;

            public VoiceProgressCallback(Object... args) {
                super(args);
            }
            
            /**
             * Clears progress on the attached button and drops it, as detach does for the playback
             * callback.
             */
            public void reset() {
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar = null;
                }
            }
            
            @Override
            public void onProgress(long max, long progress) {
                super.onProgress(max, progress);
                if (progressBar != null) {
                    // Player values are cast from long to int for the progress bar.
                    progressBar.setMax((int) max);
                    progressBar.setProgress((int) progress);
                }
            }

            @Override
            public void onResume3(Object... args) {
                // The first argument must be the row's RoundProgressBar, as in onResume2.
                progressBar = (RoundProgressBar) args[0];
            }
        }
    }
}
