/*
 * Shows a voice message as a bar whose width grows with the clip's duration. One of two layouts is
 * chosen by direction. inflateLayout caches the background, play icon and time views in public
 * fields, and setChat relies on them. The style and background hooks send the body to
 * RelativeLayout overloads that are empty here.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;

public class VoiceChatView extends ChatMessageView {

    /**
     * Set by inflateLayout. setChat reads backgroundLayout and timeView2 without null checks.
     */
    public RelativeLayout backgroundLayout;
    public ImageView playIcon;
    public TextView timeView2;

    //实际上的最小的消息宽度是 maxWidth/2，每增加10秒会增加maxWidth/6的宽度
    public static  int maxWidth = (int) (130.0F * ScreenUtils.density);

	public VoiceChatView ( Context context, boolean inbound ) {
		super ( context, inbound );
	}

    protected RelativeLayout inflateLayout(Context context, boolean inbound) {
        RelativeLayout layout;
        // Inbound views use the left layout and outbound views the right one. Both must contain
        // all three ids below.
        if (inbound) {
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.chat_body_voice_left, this, false);
        } else {
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.chat_body_voice_right, this, false);
        }
        backgroundLayout = (RelativeLayout) layout.findViewById(R.id.background_layout);
        playIcon         = (ImageView)      layout.findViewById(R.id.iv_play);
        timeView2        = (TextView)       layout.findViewById(R.id.time_tv);
        return layout;
    }

    protected void applyBubbleBackground(RelativeLayout layout, boolean inbound, Resources res) {
    }

    @Override
    protected View createBodyView(Context context, boolean inbound) {
        return inflateLayout(context, inbound);
    }

    @Override
    protected void applyBodyStyle(View bodyView, boolean inbound, Resources res) {
        applyBodyStyle((RelativeLayout) bodyView, inbound, res);
    }

    protected void applyBodyStyle ( RelativeLayout bubbleView, boolean inbound, Resources res ) {
	}

    @Override
    protected void applyBubbleBackground ( View bodyView, boolean inbound, Resources res ) {
        applyBubbleBackground((RelativeLayout) bodyView, inbound, res);
    }

	@Override
	public void setChat ( AbstractChatMessage chat ) {
		this.setChat((VoiceMessage) chat);
	}

	public void setChat(VoiceMessage sessionMessage) {
		super.setChat ( sessionMessage );
        // The duration is shown followed by a double-quote character, for example 12".
        timeView2.setText(sessionMessage.getDuration() + "\"");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
        // The multiply happens before the integer division. At density 2.0, maxWidth is 260, so a
        // 30-second clip is 130 + 7800/60 = 260 pixels and a 0-second clip is 130. There is no
        // upper limit: a 120-second clip is 650 pixels.
        layoutParams.width = maxWidth/2 + maxWidth*sessionMessage.getDuration()/60;
        backgroundLayout.setLayoutParams(layoutParams);
    }
}
