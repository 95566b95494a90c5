/*
 * A chat row whose body is an inflated ImageView sized to the message's display dimensions. The
 * base constructor's padding and background hooks are overridden with empty ones, so the bubble
 * look comes from ImageLoadCallback and BubbleDecodeTask instead. setChat sets the size, the URL
 * tag and a placeholder bubble, then starts a cached-first load that reports to loadCallback.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.ImageMessage;

public class ImageChatMessageView extends ChatMessageView {

    protected int imageWidth, imageHeight;
    protected int bubbleDrawableRes;

    public ImageChatMessageView(Context context, boolean inbound) {
        super(context, inbound);
        // Assigned after super returns, because the body view exists only once the base
        // constructor has run.
        loadCallback = new ImageLoadCallback(this, (ImageView) bodyView);
    }

    protected ImageView createImageBody(Context context, boolean inbound) {
        // Inflated with this view as parent but not attached, so it carries RelativeLayout params,
        // which setChat casts and resizes.
        return (ImageView) LayoutInflater.from(context).inflate(R.layout.chat_body_image, this, false);
    }

    public ImageUtils.ImageViewListener loadCallback;

    @Override
    protected void applyBodyPadding(View bodyView, boolean inbound, Resources res) {
        applyImagePadding((ImageView) bodyView, inbound, res);
    }

    /**
     * 创建imageview  图片显示
     *
     * @param inbound 收到的 还是发出去的
     */
    @Override
    protected View createBodyView(Context context, boolean inbound) {
        return createImageBody(context, inbound);
    }

    /**
     * Empty, so an image body gets no background from the base class.
     */
    protected void applyImageStyle(ImageView imageView, boolean inbound, Resources res) {

    }

    /**
     * Empty, so an image body gets no padding from the base class.
     */
    protected void applyImagePadding(ImageView imageView, boolean inbound, Resources res) {

    }

    /**
     * 设置背景边框
     *
     * @param body    子view
     * @param inbound 收到的 还是发送的消息
     * @param res     资源文件
     */
    @Override
    protected void applyBubbleBackground(View body, boolean inbound, Resources res) {
        applyImageStyle((ImageView) body, inbound, res);
    }

    @Override
    public void setChat(AbstractChatMessage chat) {
        // Forwards to the ImageMessage overload; any other message type fails with
        // ClassCastException.
        setChat((ImageMessage) chat);
    }

    /**
     * 设置ImageUrl
     */
    public void setChat(final ImageMessage message) {
        super.setChat(message);

        imageWidth = message.getDisplayWidth();
        imageHeight = message.getDisplayHeight();
        // Used for both drawable arguments of the load call, and ImageLoadCallback also shows it
        // while the bubble is being built.
        bubbleDrawableRes = inbound ? R.drawable.grayleft : R.drawable.grayright;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageView) bodyView).getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        ((ImageView) bodyView).setLayoutParams(layoutParams);
        ((ImageView) bodyView).setScaleType(ImageView.ScaleType.FIT_XY);
        ((ImageView) bodyView).setTag(R.id.chat_image_url_id, message.getDisplayPath());

        ImageUtils.displayImageCachedFirst((ImageView) bodyView, message.getDisplayPath(), bubbleDrawableRes, bubbleDrawableRes, loadCallback);
    }
}
