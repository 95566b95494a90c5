/*
 * Forwards taps on a voice bubble to the adapter's Handler as a message with what 200 and the
 * tapped RecordVoiceModel as obj.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.os.Message;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.model.RecordVoiceModel;

class VoiceClickListener implements View.OnClickListener {
    final RecordVoiceModel model;
    final VoiceChatAdapter.VoiceChatHolder holder;

    VoiceClickListener(VoiceChatAdapter.VoiceChatHolder holder, RecordVoiceModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Message msg;
        // Only clicks from the view with id voice_layout send a message; clicks from any other
        // view are ignored.
        switch (v.getId()) {
            case R.id.voice_layout:
                msg = new Message();
                msg.obj = this.model;
                msg.what = 200;
                this.holder.adapter.handler.sendMessage(msg);
                break;
        }
    }
}
