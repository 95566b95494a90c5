/*
 * Static builders for the dialogs of the session screens: a bottom sheet for picking photos, a
 * bottom sheet for clearing the chat, and two small bubbles placed beside an anchor view. The
 * bottom sheets share showDialog, which drops the title and anchors a full-width window to the
 * bottom. The bubbles work out their window x and y from the anchor's global visible rect and the
 * status bar height, with LEFT|TOP gravity so those values are offsets from the top-left corner.
 * Each method shows its dialog and returns it for the caller to dismiss. The bubble methods return
 * null for a finishing Activity.
 */
package com.zallarix.lingai.module.session.activity.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.xlistview.HorizontalListView;

public class DialogHelper {

    /**
     * The dialog is shown right away with an empty list while PhotoScanThread queries the media
     * store. The thread then posts PhotoListUpdater to the handler, which adds the adapter and the
     * button listeners, so the buttons do nothing until the scan ends. The handler must run on the
     * UI thread because that updater touches views. cropRequestCode becomes the album picker's
     * request code.
     */
    public static Dialog showPhotoDialog(Activity activity,
                                         Handler handler,
                                         int requestCode,
                                         int cropRequestCode) {
        Dialog dialog = new Dialog(activity);
        View contentView =
                LayoutInflater.from(activity)
                              .inflate(R.layout.dialog_select_photo, null);

        HorizontalListView photoList = (HorizontalListView) contentView.findViewById(R.id.user_photo_listview);
        TextView previewButton = (TextView) contentView.findViewById(R.id.preview_photo);
        TextView selectFromButton = (TextView) contentView.findViewById(R.id.select_from_album);
        TextView dimissButton = (TextView) contentView.findViewById(R.id.dimiss);

        PhotoScanThread scanThread = new PhotoScanThread(activity, handler, photoList, previewButton, dialog,
                requestCode, cropRequestCode, selectFromButton, dimissButton);
        scanThread.start();
        showDialog(dialog, contentView);

        return dialog;
    }

    /**
     * Reuses the report layout: the first four buttons are hidden, the fifth becomes a disabled
     * grey hint, and the sixth becomes a red clear-history action. The clear button and btn_07
     * share one listener, which has to tell them apart by view id.
     */
    public static Dialog showReportDialog(Activity activity, View.OnClickListener onClickListener) {
        Dialog dialog = new Dialog(activity);
        View contentView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_report, null);

        Button clearButton01 = (Button) contentView
                .findViewById(R.id.btn_01);
        Button clearButton02 = (Button) contentView
                .findViewById(R.id.btn_02);
        Button clearButton03 = (Button) contentView
                .findViewById(R.id.btn_03);
        Button clearButton04 = (Button) contentView
                .findViewById(R.id.btn_04);
        Button clearButton05 = (Button) contentView
                .findViewById(R.id.btn_05);
        Button deleteMessages = (Button) contentView
                .findViewById(R.id.btn_06);
        Button deleteUser = (Button) contentView
                .findViewById(R.id.btn_07);

        // setTextSize(float) takes scaled pixels, so this is 10sp.
        clearButton05.setTextSize(10);
        clearButton05.setTextColor(Color.parseColor("#999999"));
        clearButton05.setText("清空后，聊天记录不可恢复");
        // Disabled so the hint line can't be tapped like the action buttons around it.
        clearButton05.setEnabled(false);

        deleteMessages.setText("清空聊天记录");
        deleteMessages.setTextColor(activity.getResources().getColor(R.color.red));

        clearButton01.setVisibility(View.GONE);
        clearButton02.setVisibility(View.GONE);
        clearButton03.setVisibility(View.GONE);
        clearButton04.setVisibility(View.GONE);
        clearButton05.setVisibility(View.VISIBLE);
        deleteMessages.setVisibility(View.VISIBLE);

        deleteMessages.setOnClickListener(onClickListener);
        deleteUser.setOnClickListener(onClickListener);

        showDialog(dialog, contentView);
        return dialog;
    }

    public static Dialog showDeleteBubble(Context context,
                                          View locationView,
                                          View.OnClickListener listener) {

        // Skips showing a window for an Activity that is already finishing. A non-Activity context
        // is not checked.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        Rect outRect = new Rect();
        // The anchor rect is moved up by the status bar height before it is used to build the
        // window offset.
        locationView.getGlobalVisibleRect(outRect);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(locationView.getContext());
        outRect.top -= statusBarHeight;
        outRect.bottom -= statusBarHeight;


        View contentView = LayoutInflater.from(context).inflate(R.layout.view_del_button, null);

        Button deleteButton = (Button) contentView.findViewById(R.id.button);
        deleteButton.setOnClickListener(listener);

        Dialog dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();

        int buttonWidth = context.getResources().getDimensionPixelOffset(R.dimen.session_delete_button_width);
        int buttonHeight = context.getResources().getDimensionPixelOffset(R.dimen.session_delete_button_height);

        // Centres the button horizontally on the anchor and sets its top a quarter of its height
        // above the anchor's bottom. For example, with centerX 300, width 120, bottom 800 and
        // height 40, the result is x 240 and y 790.
        params.x = outRect.centerX() - buttonWidth / 2;
        params.y = outRect.bottom - buttonHeight / 4;

        window.setAttributes(params);
        window.setWindowAnimations(R.style.animation_popup_style);//设置窗口弹出动画
        dialog.addContentView(contentView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.show();

        return dialog;
    }

    public static Dialog showChatMenu(Context context,
                                      View locationView,
                                      boolean showDelete,
                                      boolean showCopy,
                                      boolean showReload,
                                      View.OnClickListener listener) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        LinearLayout parent = new LinearLayout(context);
        // Inflating with a parent applies the root's XML layout params. The view is then removed
        // because a view that already has a parent can't be set as dialog content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_chat_menus, parent);
        parent.removeView(contentView);

        Button copyButton = (Button) contentView.findViewById(R.id.copy_button);
        Button deleteButton = (Button) contentView.findViewById(R.id.delete_button);
        Button reloadButton = (Button) contentView.findViewById(R.id.retry_button);

        Resources resources = context.getResources();
        int layoutHeight = resources.getDimensionPixelSize(R.dimen.layout_chat_menu_height);
        int itemWidth = resources.getDimensionPixelSize(R.dimen.layout_chat_menu_item_width);
        // Counts the visible buttons so the menu width can be estimated; hidden buttons are GONE
        // and take no space.
        int menuCount = 0;
        if (showDelete) {
            deleteButton.setOnClickListener(listener);
            menuCount++;
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        if (showCopy) {
            copyButton.setOnClickListener(listener);
            menuCount++;
        } else {
            copyButton.setVisibility(View.GONE);
        }
        if (showReload) {
            reloadButton.setOnClickListener(listener);
            menuCount++;
        } else {
            reloadButton.setVisibility(View.GONE);
        }
        // Scales the base width by count: 1 gives 4/3, 2 gives 2.5x, and 3 gives 3.6x. With
        // itemWidth 60 this yields 80, 150 and 216, and multiplying before dividing keeps the
        // integer result exact. A count of 0 keeps the base width.
        switch (menuCount) {
            case 1:
                itemWidth = itemWidth * 4 / 3;
                break;
            case 2:
                itemWidth = itemWidth * 2 * 5 / 4;
                break;
            case 3:
                itemWidth = itemWidth * 3 * 6 / 5;
                break;
            default:
                break;
        }
        Rect outRect = new Rect();
        locationView.getGlobalVisibleRect(outRect);
        int x = outRect.centerX() - itemWidth / 2;
        // Puts the menu's bottom edge at the anchor's top, with the status bar height taken out,
        // so the menu shows above the tapped view.
        int y = outRect.top - layoutHeight - ScreenUtils.getStatusBarHeight(context);

        Dialog dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        window.setAttributes(params);
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog.show();
        return dialog;
    }

    /**
     * Public so other screens can show their own content as a bottom sheet.
     */
    public static void showDialog(Dialog dialog, View contentView) {
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//定义Dialog窗口是否有标题栏，需要在setContentView(contentView);之前调用
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        //设置显示窗体的位置和宽高属性
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.animation_dialog_style);//设置窗口弹出动画
        // Replaces the theme's window background with a plain ColorDrawable.
        window.setBackgroundDrawable(new ColorDrawable());
        // Changes to the params object only take effect once they are set back on the window.
        window.setAttributes(params);

        dialog.show();
    }

}
