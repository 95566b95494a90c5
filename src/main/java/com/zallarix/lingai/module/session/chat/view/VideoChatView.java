/*
 * Shows a video message as a thumbnail with a text label, inflated from chat_body_video. The style
 * and background hooks are cast to RelativeLayout and sent to overloads that are empty here.
 * Subclasses can style the bubble by overriding those overloads. setChat looks up the thumbnail
 * and label views on each bind instead of caching them.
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
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.VideoMessage;

public class VideoChatView extends ChatMessageView {

    public VideoChatView(Context context, boolean inbound) {
        super(context, inbound);
    }

    protected RelativeLayout inflateLayout(Context context, boolean inbound) {
        // This view is passed as the parent only so that layout params are generated; the layout
        // is not attached here.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.chat_body_video, this, false);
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

    protected void applyBodyStyle(RelativeLayout bubbleView, boolean inbound, Resources res) {
    }

    @Override
    protected void applyBubbleBackground(View bodyView, boolean inbound, Resources res) {
        applyBubbleBackground((RelativeLayout) bodyView, inbound, res);
    }

    @Override
    public void setChat(AbstractChatMessage chat) {
        this.setChat((com.zallarix.lingai.module.session.chat.message.VideoMessage) chat);
    }

    public void setChat(VideoMessage videoMessage) {
        super.setChat(videoMessage);
        // The lookups run on each bind, so chat_body_video must contain iv_video and tv_time.
        ImageView imageView = (ImageView) ((RelativeLayout) bodyView).findViewById(R.id.iv_video);
        TextView timeView = (TextView) ((RelativeLayout) bodyView).findViewById(R.id.tv_time);
        // The same loading drawable is passed for both drawable arguments.
        ImageUtils.displayImageWithPlaceholder(imageView, videoMessage.getThumbUrl(), R.drawable.bg_img_loading_square, R.drawable.bg_img_loading_square);
        // The label shows the message's getUrl value followed by a double-quote character.
        timeView.setText(videoMessage.getUrl() + "\"");
    }
}
