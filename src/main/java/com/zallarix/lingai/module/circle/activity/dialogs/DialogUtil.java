/*
 * Builds the dialogs for trends posts: two bottom-anchored menus made from the shared
 * dialog_report layout, and a bubble menu placed just above a given view. Each builder wires the
 * caller's single listener to every visible button, so the caller tells buttons apart by view id.
 * Each returns the dialog without showing it. dismissDialog accepts null, matching showTrendsMenu
 * returning null when the post has no user.
 */
package com.zallarix.lingai.module.circle.activity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.model.User;

public class DialogUtil
{
    /**
     * Relabels btn_01 and btn_07 of the report layout as delete and cancel; the other buttons keep
     * the layout's own visibility.
     */
    public static Dialog showDeleteDialog(final Context context, final View.OnClickListener onClickListener) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        final Button button = (Button)inflate.findViewById(R.id.btn_01);
        final Button button2 = (Button)inflate.findViewById(R.id.btn_07);
        button.setText("删除");
        button2.setText("取消");
        button.setVisibility(0);
        button.setOnClickListener(onClickListener);
        button2.setOnClickListener(onClickListener);
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // Feature 1 is no-title; it must be requested before setContentView, or the platform
        // throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(inflate);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, giving a
        // full-width sheet along the bottom edge.
        attributes.width = -1;
        attributes.height = -2;
        attributes.gravity = 80;
        window.setWindowAnimations(R.style.animation_dialog_style);
        // A ColorDrawable with no color set is transparent, so only the content layout is painted.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(attributes);
        return dialog;
    }
    
    public static Dialog showTrendsMenu(final Context context, final TrendsModel trendsModel, final View.OnClickListener onClickListener) {
        final User user = trendsModel.getUser();
        // Returns null when there is no user, so callers must check before calling show.
        if (user == null) {
            return null;
        }
        final int userRelation = trendsModel.getUserRelation();
        // Bit 0x2 of the relation picks the second button's label, and bit 0x20 picks the first
        // button's label.
        final boolean b = (userRelation & 0x2) > 0;
        final boolean b2 = (userRelation & 0x20) > 0;
        final View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        final Button button = (Button)inflate.findViewById(R.id.btn_01);
        final Button button2 = (Button)inflate.findViewById(R.id.btn_02);
        final Button button3 = (Button)inflate.findViewById(R.id.btn_03);
        final Button button4 = (Button)inflate.findViewById(R.id.btn_07);
        if (b2) {
            button.setText("移出圈子");
        }
        else {
            // A gender of 0 chooses the first pronoun; any other value chooses the second.
            button.setText("圈" + ((user.gender == 0) ? "他" : "她"));
        }
        if (b) {
            button2.setText("从黑名单移出");
        }
        else {
            button2.setText("拉黑");
        }
        button3.setText("举报并拉黑");
        button4.setText("取消");
        button.setVisibility(0);
        button2.setVisibility(0);
        button3.setVisibility(0);
        button4.setVisibility(0);
        button.setOnClickListener(onClickListener);
        button2.setOnClickListener(onClickListener);
        button3.setOnClickListener(onClickListener);
        button4.setOnClickListener(onClickListener);
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(1);
        dialog.setContentView(inflate);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        attributes.gravity = 80;
        window.setWindowAnimations(R.style.animation_dialog_style);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(attributes);
        return dialog;
    }
    
    /**
     * b shows delete_button and b2 shows report_button, each wired to the listener only when
     * shown; a hidden button stays GONE.
     */
    public static Dialog showBubbleMenu(final Context context, final View view, final boolean b, final boolean b2, final View.OnClickListener onClickListener) {
        final LinearLayout linearLayout = new LinearLayout(context);
        // With a non-null root, inflate attaches the menu and returns the LinearLayout itself,
        // which becomes the content view.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.view_trends_menus, linearLayout);
        final Button button = (Button)inflate.findViewById(R.id.report_button);
        final Button button2 = (Button)inflate.findViewById(R.id.delete_button);
        final Resources resources = context.getResources();
        final int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.layout_chat_menu_height);
        int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.layout_chat_menu_item_width);
        if (b) {
            button2.setOnClickListener(onClickListener);
            button2.setVisibility(0);
        }
        else {
            button2.setVisibility(8);
        }
        if (b2) {
            button.setOnClickListener(onClickListener);
            button.setVisibility(0);
        }
        else {
            button.setVisibility(8);
        }
        // n counts the visible buttons only when both are shown; with one or none it stays 1.
        int n = 1;
        if (b2 && b) {
            n = 2;
        }
        switch (n) {
            case 1: {
                // Example: an item width of 100 px gives 90 px for one button and 180 px for two.
                dimensionPixelSize2 = dimensionPixelSize2 * 9 / 10;
                break;
            }
            case 2: {
                dimensionPixelSize2 = dimensionPixelSize2 * 2 * 9 / 10;
                break;
            }
            case 3: {
                dimensionPixelSize2 *= 3;
                break;
            }
        }
        final Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // x puts the menu's left edge the computed width to the left of the anchor's centre; with
        // a centre of 400 and one button of 90 px, x is 310.
        final int n2 = rect.centerX() - dimensionPixelSize2;
        // The anchor's global top is reduced by the menu height and the status bar height; for
        // example, a top of 500, a menu of 80 and a status bar of 50 give y = 370.
        final int n3 = rect.top - dimensionPixelSize - ScreenUtils.getStatusBarHeight(context);
        final Dialog dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // 51 is Gravity.TOP | Gravity.LEFT, so x and y are offsets from the window's top-left
        // corner.
        attributes.gravity = 51;
        attributes.x = n2;
        attributes.y = n3;
        window.setAttributes(attributes);
        return dialog;
    }
    
    public static void dismissDialog(final Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
