/*
 * Drives a two-sided present card, where one side sends at once and the other collects a message.
 * Buttons flip the card between the two sides through cardFlipHelper. Both send buttons call the
 * same rank request with the present type, rank and callback, and differ only in the message text.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.view.View;
import android.widget.EditText;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.find.activity.anmin.CardFlipHelper;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.PresentInfo;

final class SendPresentClickListener implements View.OnClickListener {
    final CardFlipHelper cardFlipHelper;
    final PresentInfo presentInfo;
    final int rank;
    final BaseHttpTask callback;
    final EditText leaveWordInput;

    SendPresentClickListener(CardFlipHelper cardFlipHelper, PresentInfo presentInfo, int rank, BaseHttpTask callback, EditText leaveWordInput){
        this.cardFlipHelper = cardFlipHelper;
        this.presentInfo = presentInfo;
        this.rank = rank;
        this.callback = callback;
        this.leaveWordInput = leaveWordInput;
    }

    @Override
    public void onClick(View view) {
        // There is no default branch, so other ids do nothing.
        switch (view.getId()) {
            case R.id.send_with_word:

                // Flip arguments 1, 0, 90 turn to the message side; back uses 0, 0, -90 to return.
                cardFlipHelper.startFlip(1,0,90);
                break;
            case R.id.send:
                // Sending without a message passes an empty string as the word.
                SpaceRequests.startFetchRank(presentInfo.prtype, rank, "", callback);
                break;
            case R.id.back:
                cardFlipHelper.startFlip(0,0,-90);
                break;
            case R.id.leave_word:
                // The field text is read at click time, so an empty field sends the same word as
                // the plain send button.
                SpaceRequests.startFetchRank(presentInfo.prtype, rank, leaveWordInput.getText().toString(), callback);
                break;
        }
    }
}
