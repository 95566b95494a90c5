/*
 * Base for bubbles that show a sender message: a title from the sender name, a description from
 * the content, and the sender's photo and name. inflateLayout picks the incoming or outgoing
 * list-item layout and caches four child views that setChat fills; subclasses reach these
 * protected fields, as the icon-less variants do with iconView. All setChat overloads narrow to
 * SenderMessage.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SenderMessage;

public abstract class SecretaryListItemView extends BaseSecretaryView {
    protected TextView titleView;
    protected TextView descView;
    protected ImageView iconView;
    protected TextView nameView;
    public SecretaryListItemView(Context context,boolean isIncoming) {
        super(context, isIncoming);
    }

    protected RelativeLayout inflateLayout(Context context, boolean isIncoming) {
        // Both layouts must contain the four ids looked up below, or findViewById leaves the
        // matching field null.
        int layoutId = isIncoming?R.layout.list_item_msg_in:R.layout.list_item_msg_out;
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId,this,false);
        titleView = (TextView)root.findViewById(R.id.tv_title);
        iconView = (ImageView)root.findViewById(R.id.iv_icon);
        nameView = (TextView)root.findViewById(R.id.tv_name);
        descView = (TextView)root.findViewById(R.id.tv_desc);
        return root;
    }

    @Override
    protected View createBodyView(Context context, boolean isIncoming) {
        return inflateLayout(context,isIncoming);
    }

    @Override
    public void setChat(AbstractChatMessage chat) {
        setChat((SenderMessage)chat);
    }

    @Override
    public void setChat(SecretaryMessage chat) {
        setChat((SenderMessage)chat);
    }

    public void setChat(SenderMessage chat) {
        super.setChat(chat);
        String title = chat.getSenderName();
        // Empty or null values are skipped, leaving whatever text the view already shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String desc = chat.getContent();
        if(!TextUtils.isEmpty(desc)){
            descView.setText(desc);
        }
        User sender = chat.getSender();
        // Without a sender the secretary drawable replaces the avatar and nameView is left
        // unchanged; the 3 passed with the photo goes to ImageUtils as-is.
        if(sender != null){
            ImageUtils.displayCircleImage(iconView, sender.getPhoto(), 3);
            nameView.setText(sender.getName());
        }else{
            iconView.setImageResource(R.drawable.icon_contact_secretary);
        }
    }
}
