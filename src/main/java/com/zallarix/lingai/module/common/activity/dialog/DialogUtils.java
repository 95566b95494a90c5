/*
 * Builds and configures the app's dialogs and a floating emoticon preview, each from an inflated
 * layout, with click and dismiss behaviour supplied by small listener classes in this package.
 * Many builders return null for a finishing Activity, so callers must allow null. Some builders
 * show the dialog themselves; others return it unshown. The emoticon popup is added straight to
 * the WindowManager and tracked in one static field, so only the latest popup can be removed. Both
 * circle dialogs can chain into the VIP tips dialog when they close.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;

public class DialogUtils {

    /**
     * The emoticon popup now attached to the WindowManager, or null. It is static, so all callers
     * share it. showEmoticonPopup overwrites it without removing the previous view.
     */
    static View currentPopupView;

    /**
     * Shows a bottom sheet with three visible choices: camera, local album and cancel. The three
     * request codes pass through to PhotoMenuClickListener, which decides how each is used.
     * Returns null without building anything when the activity is finishing.
     */
    public static Dialog showPhotoMenu(final Activity activity, final int bucketRequestCode, final int albumRequestCode, final int resultRequestCode) {
        if (activity.isFinishing()) {
            return null;
        }
        Dialog photoMenuDialog = new Dialog(activity);
        // The argument order here is album, bucket, result, matching the listener's constructor
        // rather than this method's parameter order.
        PhotoMenuClickListener listener = new PhotoMenuClickListener(photoMenuDialog, activity, albumRequestCode, bucketRequestCode, resultRequestCode);
        View menuView = LayoutInflater.from(activity).inflate(R.layout.view_bottom_menu_five2, null);
        Button button1 = (Button) menuView.findViewById(R.id.first_button);
        Button button2 = (Button) menuView.findViewById(R.id.second_button);
        Button button3 = (Button) menuView.findViewById(R.id.third_button);
        Button button4 = (Button) menuView.findViewById(R.id.forth_button);
        Button button5 = (Button) menuView.findViewById(R.id.fifth_button);
        button1.setOnClickListener(listener);
        button2.setOnClickListener(listener);
        button3.setOnClickListener(listener);
        button4.setOnClickListener(listener);
        button5.setOnClickListener(listener);
        button1.setText("拍照");
        // The hidden second and third buttons still carry the listener, but it has no case for
        // their ids.
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
        button4.setText("手机相册");
        button5.setText("取消");
        photoMenuDialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature must run before setContentView; Android throws if a feature is
        // requested after content is added.
        photoMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoMenuDialog.setContentView(menuView);
        Window dialogWindow = photoMenuDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height and bottom gravity place the dialog along the bottom edge.
        // They take effect only once written back with setAttributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.animation_dialog_style);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setAttributes(lp);
        photoMenuDialog.show();
        return photoMenuDialog;
    }

    /**
     * Builds the "circled successfully" card and returns it without showing it. type selects the
     * pronoun used in both texts.
     */
    private static Dialog showCircleSucceedDialog(Context context, int type, View.OnClickListener clickListener, boolean showVipServeDialog) {
        if ((context instanceof Activity) && ((Activity)context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.dialog);
        View circleSucceedView = LayoutInflater.from(context).inflate(R.layout.view_add_circle_succeed, null);
        TextView titleText = (TextView) circleSucceedView.findViewById(R.id.circle_succeed_title);
        TextView contentText = (TextView) circleSucceedView.findViewById(R.id.circle_succeed_content);
        TextView skipText = (TextView) circleSucceedView.findViewById(R.id.circle_skip);
        String title = "他";
        // Only type 1 selects 她; any other value keeps 他. For example, type 1 gives the title
        // 圈她成功.
        if (1 == type) {
            title = "她";
        }
        titleText.setText("圈"+title+"成功");
        contentText.setText("你可以在领爱圈看到"+title+"的动态了");
        // showCircleDialog always passes null, so the skip text then gets no click handler.
        if (null != clickListener) {
            skipText.setOnClickListener(clickListener);
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(circleSucceedView);
        // This fires on every dismissal, whether by outside touch, back key or code, so the VIP
        // tips follow each close when the flag is true.
        dialog.setOnDismissListener(new DialogDismissListener(showVipServeDialog, context));
        return dialog;
    }

    /**
     * Wires four share targets and a cancel button onto the share layout, then returns whatever
     * SpaceDialogs.showDialogWindow returns for that view and dialog.
     */
    public static Dialog showShareMenu(final Context context,
                                       View.OnClickListener qq, View.OnClickListener qzone, View.OnClickListener wechat, View.OnClickListener pyq) {
        if ((context instanceof Activity) && ((Activity)context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.dialog);
        View shareView = LayoutInflater.from(context).inflate(R.layout.view_laschool_share_menu, null);
        View qqView = shareView.findViewById(R.id.share_qq_image);
        View qzoneView = shareView.findViewById(R.id.share_sina_image);
        View wechatView = shareView.findViewById(R.id.share_wechat_session_image);
        View pyqView = shareView.findViewById(R.id.share_wechat_timeline_image);
        qqView.setOnClickListener(qq);
        qzoneView.setOnClickListener(qzone);
        wechatView.setOnClickListener(wechat);
        pyqView.setOnClickListener(pyq);
        View closeButton = shareView.findViewById(R.id.cancel_button);
        closeButton.setOnClickListener(new CancelClickListener(dialog));
        return SpaceDialogs.showDialogWindow(context, shareView, dialog);
    }

    /**
     * Returns an unshown dialog that can be cancelled by an outside touch, or null for a finishing
     * Activity. No size or gravity is set, so the dialog style decides the layout.
     */
    public static Dialog createDialog(Context context, View dialogView) {
        if ((context instanceof Activity) && ((Activity)context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * Builds the unshown mutual-interest dialog, with the current account's photo beside the other
     * user's. The VIP tips follow only the close button: no dismiss listener is set, so an outside
     * touch or the back key closes it without them.
     */
    private static Dialog showCircleEachotherDialog(Context context, User user, final boolean showVipServeDialog) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.dialog_circle_eachother);
        View circleEachotherDialogView = LayoutInflater.from(context).inflate(R.layout.view_circle_eachother, null);
        ImageView firstImageView = (ImageView) circleEachotherDialogView.findViewById(R.id.circle_eachother_first_image);
        ImageView secondImageView = (ImageView) circleEachotherDialogView.findViewById(R.id.circle_eachother_second_image);
        ImageUtils.displayImageWithPlaceholder(firstImageView, LingAiApplication.getAccount().photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
        ImageUtils.displayImageWithPlaceholder(secondImageView, user.photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
        ((TextView) (circleEachotherDialogView.findViewById(R.id.circle_eachother_tips_text))).setText("你和"+user.getName()+"相互有感觉");

        Button closeButton = (Button) circleEachotherDialogView.findViewById(R.id.circle_eachother_close_button);
        closeButton.setOnClickListener(new CircleEachotherCloseListener(dialog, showVipServeDialog, context));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(circleEachotherDialogView);
        dialog.getWindow().setWindowAnimations(R.style.animation_circle_eachother_style);
        return dialog;
    }

    /**
     * Shows a centered, translucent loading dialog with the prompt and returns it for a later
     * dismissDialog call. Returns null for a finishing Activity.
     */
    public static Dialog showLoadingDialog(Context context, String prompt) {
        if ((context instanceof Activity) && ((Activity)context).isFinishing()) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout baseLayout = (LinearLayout) inflater.inflate(R.layout.view_public_loading, null);
        TextView promptText = (TextView) baseLayout.findViewById(R.id.prompt_tv);
        promptText.setText(prompt);
        baseLayout.setBackgroundDrawable(null);
        Dialog dialog = new Dialog(context, R.style.translucent_dialog);
        // Outside touches do not close it. The back key still can, since the dialog stays
        // cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(baseLayout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * Builds an unshown two-button dialog in which an empty title or label hides that part. It has
     * no finishing-Activity check, so it never returns null.
     */
    public static Dialog showUpdateDialog(Context context, String title, String updateTips,
                                          String entryUpdate, View.OnClickListener entryUpdateClick,
                                          String cancel, View.OnClickListener cancelClick) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_update_dialog, null);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_text);
        TextView updateTipsTv = (TextView) dialogView.findViewById(R.id.tips_msg_text);
        updateTipsTv.setMovementMethod(new ScrollingMovementMethod());
        TextView entryUpdateTv = (TextView) dialogView.findViewById(R.id.button1);
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.button2);
        View line1 = dialogView.findViewById(R.id.rl_button1);
        View line2 = dialogView.findViewById(R.id.rl_button2);
        View line3 = dialogView.findViewById(R.id.view_middle_line);
        View title_view = dialogView.findViewById(R.id.line_view);

        // 是否显示标题栏
        if (TextUtils.isEmpty(title)) {
            title_view.setVisibility(View.GONE);
            titleTv.setVisibility(View.GONE);
        }

        titleTv.setText(title);
        updateTipsTv.setText(updateTips);
        // The middle divider is hidden when either label is empty, so it shows only when both
        // buttons do. For example, entryUpdate "OK" with a null cancel leaves a single button and
        // no divider.
        if (!TextUtils.isEmpty(entryUpdate)) {
            entryUpdateTv.setText(entryUpdate);
        } else {
            entryUpdateTv.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelTv.setText(cancel);
        } else {
            cancelTv.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        dialog.setContentView(dialogView);
        // A supplied handler replaces the default entirely, so it must dismiss the dialog itself
        // if that is wanted.
        if (null != entryUpdateClick) {
            entryUpdateTv.setOnClickListener(entryUpdateClick);

        } else {
            entryUpdateTv.setOnClickListener(new DismissDialogClickListener(dialog));
        }
        if (null != cancelClick) {
            cancelTv.setOnClickListener(cancelClick);
        } else {
            cancelTv.setOnClickListener(new CloseDialogClickListener(dialog));
        }
        // Outside touches never close it, and key events go first to KeyBlockingListener.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new KeyBlockingListener());
        return dialog;
    }

    /**
     * Picks the mutual-interest dialog when isEachotherLove is true, and otherwise the success
     * card with user.gender as the pronoun type. The result is unshown and may be null. user must
     * be non-null on both paths.
     */
    public static Dialog showCircleDialog(Context context, boolean showVipServeDialog, User user, boolean isEachotherLove) {
        Dialog dialog;
        if (isEachotherLove) {
            // 相互喜欢
            dialog = DialogUtils.showCircleEachotherDialog(context, user, showVipServeDialog);
        } else {
            // 圈他成功
            dialog = DialogUtils.showCircleSucceedDialog(context, user.gender, null, showVipServeDialog);
        }
        return dialog;
    }

    /**
     * Adds an emoticon preview straight to the WindowManager, centered above the anchor v, and
     * stores it in currentPopupView. size in pixels sets the image side. Zero or less keeps the
     * layout's image and positions as an 80dp square.
     */
    public static View showEmoticonPopup(Context activity, View v, Drawable image, int size) {
        currentPopupView = LayoutInflater.from(activity).inflate(R.layout.view_popup_emoticon, null);
        View bgView = currentPopupView.findViewById(R.id.bg_layout);
        ImageView iv = (ImageView) bgView.findViewById(R.id.image);
        int popupWidth = (int)(80.0f * ScreenUtils.density);
        int popupHeight = (int)(80.0f * ScreenUtils.density);
        // Trace for size 100: padding is 10, the background is 120 wide and 100+10+30=140 tall,
        // and popupHeight adds 20dp, for example 140+40=180 at density 2.
        if (size > 0) {
            ViewGroup.LayoutParams emoticonLayoutParams = iv.getLayoutParams();
            emoticonLayoutParams.width = size;
            emoticonLayoutParams.height = emoticonLayoutParams.width;
            iv.setLayoutParams(emoticonLayoutParams);
            int padding = size / 10;
            ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
            layoutParams.width = emoticonLayoutParams.width + padding + padding;
            layoutParams.height = emoticonLayoutParams.height + padding + padding * 3;
            bgView.setLayoutParams(layoutParams);
            bgView.setPadding(padding, padding, padding, padding*3);
            popupWidth = layoutParams.width;
            popupHeight = layoutParams.height + (int)(20.0f * ScreenUtils.density);
        }
        iv.setImageDrawable(image);
        // The window is neither focusable nor touchable, so touches and key input pass to the
        // window beneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        Rect anchorLoc = new Rect();
        v.getGlobalVisibleRect(anchorLoc);
        // With left 200, width 80 and popupWidth 120, x is 200-(120-80)/2=180, centering the
        // popup. y puts its bottom at the anchor's top, and TOP|LEFT gravity makes both absolute
        // offsets.
        params.x = anchorLoc.left - (popupWidth - anchorLoc.width()) / 2;
        params.y = anchorLoc.top - popupHeight;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(currentPopupView, params);
        return currentPopupView;
    }

    /**
     * Accepts null, so results from builders that may return null can be passed straight in.
     */
    public static void dismissDialog(Dialog dialog) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the tips dialog at once, with no finishing check. The first button only dismisses; the
     * second dismisses and opens the membership screen.
     */
    public static void showVipTipsDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        VipServeClickListener vipServeClickListener = new VipServeClickListener(dialog, context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_text);
        TextView tipsMsgTv = (TextView) dialogView.findViewById(R.id.tips_msg_text);
        TextView addMemberTv = (TextView) dialogView.findViewById(R.id.button1);
        TextView beyondLimitTv = (TextView) dialogView.findViewById(R.id.button2);
        titleTv.setText("提示");
        tipsMsgTv.setText("普通用户的收藏上限为150人,您的收藏名额就快用完啦,开通会员可以拥有无限收藏人数");
        addMemberTv.setText("我知道了");
        beyondLimitTv.setText("开通SVIP");
        beyondLimitTv.setOnClickListener(vipServeClickListener);
        addMemberTv.setOnClickListener(new DismissClickListener(dialog));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * The same bottom-sheet setup as showPhotoMenu, for any supplied view, shown immediately.
     * Returns null for a finishing Activity.
     */
    public static Dialog showBottomDialog(Context context, View dialogView) {
        if ((context instanceof Activity) && ((Activity)context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.animation_dialog_style);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Hides the popup first, so it disappears even when removal is skipped for a null or finishing
     * context, or when removal throws and the exception is swallowed. The field is cleared in
     * every case, so a repeat call does nothing.
     */
    public static void dismissEmoticonPopup(Context context) {
        if (currentPopupView != null) {
            currentPopupView.setVisibility(View.INVISIBLE);
            if (null != context) {
                // Precondition: a non-null context must be an Activity, since it is cast before
                // isFinishing is checked.
                if (!((Activity)context).isFinishing()) {
                    try {
                        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).removeView(currentPopupView);
                    } catch (Exception e) {
                    }
                }
            }
            currentPopupView = null;
        }
    }

    /**
     * Returns an unshown dialog that ignores outside touches. There is no finishing-Activity
     * check, so it never returns null.
     */
    public static Dialog createCenteredDialog(Context context, View dialogView) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
