/*
 * Backs a list of voice wall posts. Each row shows the poster's avatar, name, age and level badge,
 * a like count and a round play button. getView reuses rows through ViewHolder, which rebinds the
 * model at the position, reconnects playback state and sets fresh click listeners each time.
 * Playback goes through the PlayerManager singleton. Each play creates a PlayerCallback and
 * ProgressCallback pair and keeps it in the progress bar's tag, and a recycled row showing the
 * clip that is still playing points those listeners back at its own bar.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.proximity.ProximityController;
import com.zallarix.lingai.module.find.model.VoiceWallModel;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.player.KeepStatePlayerListener;
import com.zallarix.lingai.player.KeepStateProgressListener;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.view.RoundProgressBar;
import com.zallarix.lingai.view.imageview.ScaleImageView;
import com.zallarix.stats.Analytics;

import java.util.ArrayList;

/**
 * 说说列表适配器
 */
public class VoiceWallAdapter extends BaseAdapter {
    private Activity activity;
    protected LayoutInflater inflater;
    /**
     * Each element must be a VoiceWallModel, because bind casts every item it shows.
     */
    private ArrayList items;
    Dialog loadingDialog;

    /**
     * ARGB colors for the like count text: the first when the post is liked, the second otherwise.
     */
    private int likedColor, unlikedColor;

    public VoiceWallAdapter(Activity context) {
        activity = context;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList();
        likedColor = 0xFFF25A55;
        unlikedColor = 0xFF7A7A7A;
    }

    public void dismissDialog(){
        DialogUtils.dismissDialog(loadingDialog);
    }

    /**
     * Stores the caller's list itself, so a later appendItems also adds to that caller-owned list.
     */
    public void setItems(ArrayList list) {
        items = list;
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Adds to whichever list is current, including one handed in by setItems.
     */
    public void appendItems(ArrayList list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift when items are replaced or inserted.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent, and its holder is kept in the view's tag so
        // later recycles skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_voice_wall, null);
            holder = new ViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every call rebinds and installs new listeners, so a recycled view never keeps the
        // previous position's model.
        holder.bind(position);
        holder.setListeners(position);
        return view;
    }

    public class ViewHolder {

        /**
         * Lets the listener and callback classes reach notifyDataSetChanged through
         * holder.adapter.
         */
        final VoiceWallAdapter adapter = VoiceWallAdapter.this;

        ScaleImageView headImage;
        TextView nameText, ageText, laudNumText;
        RoundProgressBar progressBar;
        ImageView laudIcon, levelIcon;
        View zanView, itemView, bottomView;

        /**
         * bind rewrites model and user each time. Listeners, LaudCallback and AvatarLoader read
         * them when they run, not when they are created.
         */
        VoiceWallModel model;
        User user;

        /**
         * Created once per holder and shared by every like sent from this row, whatever position
         * it is bound to.
         */
        BaseHttpTask laudCallback = new LaudCallback(this,activity);

        private void reportPlay() {
            Analytics.onEvent(LingAiApplication.getInstance2(), "count_voice_wall_play");
        }

        void openUserSpace(User user) {
            if (user == null) {
                return;
            }
            UserSpaceActivity.startUserSpace(activity, user.getId());
        }

        /**
         * First detaches the callbacks that a previous clip left on this bar: tag[0] is the
         * PlayerCallback and tag[1] is the ProgressCallback, as set in togglePlay. Then, if the
         * manager's current listeners are of this adapter's types, each is handed this bar through
         * resumeIfOwner with this clip's src.
         */
        private void attachPlayback(VoiceWallModel voice) {
            if (progressBar.getTag() != null) {
                Object[] tag = (Object[]) progressBar.getTag();
                ((PlayerCallback) tag[0]).detachProgressBar();
                ((ProgressCallback) tag[1]).resetProgress();
            }
            MediaPlayerManager.PlaybackCallback playbackCallback = PlayerManager.getInstance().getPlaybackCallback();
            if (playbackCallback != null && playbackCallback instanceof PlayerCallback) {
                ((PlayerCallback) playbackCallback).resumeIfOwner(voice.getSrc(), progressBar);
            }

            ProgressListener progressListener = PlayerManager.getInstance().getProgressListener();
            if (progressListener != null && progressListener instanceof ProgressCallback) {
                ((ProgressCallback) progressListener).resumeIfOwner(voice.getSrc(), progressBar);
            }
        }

        /**
         * If the manager already owns this src, the tap cancels playback. Otherwise new callbacks
         * are built around this row's bar, kept in its tag, played with the src as both key and
         * source, and the play is counted.
         */
        void togglePlay(VoiceWallModel voice) {
            if (PlayerManager.getInstance().isOwner(voice.getSrc())) {
                PlayerManager.getInstance().cancelPlayback();
            } else {
                PlayerCallback callback = new PlayerCallback(progressBar);
                ProgressCallback progress = new ProgressCallback(progressBar);
                // Keeping the pair in the tag lets attachPlayback detach them when this row is
                // rebound to another clip.
                progressBar.setTag(new Object[]{callback, progress});
                PlayerManager.getInstance().play(voice.getSrc(), voice.getSrc(), callback, progress);

                reportPlay();
            }
        }

        @SuppressWarnings("unchecked")
        void bind(int position) {
            model = (VoiceWallModel) items.get(position);
            // Only the last row shows the bottom spacer; for example, with 5 items, position 4
            // shows it and positions 0 to 3 hide it.
            if (position == items.size() - 1) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
            user = model.user;
            // Level 14 and above gets the gender badge and name color, with gender 0 using the
            // male style. A null user skips this, and the head, name and age are then
            // reset.
            if (user != null && user.level >= 14) {
                if (user.gender == 0) {
                    levelIcon.setBackgroundResource(R.drawable.svip_male);
                    nameText.setTextColor(activity.getResources().getColor(R.color.male_name_color));
                } else {
                    levelIcon.setBackgroundResource(R.drawable.svip_female);
                    nameText.setTextColor(activity.getResources().getColor(R.color.female_name_color));
                }
                levelIcon.setVisibility(View.VISIBLE);
            } else {
                levelIcon.setVisibility(View.GONE);
                nameText.setTextColor(Color.parseColor("#495784"));
            }
            //加载头像
            if (user != null) {
                // Posted to the view's queue, so the avatar loads after this bind returns and uses
                // whichever user the holder has when it runs.
                headImage.post(new AvatarLoader(this));
                nameText.setText(user.getName());
                ageText.setText(user.age + "岁");
            } else {
                headImage.setImageResource(R.drawable.default_head_photo);
                nameText.setText("");
                ageText.setText("");
            }
            // Concatenating with "" turns the int count into text.
            laudNumText.setText("" + model.laudnum);
            // When haslaud is 1, the filled heart and the liked color are used; any other value
            // gives the outline and the grey color.
            if (model.haslaud == 1) {
                laudIcon.setImageResource(R.drawable.icon_like_heart);
                laudNumText.setTextColor(likedColor);
            } else {
                laudIcon.setImageResource(R.drawable.icon_like_border);
                laudNumText.setTextColor(unlikedColor);
            }

            // The row starts with the play icon; only PlayerCallback.onPrepared switches it to the
            // stop icon.
            progressBar.setImageResource(R.drawable.shuoshuo_iconplay);

            attachPlayback(model);
        }

        void initViews(View view) {
            itemView = view.findViewById(R.id.item_view);
            headImage = (ScaleImageView) view.findViewById(R.id.head_image);
            headImage.setCornerRadius(R.dimen.corner_radius_head_tips);
            nameText = (TextView) view.findViewById(R.id.user_name_text);
            ageText = (TextView) view.findViewById(R.id.user_age_text);
            progressBar = (RoundProgressBar) view.findViewById(R.id.iv_input_state);
            zanView = view.findViewById(R.id.voice_zan_view);
            laudNumText = (TextView) view.findViewById(R.id.voice_laud_num_text);
            laudIcon = (ImageView) view.findViewById(R.id.voice_laud_num_image);
            levelIcon = (ImageView) view.findViewById(R.id.imageview_head_level);
            bottomView = view.findViewById(R.id.bottom_view);
        }

        /**
         * The listeners keep the holder, not the position, so a click acts on the model bound at
         * click time.
         */
        void setListeners(final int position) {

            zanView.setOnClickListener(new LikeClickListener(ViewHolder.this));

            itemView.setOnClickListener(new ItemViewClickListener(ViewHolder.this));
            //点击头像、昵称，进入个人空间
            headImage.setOnClickListener(new HeadClickListener(ViewHolder.this));

            nameText.setOnClickListener(new NameClickListener(ViewHolder.this));

            progressBar.setOnClickListener(new PlayClickListener(ViewHolder.this));
        }
    }

    /**
     * Sets the max and progress of the attached bar on each progress tick. resetProgress zeroes
     * the bar and lets it go when the row is recycled.
     */
    public class ProgressCallback extends KeepStateProgressListener {

        RoundProgressBar progressBar;

        /**
         * The params are passed to KeepStateProgressListener and come back through
         * onResume3, where params[0] is the progress bar.
         */
        public ProgressCallback(Object... params) {
            super(params);
        }

        public void resetProgress() {
            if (progressBar != null) {
                progressBar.setProgress(0);
                // With the field cleared, later onProgress calls no longer draw on a bar that now
                // shows another clip.
                progressBar = null;
            }
        }

        @Override
        public void onProgress(long duration, long time) {
            super.onProgress(duration, time);
            if (progressBar != null) {
                // For example, duration 15000 with time 3000 fills one fifth of the ring. Both
                // longs are cast to int.
                progressBar.setMax((int) duration);
                progressBar.setProgress((int) time);
            }
        }

        @Override
        public void onResume3(Object... params) {
            progressBar = (RoundProgressBar) params[0];
        }
    }

    /**
     * Ties one playback to a bar and a ProximityController. The controller is registered when the
     * player is prepared and unregistered when the player is cleared, and the bar's icon moves
     * between play and stop.
     */
    public class PlayerCallback extends KeepStatePlayerListener {

        private ProximityController loader;
        private RoundProgressBar progressBar;

        public PlayerCallback(Object... params) {
            super(params);
            loader = new ProximityController(activity, false);
        }

        /**
         * Unregisters the proximity controller and releases playback in the manager. Then, if a
         * bar is still attached, its progress is set to 0 and its play icon is restored.
         */
        @Override
        public void clearPlayer() {
            super.clearPlayer();
            loader.unregister();
            PlayerManager.getInstance().releasePlayback();
            if (progressBar != null) {
                progressBar.setProgress(0);
                progressBar.setImageResource(R.drawable.shuoshuo_iconplay);
            }
        }

        @Override
        public void onPrepared(MediaPlayer player) {
            super.onPrepared(player);
            // Registered only once playback is prepared, matching the unregister in clearPlayer.
            loader.register();
            LogHelper.info("onPrepared", "validate progressBar= " + progressBar);

            if (progressBar != null) {
                progressBar.setImageResource(R.drawable.shuoshuo_iconstop);
            }
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            // Adds a short toast over the base class's error handling.
            super.onError(mp, what, extra);
            Toast.makeText(activity,"语音播放错误",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResume2(Object... params) {
            // The progress bar arrives as params[0] when the keep-state listener is resumed.
            progressBar = (RoundProgressBar) params[0];
        }

        public void detachProgressBar() {
            // Called from attachPlayback so a recycled row's bar no longer follows this clip.
            progressBar = null;
        }
    }

}
