/*
 * Renders a counter message as an incoming article bubble whose image is optional: with an empty
 * or null target the icon is removed from layout, otherwise it is shown and loaded from the
 * target. It inflates the same article layout as ArticleView and caches the icon, content and
 * remark views that setChat later fills, so the body must be created before setChat runs. Each
 * setChat overload narrows to CounterMessage, so other message types throw ClassCastException.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.Dimens;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.CounterMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryMessage;

public class OptionalImageArticleView extends BaseSecretaryView {
    private ImageView iconView;
    private TextView contentView;
    private TextView remarkView;
    public OptionalImageArticleView(Context context) {
        super(context, true);
    }

    protected RelativeLayout inflateLayout(Context context, boolean isIncoming) {
        // attachToRoot is false, so the returned root is not yet a child of this view.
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
        // At density 3.0 this gives 12 px right and bottom and 24 px top; fractional results are
        // truncated.
        int right  = (int) (Dimens.ScreenUtils.density * 4);
        int bottom =  (int) (Dimens.ScreenUtils.density * 4);
        int top = (int) (Dimens.ScreenUtils.density * 8);
        // Incoming puts the narrow padding on the left; outgoing mirrors it to the right.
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
        setChat((CounterMessage)chat);
    }

    public void setChat(CounterMessage chat) {
        super.setChat(chat);
        // Both branches set visibility, so an icon hidden by an earlier call is shown again when a
        // later message has a target.
        if(TextUtils.isEmpty(chat.getTarget())){
            iconView.setVisibility(View.GONE);
        }else{
            iconView.setVisibility(View.VISIBLE);
            ImageUtils.displayImage(iconView,chat.getTarget());
        }
        contentView.setText(chat.getText());
        remarkView.setText(chat.getButtonText());
    }

    @Override
    public void setChat(SecretaryMessage chat) {
        setChat((CounterMessage) chat);
    }
}
