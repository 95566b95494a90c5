/*
 * Shows a secretary text message in a text bubble and turns inline tags of the form [/label&type]
 * into clickable labels. applyLinks strips each tag down to its label, records where the label
 * lands in the rewritten text, then attaches a TagClickSpan per label and a TagTouchListener that
 * maps touches to those spans. layoutBody is routed to applyTextStyle, which widens the horizontal
 * padding and caps the width to the screen.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.Dimens;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryTextMessage;

import java.util.ArrayList;
import java.util.List;

public class LinkedTextView extends BaseSecretaryView {
    public LinkedTextView(Context context) {
        super(context,true);
    }

    public TextView createTextView(Context context,boolean isIncoming){
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.chat_body_text,null);
        return textView;
    }

    protected void applyTextStyle(TextView tvContent,boolean isIncoming,Resources res){
        // Calls the base layoutBody explicitly; calling this.layoutBody here would loop back into
        // this method forever.
        super.layoutBody(tvContent,isIncoming,res);
        int sp = res.getDimensionPixelOffset(R.dimen.chat_body_padding_start_wide);
        int ep = res.getDimensionPixelOffset(R.dimen.chat_body_padding_end_wide);
        // Top and bottom keep whatever the base pass set; only start and end are replaced with the
        // wide dimensions.
        int top = tvContent.getPaddingTop();
        int bottom = tvContent.getPaddingBottom();
        tvContent.setMaxWidth((int) Dimens.ScreenUtils.getScreenWidth() - res.getDimensionPixelOffset(R.dimen.chat_body_margin));
        if(isIncoming){
            tvContent.setPadding(sp,top,ep,bottom);
        }else{
            tvContent.setPadding(ep,top,sp,bottom);
        }
    }

    public void applyLinks(String targetText, TextView textView) {
        // A null text returns before anything is set, so the view keeps its previous text and
        // touch listener.
        if (targetText == null) {
            return;
        }
        //添加tag标签
        int from = -1;
        List<LinkRange> tagList = new ArrayList<LinkRange>();
        // Each search resumes one past the previous tag start, which stays valid because the text
        // up to there is already rewritten. Example: "Open [/VIP&1] now" gives from=5 and ] at
        // i=12, splits "VIP&1" into VIP and 1, rewrites the text to "Open VIP now" and records
        // type 1 over 5..8.
        while ((from = targetText.indexOf("[/", from + 1)) >= 0) {
            int i = targetText.indexOf("]", from);
            // A tag with no closing bracket ends parsing; it and any later tags stay as raw text.
            if (i < 0) {
                break;
            }
            String[] tagStrs = targetText.substring(from + 2, i).split("&");
            // Tags without a type after &, such as [/VIP] or [/VIP&], stay untouched; parts after
            // the second are ignored.
            if (tagStrs.length >= 2) {
                int type;

                try {
                    type = Integer.valueOf(tagStrs[1]);
                }catch (NumberFormatException e){
                    // A non-numeric type leaves that tag in place as raw text.
                    continue;
                }
                targetText = targetText.substring(0, from) + targetText.substring(from + 2, from + 2 + tagStrs[0].length()) + targetText.substring(i + 1, targetText.length());
                LinkRange range = new LinkRange();
                range.type = type;
                range.start = from;
                range.end = from + tagStrs[0].length();
                tagList.add(range);
            }
        }

        SpannableString sp = new SpannableString(targetText);
        for(int i=0;i<tagList.size();i++) {
            int type = tagList.get(i).type;
            // Ranges are end-exclusive offsets into the rewritten text, so they line up with the
            // characters of sp.
            sp.setSpan(new TagClickSpan(this,type), tagList.get(i).start, tagList.get(i).end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(sp);
        textView.setOnTouchListener(new TagTouchListener(this));
    }

    @Override
    public View createBodyView(Context context, boolean isIncoming) {
        return createTextView(context,isIncoming);
    }

    @Override
    protected void applyBodyStyle(View body, boolean isIncoming, Resources res) {
        applyStyle((TextView) body,isIncoming,res);
    }

    protected void applyStyle(TextView body,boolean isIncoming,Resources res){
        applyWidePadding(body,isIncoming,res);
    }

    @Override
    protected void layoutBody(View body, boolean isIncoming, Resources res) {
        applyTextStyle((TextView) body,isIncoming,res);
    }

    @Override
    public void setChat(AbstractChatMessage chat) {
        setChat((SecretaryTextMessage)chat);
    }

    @Override
    public void setChat(SecretaryMessage chat) {
        setChat((SecretaryTextMessage) chat);
    }

    public void setChat(SecretaryTextMessage chat) {
        super.setChat(chat);
        // The cast succeeds only while bodyView holds a TextView, as createBodyView produces here;
        // link parsing runs after the base class has taken the message.
        TextView textView = (TextView)bodyView;
        applyLinks(chat.getText(),textView);
    }

    class LinkRange{
        int type;
        int start;
        int end;
    }

}
