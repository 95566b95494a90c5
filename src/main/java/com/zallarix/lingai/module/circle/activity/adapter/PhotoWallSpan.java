/*
 * Clickable text span that opens the photo wall from the owning adapter's context.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.lingai.module.find.activity.PhotoWallActivity;

class PhotoWallSpan extends ClickableSpan
{
    final TrendsAdapter owner;
    
    PhotoWallSpan(final TrendsAdapter owner) {
        this.owner = owner;
    }
    
    /**
     * Started from a plain Intent with no extras.
     */
    public void onClick(final View view) {
        this.owner.context.startActivity(new Intent(this.owner.context, PhotoWallActivity.class));
    }
    
    public void updateDrawState(final TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Keeps the default link styling from the superclass but drops the underline.
        textPaint.setUnderlineText(false);
    }
}
