/*
 * Base layout for one chat row: a centred time label at the top and, below it, a container holding
 * an avatar, a message body and, for outgoing rows only, a send-state icon. The constructor builds
 * these in a fixed order and calls overridable hooks (createBodyView, layoutBody,
 * applyBubbleBackground, applyBodyStyle), so subclasses supply and style the body. setChat then
 * fills in the time and send state from a message. Inbound rows put the avatar on the left with
 * the body to its right, and outbound rows mirror this.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

public abstract class ChatMessageView extends RelativeLayout {

    /**
     * Shared by every instance; nextId pre-increments, so the first id handed out is 1.
     */
    private static int idCounter = 0;

    protected static int nextId() {
        return ++idCounter;
    }

    /**
     * These static initializers run in order after idCounter, giving time 1, header 2, body 3 and
     * send state 4; every row reuses the same four ids.
     */
    protected static int timeViewId = nextId(); // time view at top
    protected static int headerViewId = nextId(); // header view
    protected static int bodyViewId = nextId(); // body view
    protected static int sendStateViewId = nextId(); // send state view

    protected TextView timeView;
    protected ImageView headerView;
    protected View bodyView;
    protected ImageView sendStateIv;
    /**
     * The message last bound by setChat; it stays null until the first call.
     */
    protected AbstractChatMessage chat;

    protected boolean inbound;
    protected RelativeLayout bodyContainer;


    public ChatMessageView(Context context, boolean inbound) {
        super(context);

        Resources res = context.getResources();
        this.inbound = inbound;

        // The id is set before the container's BELOW rule below refers to it.
        timeView = createTimeView(context, inbound, res);
        timeView.setId(timeViewId);
        addView(timeView);

        bodyContainer = new RelativeLayout(context);
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The container sits under the time label, and the header, body and send state are
        // positioned inside it.
        containerLayoutParams.addRule(BELOW, timeViewId);
        bodyContainer.setLayoutParams(containerLayoutParams);
        addView(bodyContainer);

        headerView = createHeaderView(context, inbound, res);
        headerView.setId(headerViewId);

        bodyContainer.addView(headerView);
        // Body creation, layout params, background and then padding run in this order. Setting a
        // background can replace a view's padding with the drawable's own, so padding is applied
        // after it to keep the chat dimensions.
        bodyView = createBodyView(context, inbound);
        bodyView.setId(bodyViewId);
        layoutBody(bodyView, inbound, res);

        applyBubbleBackground(bodyView, inbound, res);
        applyBodyStyle(bodyView, inbound, res);

        bodyContainer.addView(bodyView);
        // Only outgoing rows get the icon; sendStateIv stays null for inbound rows, so
        // setSendState must only be called on outgoing rows (setChat checks this).
        if (inbound == false) {
            sendStateIv = createSendStateView(context, res);
            sendStateIv.setId(sendStateViewId);
            bodyContainer.addView(sendStateIv);
        }
    }

    /**
     * A square icon sized by chat_send_state_size, placed left of the body with a right margin so
     * it sits beside the outgoing bubble.
     */
    protected ImageView createSendStateView(Context context, Resources resources) {
        ImageView sending = new ImageView(context);
        int sendingSize = resources.getDimensionPixelOffset(R.dimen.chat_send_state_size);
        int marginRight = resources.getDimensionPixelOffset(R.dimen.chat_send_state_margin);
        LayoutParams sendingLayoutParams = new LayoutParams(sendingSize, sendingSize);
        sendingLayoutParams.addRule(BELOW, timeViewId);
        sendingLayoutParams.addRule(CENTER_IN_PARENT);
        sendingLayoutParams.addRule(LEFT_OF, bodyViewId);
        sendingLayoutParams.setMargins(0, 0, marginRight, 0);
        sending.setLayoutParams(sendingLayoutParams);

        return sending;
    }

    protected TextView createTimeView(Context context, boolean inbound, Resources res) {
        // Inflated with this view as parent but not attached, so the XML layout params come back
        // as RelativeLayout params; the null check covers a layout that defines none.
        TextView time = (TextView) LayoutInflater.from(context).inflate(R.layout.chat_time, this, false);
        LayoutParams timeParams = (LayoutParams) time.getLayoutParams();
        if (timeParams == null) {
            timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        timeParams.addRule(ALIGN_PARENT_TOP);
        timeParams.addRule(CENTER_HORIZONTAL);
        time.setLayoutParams(timeParams);
        return time;
    }

    /**
     * Maps status codes to the icon: 4 shows refresh, 3 hides it, and 2 shows loading. Any other
     * value leaves the icon unchanged, so a status going 2 then 5 keeps showing loading.
     */
    public void setSendState(byte sendState) {
        switch (sendState) {
            case 4:
                sendStateIv.setImageResource(R.drawable.icon_refresh);
                sendStateIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                sendStateIv.setVisibility(View.GONE);
                break;
            case 2:
                sendStateIv.setImageResource(R.drawable.loading_progress);
                sendStateIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 通过 inbound 设置  气泡的内边距
     */
    protected void applyBodyPadding(View view, boolean inbound, Resources res) {
        // The wider start padding goes on the side facing the avatar: left for inbound, right for
        // outbound. The other three sides use the narrow value.
        int top = res.getDimensionPixelOffset(R.dimen.chat_body_padding_narrow);
        int start = res.getDimensionPixelOffset(R.dimen.chat_body_padding_start_narrow);
        if (inbound) {
            view.setPadding(start, top, top, top);
        } else {
            view.setPadding(top, top, start, top);
        }
    }

    /***
     * 创建bodyView  气泡是 imageView 还是 TextView
     *
     * @param inbound 是否是收到的消息
     */
    protected abstract View createBodyView(Context context, boolean inbound);

    /**
     * The avatar size comes from dimension resources, truncated to int. It is pinned to the
     * container's left or right edge by side, with the matching margin.
     */
    protected ImageView createHeaderView(Context context, boolean inbound, Resources res) {
        ImageView iv = new ImageView(context);
        LayoutParams ivParams = new LayoutParams((int) res.getDimension(R.dimen.chat_header_width), (int) res.getDimension(R.dimen.chat_header_height));
        ivParams.addRule(BELOW, timeViewId);
        LogHelper.info("setHeaderViewParams", "inbound= " + inbound);
        if (inbound) {
            ivParams.addRule(ALIGN_PARENT_LEFT);
            ivParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.chat_view_margin_left);
        } else {
            ivParams.addRule(ALIGN_PARENT_RIGHT);
            ivParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.chat_view_margin_right);
        }
        // If the time-view anchor cannot be found among the siblings, the parent is used as the
        // anchor instead.
        ivParams.alignWithParent = true;
        iv.setLayoutParams(ivParams);
        return iv;
    }

    /**
     * 设置气泡的 边界位置
     */
    protected void applyBodyStyle(View body, boolean inbound, Resources res) {
        applyBodyPadding(body, inbound, res);
    }

    /**
     * 设置body  左右位置
     */
    protected void layoutBody(View body, boolean inbound, Resources res) {
        // Keeps params already present on the body, such as those from an inflated layout, so
        // their size survives; otherwise the body wraps its content.
        LayoutParams bodyParams = (LayoutParams) body.getLayoutParams();
        if (bodyParams == null) {
            bodyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // The body's top lines up with the avatar, and chat_body_margin_to_header separates them
        // on the avatar side: right of the avatar for inbound, left of it for outbound.
        bodyParams.addRule(ALIGN_TOP, headerViewId);
        int marginHeader = res.getDimensionPixelOffset(R.dimen.chat_body_margin_to_header);
        int marginState = res.getDimensionPixelOffset(R.dimen.chat_body_margin_to_state);
        if (inbound) {
            bodyParams.addRule(RIGHT_OF, headerViewId);
            bodyParams.setMargins(marginHeader, 0, 0, 0);
        } else {
            bodyParams.addRule(LEFT_OF, headerViewId);
            bodyParams.setMargins(0, 0, marginHeader, 0);
        }

        body.setLayoutParams(bodyParams);
    }

    /**
     * 绑定 气泡背景图片
     *
     * @param body    图片父view
     * @param inbound 收到还是发送的消息
     * @param res     res
     */
    protected void applyBubbleBackground(View body, boolean inbound, Resources res) {
        // The default bubble; image and text subclasses override this hook to replace or clear it.
        body.setBackgroundResource(inbound ? R.drawable.white_bubble : R.drawable.blue_bubble);
    }

    /**
     * 设置body边距
     */
    protected void applyWidePadding(View body, boolean inbound, Resources res) {
        // Start and end values swap for outbound rows, so startPad always lands on the avatar
        // side: inbound gets left=start and right=end, outbound gets left=end and right=start.
        int topPad = res.getDimensionPixelOffset(R.dimen.chat_body_padding_top_wide);
        int botPad = res.getDimensionPixelOffset(R.dimen.chat_body_padding_bottom_wide);
        int startPad = res.getDimensionPixelOffset(R.dimen.chat_body_padding_start_wide);
        int endPad = res.getDimensionPixelOffset(R.dimen.chat_body_padding_end_wide);

        if (inbound) {
            body.setPadding(startPad, topPad, endPad, botPad);
        } else {
            body.setPadding(endPad, topPad, startPad, botPad);
        }
    }

    public View getBodyView() {
        return bodyView;
    }

    public AbstractChatMessage getChat() {
        return chat;
    }

    public ImageView getHeaderView() {
        return headerView;
    }

    public ImageView getSendStateIv() {
        return sendStateIv;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public void setChat(AbstractChatMessage chat) {
        this.chat = chat;
        // getTime is scaled by 1000 and cast to long before formatting; for example, a value of
        // 12.5 becomes 12500.
        CharSequence dateStr = TimeUtils.formatElapsed((long) (chat.getTime() * 1000));
        timeView.setText(dateStr);
        // Same side check as in the constructor, since inbound rows have no send-state icon.
        if (inbound == false) {
            setSendState(chat.getStatus());
        }
    }

    public void setHeader(String uri) {
        ImageUtils.displayCircleImage(headerView, uri, 1000);
    }

    /**
     * Only the flag changes. The layout and send-state icon built in the constructor keep the
     * original side, while later code that reads inbound, such as the image bubble choice, follows
     * the new value.
     */
    public void setInbound(boolean inbound) {
        this.inbound = inbound;
    }
}
