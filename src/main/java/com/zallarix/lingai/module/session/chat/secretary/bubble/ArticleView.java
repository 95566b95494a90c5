/*
 * Renders an action message as an incoming article bubble: an image loaded from the message
 * target, the message text, and a remark line taken from its button text. createBodyView inflates
 * the article layout and caches the three child views, and setChat later fills them, so the body
 * must exist before setChat runs or the fields are still null. Every setChat overload narrows its
 * argument to ActionMessage, so a message of another type fails with a ClassCastException.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.Dimens;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.ActionMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryMessage;

public class ArticleView extends BaseSecretaryView {
    private ImageView iconView;
    private TextView contentView;
    private TextView remarkView;
    public ArticleView(Context context) {
        super(context, true);
    }

    protected RelativeLayout inflateLayout(Context context, boolean isIncoming) {
        // Inflated against this view with attachToRoot false, so the root gets layout params
        // generated for this parent but is not yet added as a child.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.chat_body_secretary_article,this,false);
        iconView = (ImageView) root.findViewById(R.id.iv_icon);
        contentView = (TextView) root.findViewById(R.id.tv_content);
        remarkView = (TextView) root.findViewById(R.id.tv_remark);
        return root;
    }

    @Override
    protected void applyBodyPadding(View bodyView, boolean isIncoming, Resources res) {
        applyPadding((RelativeLayout) bodyView,isIncoming,res);
    }

    protected void applyPadding(RelativeLayout root, boolean isIncoming, Resources res) {
        int narrowPadding = res.getDimensionPixelOffset(R.dimen.chat_body_padding_start_narrow);
        // Pixel sizes come from density and are truncated by the int cast: at density 2.0 right
        // and bottom are 8 px and top is 16 px; at 1.5 they are 6 px and 12 px.
        int right  = (int) (Dimens.ScreenUtils.density * 4);
        int bottom =  (int) (Dimens.ScreenUtils.density * 4);
        int top = (int) (Dimens.ScreenUtils.density * 8);
        // Incoming bubbles get the narrow dimension on the left and the 4 dp gap on the right;
        // outgoing bubbles mirror the two.
        if(isIncoming){
            root.setPadding(narrowPadding,top,right,bottom);
        }else{
            root.setPadding(right,top,narrowPadding,bottom);
        }
    }

    @Override
    protected View createBodyView(Context context, boolean isIncoming) {
        return inflateLayout(context,isIncoming);
    }

    @Override
    public void setChat(AbstractChatMessage chat) {
        setChat((ActionMessage)chat);
    }

    public void setChat(ActionMessage chat) {
        super.setChat(chat);
        // The base class handles the message first, then the cached article views are filled.
        ImageUtils.displayImage(iconView,chat.getTarget());
        contentView.setText(chat.getText());
        remarkView.setText(chat.getButtonText());
    }

    @Override
    public void setChat(SecretaryMessage chat) {
        setChat((ActionMessage) chat);
    }
}
