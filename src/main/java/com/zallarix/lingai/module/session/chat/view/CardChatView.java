/*
 * Shows a titled message as a card. The body comes from one of two layouts, chosen by the inbound
 * flag. createBodyView inflates it and caches the icon and four text views in fields. setChat then
 * fills those fields from the message's getters, so the body must be created before any message is
 * bound. Subclasses only choose the direction.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TitledMessage;

public abstract class CardChatView extends ChatMessageView {

    /**
     * Set once by inflateLayout. setChat dereferences all five fields without null checks.
     */
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView descView;
    protected TextView detailView;
    protected TextView nameView;

    public CardChatView(Context context, boolean inbound) {
        super(context, inbound);
    }

    protected RelativeLayout inflateLayout(Context context, boolean inbound) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inbound views use list_item_msg_in and outbound views use list_item_msg_out. Both
        // layouts must contain all five ids looked up below, or the matching field stays null and
        // setChat fails.
        int layoutId = inbound ? R.layout.list_item_msg_in : R.layout.list_item_msg_out;
        // This view is passed as the parent only so that layout params are generated; the layout
        // is not attached here.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, this, false);
        iconView = (ImageView) layout.findViewById(R.id.iv_icon);
        titleView = (TextView) layout.findViewById(R.id.tv_title);
        descView = (TextView) layout.findViewById(R.id.tv_desc);
        detailView = (TextView) layout.findViewById(R.id.tv_detail);
        nameView = (TextView) layout.findViewById(R.id.tv_name);
        return layout;
    }

    @Override
    protected View createBodyView(Context context, boolean inbound) {
        return inflateLayout(context, inbound);
    }

    @Override
    public void setChat(AbstractChatMessage chat) {
        // Any message that is not a TitledMessage causes a ClassCastException here.
        this.setChat((TitledMessage) chat);
    }

    /**
     * Empty title, description and name clear the previous text, so a recycled view never shows
     * old values. Detail is hidden when empty, and the icon falls back to a fixed drawable.
     */
    public void setChat(TitledMessage sessionMessage) {
        // The base class binds first, then this method fills the card's own views.
        super.setChat(sessionMessage);
        String title = sessionMessage.getHeadline();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        String description = sessionMessage.getBody();
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
        } else {
            descView.setText("");
        }
        // The detail view is the only one that changes visibility, so a later non-empty detail
        // must set it back to VISIBLE.
        String detail = sessionMessage.getStatusText();
        if (!TextUtils.isEmpty(detail)) {
            detailView.setText(detail);
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
        String name = sessionMessage.getExtraText();
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            nameView.setText("");
        }
        // The icon URL comes from getDetailText, while the detail line above comes from
        // getStatusText.
        String url = sessionMessage.getDetailText();
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.displayImage(iconView, url);
        } else {
            iconView.setImageResource(R.drawable.icon_contact_secretary);
        }
    }
}
