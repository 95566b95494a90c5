package com.zallarix.lingai.module.space.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.module.space.model.RecordVoiceModel;

/**
 * Opens the space of the user shown on a push card.
 */
class UserAvatarClickListener implements View.OnClickListener {
    final RecordVoiceModel model;
    final VoiceChatAdapter.VoiceChatHolder holder;

    UserAvatarClickListener(VoiceChatAdapter.VoiceChatHolder holder, RecordVoiceModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The model's user may be null here, as bindContent tolerates; there is no space to open then.
        if (this.model.user == null) {
            return;
        }
        UserSpaceActivity.startUserSpace(this.holder.adapter.context, this.model.user.getId());
    }
}
