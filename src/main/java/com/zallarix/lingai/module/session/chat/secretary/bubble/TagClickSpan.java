/*
 * Clickable span that LinkedTextView attaches to each tag label; clicking a type 1 label starts
 * MemberServeActivity from the view's context, and any other type does nothing. Drawing keeps the
 * base styling but sets a fixed light color and removes the underline.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.lingai.module.space.activity.MemberServeActivity;

class TagClickSpan extends ClickableSpan {

    final LinkedTextView mTextView;
    final int type;

    TagClickSpan(LinkedTextView textView, int type) {
        mTextView = textView;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        switch (type){
            case 1:
                Intent intent = MemberServeActivity.newIntent(mTextView.getContext());
                mTextView.getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#D6F1F8"));
        ds.setUnderlineText(false);
    }

}
