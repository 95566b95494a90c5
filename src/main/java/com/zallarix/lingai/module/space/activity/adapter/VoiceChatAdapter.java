/*
 * Backs a chat-style list of RecordVoiceModel entries. Each model's direction (0, 1 or 2) chooses
 * both the list's view type and the layout that a VoiceChatHolder inflates. Its type (1000, 1001
 * or 1002) chooses what is shown: text, a voice bubble whose width follows the clip length, or a
 * user card with nick, age, place and points. The holder plays a slide-in animation once per
 * model. It also wires listeners that report voice taps to the adapter's Handler or open the
 * user's space from the card photo.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.Dimens.ScreenUtils;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.space.model.RecordVoiceModel;
import com.zallarix.lingai.view.gif.EmoticonTextView;

import java.util.ArrayList;

public class VoiceChatAdapter extends BaseAdapter {
    Context context;
    /**
     * Shared with callers through getModels; changes made there need notifyDataSetChanged before
     * they show.
     */
    private ArrayList models = new ArrayList();
    Handler handler;

    public VoiceChatAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public ArrayList getModels() {
        return models;
    }

    public void addModel(RecordVoiceModel model) {
        models.add(model);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The direction must be 0, 1 or 2. The list expects view types from 0 to
        // getViewTypeCount() - 1, and inflateItem builds a view only for these three values.
        return ((RecordVoiceModel) models.get(position)).direction;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RecordVoiceModel model = (RecordVoiceModel) models.get(i);
        VoiceChatHolder holder;
        // A recycled convertView always has the same view type as this position, so its holder
        // already has the views for this model's direction.
        if (convertView == null) {
            holder = new VoiceChatHolder();
            convertView = holder.inflateItem(model);
            convertView.setTag(holder);
        } else {
            holder = (VoiceChatHolder) convertView.getTag();
        }

        // Content is bound before the listeners, and both run on every call because the holder may
        // have shown another model.
        holder.bindContent(model);
        holder.bindClickListeners(model);
        return convertView;
    }

    /**
     * Holds the views of one inflated row. Which fields are set depends on the direction the row
     * was built for, so fields belonging to other directions stay null.
     */
    public class VoiceChatHolder {
        // outer adapter, for the listeners of this package
        final VoiceChatAdapter adapter = VoiceChatAdapter.this;
        public View rootView;
        public ImageView headIcon;
        public TextView timeText;

        public EmoticonTextView contentText;

        public View voiceLayout;
        public TextView voiceTimeText;
        public ImageView inputStateIcon;
        public ProgressBar progressBar;
        public ImageView stateIcon;

        public ImageView pushHeadIcon;
        public TextView pushNickText;
        public TextView pushAgeText;
        public TextView pushAddressText;
        public TextView pushPointText;

        private Animation slideAnimation;

        public View inflateItem(RecordVoiceModel model) {
            View v = null;
            // Directions 0 and 1 both find the text and voice views and hide the time text. Only
            // direction 1 also finds the progress bar and state icon that bindContent toggles by
            // updatestate. Direction 2 finds just the user card views.
            switch (model.direction) {
                case 0:
                    v = LayoutInflater.from(context).inflate(R.layout.list_voice_introduce_item_chat_from, null);
                    timeText = (TextView) v.findViewById(R.id.time_text);
                    timeText.setVisibility(View.GONE);
                    contentText = (EmoticonTextView) v.findViewById(R.id.content_text);
                    voiceLayout = v.findViewById(R.id.voice_layout);
                    voiceTimeText = (TextView) v.findViewById(R.id.voice_time_text);
                    inputStateIcon = (ImageView) v.findViewById(R.id.iv_input_state);
                    break;
                case 1:
                    v = LayoutInflater.from(context).inflate(R.layout.list_voice_introduce_initem_chat_to, null);
                    timeText = (TextView) v.findViewById(R.id.time_text);
                    timeText.setVisibility(View.GONE);
                    contentText = (EmoticonTextView) v.findViewById(R.id.content_text);
                    voiceLayout = v.findViewById(R.id.voice_layout);
                    voiceTimeText = (TextView) v.findViewById(R.id.voice_time_text);
                    inputStateIcon = (ImageView) v.findViewById(R.id.iv_input_state);

                    progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
                    stateIcon = (ImageView) v.findViewById(R.id.state_image);
                    break;
                case 2:
                    v = LayoutInflater.from(context).inflate(R.layout.list_voice_introduce_item_voice_chat_from, null);
                    pushHeadIcon = (ImageView) v.findViewById(R.id.iv_push_head);
                    pushNickText = (TextView) v.findViewById(R.id.tv_push_nick);
                    pushAgeText = (TextView) v.findViewById(R.id.tv_push_age);
                    pushAddressText = (TextView) v.findViewById(R.id.tv__push_adds);
                    pushPointText = (TextView) v.findViewById(R.id.tv_push_point);
                    break;
            }
            // Looked up for every direction. bindContent sets the head image only for directions 0
            // and 1, and rootView is the view the slide-in animation runs on.
            headIcon = (ImageView) v.findViewById(R.id.head_image);
            rootView = v.findViewById(R.id.chat_layout);
            return v;
        }

        /**
         * Shows the length in seconds with a trailing quote, e.g. 45 shows as 45". The width in
         * pixels is 130 × ScreenUtils.density × (0.5 + duration / 60.0), truncated to int. With
         * density 2, 0 s gives 130, 30 s gives 260 and 60 s gives 390; longer clips keep growing.
         */
        public void setVoiceDuration(int duration) {
            voiceTimeText.setText(duration + "\"");
            ViewGroup.LayoutParams layoutParams = voiceLayout.getLayoutParams();
            layoutParams.width = (int) (130.0F * ScreenUtils.density * (0.5 + duration / 60.0));
            voiceLayout.setLayoutParams(layoutParams);
        }

        public void bindContent(RecordVoiceModel model) {
            if (model == null) {
                return;
            }
            slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_voice);

            // Type 1000 shows only the text, and 1001 only the voice bubble sized by vl; both need
            // a row of direction 0 or 1, since direction 2 rows lack these views. Type 1002 fills
            // the user card, which exists only on direction 2 rows. Other types change nothing
            // here.
            switch (model.type) {
                case 1000:
                    voiceLayout.setVisibility(View.GONE);
                    voiceTimeText.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(model.body);
                    break;
                case 1001:
                    voiceLayout.setVisibility(View.VISIBLE);
                    voiceTimeText.setVisibility(View.VISIBLE);
                    setVoiceDuration(model.vl);
                    contentText.setVisibility(View.GONE);
                    break;
                case 1002:

                    // With no user, the card's name, age and address are cleared and the photo
                    // reset to the default, and only the points are shown.
                    if (model.user != null) {
                        pushNickText.setText(model.user.getName());
                        pushAgeText.setText(model.user.age + "岁");
                        pushAddressText.setText(model.user.province + model.user.city);
                        ImageUtils.displayImage(pushHeadIcon, model.user.photo);
                    } else {
                        pushNickText.setText("");
                        pushAgeText.setText("");
                        pushAddressText.setText("");
                        ImageUtils.displayImage(pushHeadIcon, null);
                    }
                    // Points are shown with their suffix whether or not a user is present, e.g.
                    // pushpoint 85 shows as 85分.
                    pushPointText.setText(model.pushpoint + "分");
                    break;
                default:
                    break;
            }

            // Each direction plays the slide-in only once, because animationstate is cleared after
            // starting; rebinding the same model while scrolling does not replay it.
            switch (model.direction) {
                case 0:
                    headIcon.setImageResource(R.drawable.img_secretary);
                    if (model.animationstate) {
                        rootView.setAnimation(slideAnimation);
                        slideAnimation.startNow();
                        model.animationstate = false;
                    }
                    break;
                case 1:
                    if (model.animationstate) {
                        rootView.setAnimation(slideAnimation);
                        slideAnimation.startNow();
                        model.animationstate = false;
                    }
                    // Direction 1 rows show the current account's photo. This needs the context to
                    // be an Activity whose application is a LingAiApplication.
                    ImageUtils.displayImage(headIcon, ((LingAiApplication) ((Activity) context).getApplication()).getAccount().photo);

                    // Upload state 1010 shows the progress bar, 1011 the state icon, and 1012
                    // neither. Any other value leaves both as the recycled row had them.
                    switch (model.updatestate) {
                        case 1010:
                            progressBar.setVisibility(View.VISIBLE);
                            stateIcon.setVisibility(View.GONE);
                            break;
                        case 1011:
                            progressBar.setVisibility(View.GONE);
                            stateIcon.setVisibility(View.VISIBLE);
                            break;
                        case 1012:
                            progressBar.setVisibility(View.GONE);
                            stateIcon.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 2:
                    if (model.animationstate) {
                        rootView.setAnimation(slideAnimation);
                        slideAnimation.startNow();
                        model.animationstate = false;
                    }
                    break;
            }
        }

        public void bindClickListeners(RecordVoiceModel model) {
            // Type 1001 voice bubbles get a VoiceClickListener, and type 1002 card photos get a
            // UserAvatarClickListener. Each listener is bound to this model, so a recycled row
            // acts on its current entry.
            switch (model.type) {
                case 1001:
                    voiceLayout.setOnClickListener(new VoiceClickListener(this, model));
                    break;
                case 1002:
                    pushHeadIcon.setOnClickListener(new UserAvatarClickListener(this, model));

                    break;
            }
        }
    }
}
