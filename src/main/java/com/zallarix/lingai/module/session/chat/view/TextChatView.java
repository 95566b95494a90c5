/*
 * Shows a text message in an EmoticonTextView body that renders emoticons. layoutBody limits the
 * bubble's width and mirrors its horizontal padding by direction. Inbound views also add two tip
 * views under the body, and setChat shows or hides them from the message's flags. The tip views
 * are added in the constructor after the base constructor returns, because their positioning rules
 * refer to bodyViewId.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;

public class TextChatView extends ChatMessageView {

    protected View safeTipsView;
    protected View creditTipsView;

    public TextChatView(Context context, boolean inbound) {
        super(context, inbound);
        // The tip views exist only for inbound views. setChat uses them when the message is from
        // self and skips them on an outbound view, where they are null.
        if (inbound) {
            safeTipsView = createSafeTips(context);
            safeTipsView.setVisibility(GONE);
            bodyContainer.addView(safeTipsView);

            creditTipsView = createCreditTips(context);
            creditTipsView.setVisibility(GONE);
            bodyContainer.addView(creditTipsView);
        }
    }

    /**
     * If the inflated view has no RelativeLayout params, it falls back to wrap_content. The tip is
     * centred under the body bubble.
     */
    protected View createSafeTips(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.chat_safe_tips, this, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.BELOW, bodyViewId);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);
        return view;
    }

    public EmoticonTextView createTextBody(Context context, boolean inbound) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no root, so the root layout params in chat_body_text are not kept. Sizing
        // comes from applyTextLayout instead.
        EmoticonTextView textView = (EmoticonTextView) inflater.inflate(R.layout.chat_body_text, null);
        return textView;
    }

    /**
     * The base layout runs first. Then max width and horizontal padding are set here, so the base
     * class's values for these are replaced.
     */
    protected void applyTextLayout(EmoticonTextView textView, boolean inbound, Resources res) {
        super.layoutBody(textView, inbound, res);

        int left = res.getDimensionPixelOffset(R.dimen.chat_body_padding_start_wide);
        int right = res.getDimensionPixelOffset(R.dimen.chat_body_padding_end_wide);
        int top = textView.getPaddingTop();
        int bottom = textView.getPaddingBottom();
        // The screen width minus the body margin. For example, 1080 minus 200 gives a maximum of
        // 880 pixels.
        int maxWidth = (int) ScreenUtils.getScreenWidth() - res.getDimensionPixelOffset(R.dimen.chat_body_margin);
        textView.setMaxWidth(maxWidth);
        // Top and bottom padding are kept. For outbound views the start and end values are
        // swapped, so each bubble's wider side faces the same way relative to its direction.
        if (inbound) {
            textView.setPadding(left, top, right, bottom);
        } else {
            textView.setPadding(right, top, left, bottom);
        }
    }

    /**
     * Unlike the safe tip, the fallback width here is match_parent.
     */
    protected View createCreditTips(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.chat_credit_tips, this, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.BELOW, bodyViewId);
        // RelativeLayout keeps one value per rule, so this BELOW replaces the one just above. The
        // credit tip ends up under the view with id safe_tips_layout.
        params.addRule(RelativeLayout.BELOW, R.id.safe_tips_layout);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public View createBodyView(Context context, boolean inbound) {
        return createTextBody(context, inbound);
    }

    @Override
    protected void applyBodyStyle(View bodyView, boolean inbound, Resources res) {
        // Styling goes through applyTextPadding, which subclasses can override. By default it
        // applies the inherited wide padding.
        applyTextPadding((EmoticonTextView) bodyView, inbound, res);
    }

    protected void applyTextPadding(EmoticonTextView textView, boolean inbound, Resources res) {
        applyWidePadding(textView, inbound, res);
    }

	@Override
	protected void layoutBody(View bodyView, boolean inbound, Resources res) {
		applyTextLayout((EmoticonTextView) bodyView, inbound, res);		
	}

    @Override
    public void setChat(AbstractChatMessage chat) {
        this.setChat((TextMessage) chat);
    }

    public void setChat(TextMessage textMessage) {
        super.setChat(textMessage);
        EmoticonTextView emoticonTextView = (EmoticonTextView) bodyView;
        EmoticonHelper.displayEmoticons(
                getContext(),
                emoticonTextView,
                textMessage.getText(),
                -1
        );
        // Tip visibility is reset on every bind of a self message to an inbound view, so a recycled
        // view doesn't keep tips from an earlier message. Other messages leave them as they were.
        if (textMessage.isSelf() && safeTipsView != null && creditTipsView != null) {
            if (textMessage.isTagged()) {
                safeTipsView.setVisibility(VISIBLE);
            } else {
                safeTipsView.setVisibility(GONE);
            }
            if (textMessage.isPinned()) {
                creditTipsView.setVisibility(VISIBLE);
            } else {
                creditTipsView.setVisibility(GONE);
            }
        }
    }
}
