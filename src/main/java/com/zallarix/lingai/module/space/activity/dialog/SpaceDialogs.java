/*
 * Builds, fills and shows a set of dialogs: share and user menus, a wheel picker, a report menu, a
 * clear-text menu, two notice cards, avatar and photo pickers, and present send, show and tips
 * cards. Each method inflates a layout, sets texts and visibility from its arguments, and attaches
 * listener objects built from the dialog and caller data. It then sets up the window, usually full
 * width at the bottom with a transparent background and a slide animation, and shows the dialog.
 * Every method checks whether the hosting Activity is finishing before it shows anything. No state
 * is kept between calls.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.file.FileUtils;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.ImageCompressor;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.activity.anmin.CardFlipHelper;
import com.zallarix.lingai.module.space.activity.adapter.PhotoGridAdapter;
import com.zallarix.lingai.module.space.activity.adapter.PhotoGridAdapter.PhotoItem;
import com.zallarix.lingai.module.space.model.Present;
import com.zallarix.lingai.module.space.model.PresentInfo;
import com.zallarix.lingai.view.wheelview.WheelAdapterHelper;
import com.zallarix.lingai.view.wheelview.WheelView;
import com.zallarix.lingai.view.xlistview.HorizontalListView;

import java.util.ArrayList;

/**
 * All members are static and the class has no fields, so each call builds its own dialog, views
 * and listeners and nothing carries over to the next call.
 */
public class SpaceDialogs{

    /**
     * 创建分享（list）对话框
     */
    public static Dialog createShareMenuDialog(Context context, OnClickListener qqListener, OnClickListener wechatSessionListener, OnClickListener wechatTimelineListener, OnClickListener lingaiListener, OnClickListener sinaListener, boolean showLingaiShare) {
        // The dialog is created before the finishing check, so a finishing Activity still gets a
        // non-null Dialog back, just never shown.
        Dialog dialog = new Dialog(context);
        if (context instanceof Activity && ((Activity) context).isFinishing()) return dialog;
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_share_menu, null);
        menuView.findViewById(R.id.share_qq_image).setOnClickListener(qqListener);
        menuView.findViewById(R.id.share_wechat_session_image).setOnClickListener(wechatSessionListener);
        menuView.findViewById(R.id.share_wechat_timeline_image).setOnClickListener(wechatTimelineListener);
        menuView.findViewById(R.id.share_sina_image).setOnClickListener(sinaListener);
        // If the in-app share is not allowed, its icon still responds, but to ShareTipClickListener
        // instead of the caller's listener.
        if (showLingaiShare) {
            menuView.findViewById(R.id.share_lingai_image).setOnClickListener(lingaiListener);
        } else {
            menuView.findViewById(R.id.share_lingai_image).setOnClickListener(new ShareTipClickListener(context));
        }

        // The cancel listener gets this same dialog instance, so it can act on the dialog that is
        // returned to the caller.
        menuView.findViewById(R.id.cancel_button).setOnClickListener(new CancelButtonClickListener(dialog));
        //dialog
        dialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(menuView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, content height and bottom gravity make the menu sit as a sheet along the
        // bottom edge of the screen.
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.animation_dialog_style);
        // A ColorDrawable with no color is transparent, so it replaces the dialog's default frame
        // and only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();

        return dialog;
    }
    /**
     * 在底部显示对话框
     */
    public static Dialog showDialogWindow(Context context, View menuView, Dialog dialog){
        // Returns null without touching or showing the caller's dialog when the Activity is
        // finishing, so callers that use the result must handle null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return null;
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(menuView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.animation_dialog_style);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();
        return dialog;
    }
    /**
     * 创建tag选择对话框
     */
    public static Dialog createSingleChoiceDialog(Context context, int id, String title, String[] data, int defaultIndex, OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        if (context instanceof Activity && ((Activity) context).isFinishing()) return null;
        View view = LayoutInflater.from(context).inflate(R.layout.view_single_choice_dialog, null);
        TextView rightButton = (TextView) view.findViewById(R.id.right_button);
        rightButton.setOnClickListener(listener);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheel);
        // Five wheel rows are visible at a time, whatever the length of data.
        wheelView.setVisibleItems(5);
        WheelAdapterHelper.setItems(context, wheelView, data);
        // A negative default is clamped to the first item, for example -1 becomes 0, so the wheel
        // and the tag below never start at a negative index.
        if (defaultIndex < 0) {
            defaultIndex = 0;
        }
        wheelView.setCurrentItem(defaultIndex);
        // The caller's listener sits on rightButton, so the int[]{id, index} tag set here is
        // reachable from the clicked view; both wheel listeners are given this same button and id.
        rightButton.setTag(new int[] { id, defaultIndex });
        wheelView.addScrollingListener(new WheelChangeListener(wheelView, rightButton, id));
        wheelView.addChangingListener(new WheelScrollListener(rightButton, id));
        //dialog
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only gravity is set here, so width and height keep the window's defaults, unlike the
        // full-width bottom menus.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.animation_dialog_style);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();

        return dialog;
    }
    /**
     * 创建用户下菜单对话框
     */
    public static Dialog createUserMenuDialog(Activity context, int type, User user, OnClickListener markStarListener, OnClickListener menuListener, OnClickListener qqShareListener, OnClickListener sinaShareListener, OnClickListener wechatSessionListener, OnClickListener wechatTimelineListener) {
        Dialog dialog = new Dialog(context);
        if (context.isFinishing()) return null;
        if(user == null) return null;
        // relation is read as bit flags: 0x10 means already starred, 2 means blacklisted, 0x20
        // means starring is allowed. For example, relation 0x12 gives starred and blacklisted but
        // not allowed, so the star button is hidden.
        boolean isStarFriend = (user.relation & 0x10) > 0;
        boolean isBlack = (user.relation & 2) > 0;
        boolean canStarFriend = (user.relation & 0x20) > 0;
        // One MenuClickListener serves the blacklist, report-and-blacklist and cancel buttons, and
        // it holds the dialog, Activity and user.
        MenuClickListener clickListener = new MenuClickListener(menuListener, dialog, context, user);
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_share_report_menu, null);
        Button markStarButton = (Button) menuView.findViewById(R.id.mark_star_button);
        Button blackButton = (Button) menuView.findViewById(R.id.black_button);
        Button blackReportButton = (Button) menuView.findViewById(R.id.black_report_button);
        Button cancelButton = (Button) menuView.findViewById(R.id.cancel_button);
        markStarButton.setOnClickListener(markStarListener);
        if (canStarFriend) {
            markStarButton.setVisibility(View.VISIBLE);
        } else {
            markStarButton.setVisibility(View.GONE);
        }

        if (isStarFriend) {
            markStarButton.setText("取消标为星标朋友");
        } else {
            markStarButton.setText("标为星标朋友");
        }

        if (isBlack) {
            blackButton.setText("从黑名单移出");
        } else {
            blackButton.setText("拉黑");
        }

        blackReportButton.setText("举报并拉黑");

        menuView.findViewById(R.id.share_qq_image).setOnClickListener(qqShareListener);
        menuView.findViewById(R.id.share_sina_image).setOnClickListener(sinaShareListener);
        menuView.findViewById(R.id.share_wechat_session_image).setOnClickListener(wechatSessionListener);
        menuView.findViewById(R.id.share_wechat_timeline_image).setOnClickListener(wechatTimelineListener);

        blackButton.setOnClickListener(clickListener);
        blackReportButton.setOnClickListener(clickListener);
        // cancelLayout and cancelButton are both found by R.id.cancel_button, so the same listener
        // is attached to that view twice.
        View cancelLayout = menuView.findViewById(R.id.cancel_button);
        cancelLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        // The null result of showDialogWindow is not checked here because the finishing case
        // already returned null above.
        showDialogWindow(context, menuView, dialog);
        // A negative relation overrides the texts set above. Both relation buttons are disabled
        // with a pending message, after the dialog is already showing. The bit tests above still
        // ran on the negative value.
        if (user.relation < 0) {
            markStarButton.setText("正在检测用户关系…");
            markStarButton.setEnabled(false);

            blackButton.setText("正在检测用户关系…");
            blackButton.setEnabled(false);
        }
        return dialog;
    }
    /**
     * 创建举报对话框
     */
    public static Dialog createReportDialog(Activity context, User user, String url, int id) {
        // This method has no finishing check of its own. showDialogWindow at the end performs it
        // and returns null instead of the dialog.
        Dialog dialog = new Dialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        Button btn01 = (Button) view.findViewById(R.id.btn_01);
        Button btn02 = (Button) view.findViewById(R.id.btn_02);
        Button btn03 = (Button) view.findViewById(R.id.btn_03);
        Button btn04 = (Button) view.findViewById(R.id.btn_04);
        Button btn05 = (Button) view.findViewById(R.id.btn_05);
        Button btn06 = (Button) view.findViewById(R.id.btn_06);
        Button btn07 = (Button) view.findViewById(R.id.btn_07);

        // All seven buttons are forced visible, whatever visibility the layout gives them.
        btn01.setVisibility(View.VISIBLE);
        btn02.setVisibility(View.VISIBLE);
        btn03.setVisibility(View.VISIBLE);
        btn04.setVisibility(View.VISIBLE);
        btn05.setVisibility(View.VISIBLE);
        btn06.setVisibility(View.VISIBLE);
        btn07.setVisibility(View.VISIBLE);

        // Only the last button, the cancel entry, is drawn in bold.
        btn07.getPaint().setFakeBoldText(true);
        // Each of the first six buttons gets its own listener type. All of them share the same
        // dialog, Activity, url, id and user, so they act on the same report target.
        btn01.setOnClickListener(new BlackListClickListener(dialog, context, url, id, user));
        btn02.setOnClickListener(new ReportClickListener(dialog, context, url, id, user));
        btn03.setOnClickListener(new ReportReasonClickListener(dialog, context, url, id, user));
        btn04.setOnClickListener(new ReportOptionClickListener(dialog, context, url, id, user));
        btn05.setOnClickListener(new BlockOptionClickListener(dialog, context, url, id, user));
        btn06.setOnClickListener(new DeleteOptionClickListener(dialog, context, url, id, user));
        btn07.setOnClickListener(new CancelClickListener(dialog));

        return showDialogWindow(context, view, dialog);
    }
    /**
     * 创建清除文字dialog
     */
    public static Dialog createClearTextDialog(Context context, EditText editText, View view) {
        Dialog dialog = new Dialog(context);
        if (context instanceof Activity && ((Activity) context).isFinishing()) return null;
        // One listener serves both the clear and cancel buttons. It gets the EditText, the extra
        // view and the dialog, and must tell the two buttons apart by the clicked view.
        ClearTextClickListener listener = new ClearTextClickListener(editText, view, dialog);
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_five2, null);
        TextView btn1 = (TextView) menuView.findViewById(R.id.first_button);
        btn1.setText("清除文字");
        btn1.setOnClickListener(listener);

        // Of the five-slot bottom menu only the first and fifth buttons stay visible.
        menuView.findViewById(R.id.second_button).setVisibility(View.GONE);
        menuView.findViewById(R.id.third_button).setVisibility(View.GONE);
        menuView.findViewById(R.id.forth_button).setVisibility(View.GONE);

        TextView cancel = (TextView) menuView.findViewById(R.id.fifth_button);
        cancel.setText("取消");
        cancel.setOnClickListener(listener);


        //dialog
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(menuView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // The animation is also set through the window just below, before the attributes are
        // written back.
        layoutParams.windowAnimations = R.anim.dialog_enter;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.animation_dialog_style);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();

        return dialog;
    }
    /**
     * 创建相互有感觉宣传页
     */
    public static Dialog createCircleEachotherDialog(Context context, User user, boolean autoMare) {
        // Uses a dedicated dialog style. When the Activity is finishing, this styled dialog is
        // returned unshown rather than null.
        Dialog dialog = new Dialog(context, R.style.dialog_circle_eachother);
        if (context instanceof Activity && ((Activity) context).isFinishing()) return dialog;
        View v = LayoutInflater.from(context).inflate(R.layout.view_circle_eachother, null);
        ImageView firstImageView = (ImageView) v.findViewById(R.id.circle_eachother_first_image);
        ImageView secondImageView = (ImageView) v.findViewById(R.id.circle_eachother_second_image);
        // The left avatar is the signed-in account's photo and the right one is the other user's
        // photo; both go through the same circular image call.
        ImageUtils.displayCircleImage(firstImageView, getCurrentAccount().photo, 1000);
        ImageUtils.displayCircleImage(secondImageView, user.photo, 1000);
        TextView textView = (TextView) v.findViewById(R.id.circle_eachother_tips_text);
        textView.setText("你和" + user.getName() + "相互有感觉");
        Button closeButton = (Button) v.findViewById(R.id.circle_eachother_close_button);
        // The close listener gets autoMare along with the dialog and context, so the close
        // behavior depends on that flag.
        closeButton.setOnClickListener(new CircleEachotherCloseListener(dialog, autoMare, context));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setWindowAnimations(R.style.animation_circle_eachother_style);
        dialog.show();
        return dialog;
    }
    /**
     * 创建圈成功dialog
     */
    public static Dialog createCircleSucceedDialog(Context context, int sex, OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        if (context instanceof Activity && ((Activity) context).isFinishing()) return null;
        View view = LayoutInflater.from(context).inflate(R.layout.view_add_circle_succeed, null);
        TextView title = (TextView) view.findViewById(R.id.circle_succeed_title);
        TextView content = (TextView) view.findViewById(R.id.circle_succeed_content);
        TextView skip = (TextView) view.findViewById(R.id.circle_skip);
        // Only sex == 1 selects the female pronoun; any other value, for example 0 or 2, selects
        // the male one.
        String str = 1 == sex ? "她" : "他";
        title.setText("圈" + str + "成功");
        content.setText("你可以在领爱圈看到" + str + "的动态了");
        // With a null listener the skip text stays without a click handler, and the dialog is
        // closed only by touching outside it.
        if(listener != null){
            skip.setOnClickListener(listener);
        }
        // The dialog that is set up, shown and returned is this styled instance. The one created
        // above is used only before the finishing check and is never shown.
        dialog = new Dialog(context, R.style.dialog_tips_style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable()); //消除整体布局的黑底
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
    /**
     * 选择头像
     * @param showHistory
     * @param activity
     * @param historyRequest
     */
    public static void showAvatarPickDialog(boolean showHistory, Activity activity, int historyRequest, int maxSize) {
        // Returns nothing, so the caller gets no handle to dismiss this dialog; only its listener
        // can close it.
        Dialog dialog = new Dialog(activity);
        if(activity.isFinishing()) return;
        // One listener handles all five buttons and holds the dialog, Activity, history request
        // code and maxSize.
        AvatarPickClickListener avatarPickClickListener = new AvatarPickClickListener(dialog, activity, historyRequest, maxSize);
        View menuView = LayoutInflater.from(activity).inflate(R.layout.view_bottom_menu_five2, null);
        Button btn01 = (Button) menuView.findViewById(R.id.first_button);
        Button btn02 = (Button) menuView.findViewById(R.id.second_button);
        Button btn03 = (Button) menuView.findViewById(R.id.third_button);
        Button btn04 = (Button) menuView.findViewById(R.id.forth_button);
        Button btn05 = (Button) menuView.findViewById(R.id.fifth_button);
        btn01.setOnClickListener(avatarPickClickListener);
        btn02.setOnClickListener(avatarPickClickListener);
        btn03.setOnClickListener(avatarPickClickListener);
        btn04.setOnClickListener(avatarPickClickListener);
        btn05.setOnClickListener(avatarPickClickListener);
        btn01.setText("历史头像");
        // The second slot is always hidden. The first, history, slot is shown only when
        // showHistory is true.
        btn02.setVisibility(View.GONE);
        btn03.setText("拍照");
        btn04.setText("手机相册");
        btn05.setText("取消");

        if (showHistory) {
            btn01.setVisibility(View.VISIBLE);
        } else {
            btn01.setVisibility(View.GONE);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(menuView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.animation_dialog_style);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();
    }
    /**
     * 创建送礼物dialog
     */
    public static Dialog createSendPresentDialog(Activity activity, PresentInfo present, int sex, String toNick, Handler handler) {
        Dialog dialog = new Dialog(activity);
        // When finishing, an unshown Dialog is returned rather than null, the same as in the share
        // menu.
        if (activity.isFinishing()) return dialog;
        View view = LayoutInflater.from(activity).inflate(R.layout.card_send_present, null);

        View sendSuccessView = view.findViewById(R.id.send_success);
        View sendPresentLayout = view.findViewById(R.id.send_present_layout);
        ImageView presentImage = (ImageView) view.findViewById(R.id.present_image);
        TextView presentName = (TextView) view.findViewById(R.id.present_name);
        TextView presentPrice = (TextView) view.findViewById(R.id.present_price);
        Button sendWithWord = (Button) view.findViewById(R.id.send_with_word);
        Button send = (Button) view.findViewById(R.id.send);

        View sendPresentWord = view.findViewById(R.id.send_present_word);
        TextView toNickTextView = (TextView) view.findViewById(R.id.to_nick);
        EditText cardText = (EditText) view.findViewById(R.id.card_text);
        TextView fromNickTextView = (TextView) view.findViewById(R.id.from_nick);
        Button back = (Button) view.findViewById(R.id.back);
        Button leaveWord = (Button) view.findViewById(R.id.leave_word);
        // The watcher is attached before any text is set, so it sees all later edits to the card
        // message.
        cardText.addTextChangedListener(new PresentWordWatcher(cardText));

        ImageUtils.displayImage(presentImage, present.icon2);
        presentName.setText(present.name);
        // The price is shown as the raw cost followed by the coin unit, for example cost 20 gives
        // "20金币".
        presentPrice.setText(present.cost + "金币");
        toNickTextView.setText(toNick);
        fromNickTextView.setText(Account.getAccount().getName());

        // The controller holds the views that change with sending state plus the caller's Handler.
        // The helper is given the root view and the two layouts. The single listener combines
        // helper, present, sex, controller and message field.
        SendPresentStateController controller = new SendPresentStateController(activity, cardText, sendSuccessView, sendPresentLayout, sendPresentWord, send, leaveWord, handler);
        CardFlipHelper helper = new CardFlipHelper(view, sendPresentLayout, sendPresentWord);
        SendPresentClickListener listener = new SendPresentClickListener(helper, present, sex, controller, cardText);
        // One listener handles all four buttons, so it must dispatch on the clicked view.
        sendWithWord.setOnClickListener(listener);
        leaveWord.setOnClickListener(listener);
        back.setOnClickListener(listener);
        send.setOnClickListener(listener);

        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Unlike the bottom menus, this card uses content size and is centered, with its own
        // center animation style.
        layoutParams.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.animation_dialog_style_center);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();

        return dialog;
    }
    /**
     * Reads the signed-in account from the application object; used for the current user's photo
     * in the mutual dialog.
     */
    private static Account getCurrentAccount() {
        return LingAiApplication.getAccount();
    }
    /**
     * Shows a bottom sheet with a horizontal strip of recent device photos. Taps select paths into
     * a list that the confirm, album and dismiss actions read. requestCode, maxSize and
     * firstRequest are passed through to the listeners.
     */
    public static void showSelectPhotoDialog(Activity activity, int requestCode, int maxSize, int firstRequest) {
        Dialog dialog = new Dialog(activity);
        if (activity.isFinishing()) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_photo, null);
        HorizontalListView photoListView = (HorizontalListView) view.findViewById(R.id.user_photo_listview);
        TextView okTextView = (TextView) view.findViewById(R.id.preview_photo);
        TextView selectFromAlbum = (TextView) view.findViewById(R.id.select_from_album);
        TextView dimissTextView = (TextView) view.findViewById(R.id.dimiss);
        ImageView localPhoto = (ImageView) view.findViewById(R.id.imageview_icon);
        //获得本地图片
        ContentResolver contentResolver = activity.getContentResolver();
        ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
        // This one list instance is handed to both the item-click listener and the button
        // listener, so selections made in the strip are what the buttons act on.
        final ArrayList<String> selectedPaths = new ArrayList<String>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the file path column is requested, newest first by date added, with at most 50 rows
        // asked for.
        Cursor imagecursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC LIMIT 50");
        if (imagecursor != null) {
            int index = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (imagecursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                item.path = imagecursor.getString(index);
                // Rows whose path is not an image file or does not exist on disk are dropped, so
                // the strip can hold fewer than 50 items, or none.
                if (ImageCompressor.isImageFile(item.path) && FileUtils.isExistingAbsolutePath(item.path)) {
                    photoItems.add(item);
                }
            }
        }
        // The cursor is closed once all rows are read; a null cursor from the query simply leaves
        // the list empty.
        if (imagecursor != null) {
            imagecursor.close();
        }
        PhotoGridAdapter adapter = new PhotoGridAdapter(activity);
        adapter.setItems(photoItems);
        photoListView.setAdapter(adapter);
        photoListView.setSelected(true);
        // The item listener gets the full item list, the shared selection, maxSize, the list view
        // and the confirm text, so it can limit the selection and update the confirm view.
        photoListView.setOnItemClickListener(new PhotoItemClickListener(photoItems, selectedPaths, maxSize, photoListView, okTextView, activity));
        //监听事件
        PhotoPickClickListener clickListener = new PhotoPickClickListener(dialog, selectedPaths, activity, requestCode, maxSize, firstRequest);
        okTextView.setOnClickListener(clickListener);
        selectFromAlbum.setOnClickListener(clickListener);
        dimissTextView.setOnClickListener(clickListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.animation_dialog_style);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();
    }
    /**
     * 显示礼物效果dialog
     */
    public static void showShowPresentDialog(Context context, Present present) {
        Dialog dialog = new Dialog(context);
        // The finishing check casts without an instanceof test, so this method requires context to
        // be an Activity, or the cast throws.
        if (((Activity) context).isFinishing()) return;
        View view = LayoutInflater.from(context).inflate(R.layout.card_show_present, null);

        View showPresentLayout = view.findViewById(R.id.show_present_layout);
        ImageView presentImage = (ImageView) view.findViewById(R.id.present_image);
        TextView presentName = (TextView) view.findViewById(R.id.present_name);
        TextView presentPrice = (TextView) view.findViewById(R.id.present_price);
        Button leaveWord = (Button) view.findViewById(R.id.leave_word);

        View showPresentWord = view.findViewById(R.id.show_present_word);
        TextView cardText = (TextView) view.findViewById(R.id.card_text);
        TextView fromNickTextView = (TextView) view.findViewById(R.id.from_nick);
        Button toSee = (Button) view.findViewById(R.id.to_see);
        // Only sex == 0 gives the male pronoun; every other value gives the female one, the
        // reverse of the test in the circle-success dialog.
        if(present.sex == 0){
            toSee.setText("去看看他");
        }else{
            toSee.setText("去看看她");
        }

        ImageUtils.displayImage(presentImage, present.getIcon2());
        presentName.setText(present.name);
        presentPrice.setText(present.cost + "金币");
        cardText.setText(present.words);
        fromNickTextView.setText(present.nick);
        // For a sender uid of 10000 the visit button is hidden, so only the message button
        // remains.
        if (present.uid == 10000) {
            toSee.setVisibility(View.GONE);
        }

        // The helper gets the root view and the two layouts, and the shared listener gets the
        // helper, dialog, context and present.
        CardFlipHelper helper = new CardFlipHelper(view, showPresentLayout, showPresentWord);
        ShowPresentClickListener listener = new ShowPresentClickListener(helper, dialog, context, present);
        leaveWord.setOnClickListener(listener);
        toSee.setOnClickListener(listener);

        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.animation_dialog_style_center);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();
    }
    /**
     * 显示礼物介绍弹窗
     * @param view
     * @param present
     * @param context
     */
    public static Dialog createPresentTipsDialog(View view, Present present, Context context) {
        // Stays null and is returned as null when the Activity is finishing.
        Dialog dialog = null;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return dialog;
        View pre = View.inflate(context, R.layout.view_present_tips, null);
        View triangle = (View) pre.findViewById(R.id.triangle);
        TextView tv_present_name = (TextView) pre.findViewById(R.id.tv_present_name);
        TextView tv_presenter_name = (TextView) pre.findViewById(R.id.tv_presenter_name);
        TextView tv_send_time = (TextView) pre.findViewById(R.id.tv_send_time);
        ImageView iv_head = (ImageView) pre.findViewById(R.id.iv_head);
        tv_present_name.setText("礼物:" + present.name);
        tv_presenter_name.setText("赠送者:" + present.nick);
        tv_send_time.setText("赠送时间:" + present.sendtime);
        // The corner value scales with screen density: 3 times ScreenUtils.density pixels.
        ImageUtils.displayCircleImage(iv_head, present.sphoto, (int) (ScreenUtils.density * 3));
        dialog = new Dialog(context);
        int[] location = new int[2];
        // The anchor view's screen position and width drive both the popup position and the arrow
        // offset below.
        view.getLocationOnScreen(location);
        int itemWidth = view.getWidth();
        //三角形箭头距离左边的距离
        int popupWidth = context.getResources().getDimensionPixelOffset(R.dimen.present_popupwindow_width);
        // marginLeft is the distance from the anchor's center to the right screen edge. For
        // example, screen 1080, x 900 and width 120 give 1080 - 900 - 60 = 120.
        int marginLeft = (int) ScreenUtils.getScreenWidth() - location[0] - itemWidth / 2;
        int shrink = context.getResources().getDimensionPixelOffset(R.dimen.present_triangle_width);
        FrameLayout.LayoutParams triangleParam = (FrameLayout.LayoutParams) triangle.getLayoutParams();
        // There are three cases, shown with popupWidth 600 and shrink 40. If at least half the
        // popup fits, the arrow is centered at (600-40)/2 = 280. If marginLeft is at least 60, for
        // example 120, the arrow goes to 600-120-20 = 460. Otherwise it is clamped to 600-60 =
        // 540.
        if (marginLeft >= popupWidth / 2) {
            triangleParam.leftMargin = (popupWidth - shrink) / 2;
        } else {
            if (marginLeft >= 3 * shrink / 2) {
                triangleParam.leftMargin = popupWidth - marginLeft - shrink / 2;
            } else {
                triangleParam.leftMargin = popupWidth - 3 * shrink / 2;
            }
        }
        triangle.setLayoutParams(triangleParam);
        //dialog
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(pre);
        Window window = dialog.getWindow();
        // Clearing the dim flag leaves the screen behind the tip undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = popupWidth;
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.present_popupwindow_height);
        // x centers the popup on the anchor. With x 900, width 120 and popupWidth 600 it gives 900
        // - 240 = 660.
        layoutParams.x = location[0] - (popupWidth - itemWidth) / 2;
        // y places the popup's top one and a quarter popup heights above the anchor's top. For
        // example, a height of 200 gives anchorTop - 250, leaving a quarter-height gap.
        layoutParams.y = location[1] - 5 * context.getResources().getDimensionPixelSize(R.dimen.present_popupwindow_height) / 4;
        // TOP | START gravity makes x and y offsets from the top-left corner, so the values
        // computed above are used as positions.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(layoutParams);
        dialog.show();
        return dialog;
    }
}
