/*
 * Builds and shows a full-width menu dialog for a point. createMenuDialog labels the buttons of
 * the report layout and shows or hides them. It gives share, collect, report, delete and cancel
 * the same listener, then passes the view to showDialog, which sets up the window and shows it.
 * Both methods return null instead of a dialog when the activity is finishing.
 */
package com.zallarix.lingai.module.point.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zallarix.lingai.R;

/**
 * 功能：观点菜单
 */
public class PointMenuDialog
{
    public static Dialog createMenuDialog(Activity activity, boolean hideReport, int type,
            boolean followed, View.OnClickListener listener)
    {
        if (activity.isFinishing())
        {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_report, null);
        Button likeBtn = (Button) dialogView.findViewById(R.id.btn_01);
        Button blackBtn = (Button) dialogView.findViewById(R.id.btn_02);
        Button reportBtn = (Button) dialogView.findViewById(R.id.btn_03);
        Button deleteBtn = (Button) dialogView.findViewById(R.id.btn_04);
        Button copyBtn = (Button) dialogView.findViewById(R.id.btn_05);
        Button moveBtn = (Button) dialogView.findViewById(R.id.btn_06);
        Button cancleBtn = (Button)  dialogView.findViewById(R.id.btn_07);

        likeBtn.setText("分享");
        reportBtn.setText("举报");
        reportBtn.setTextColor(activity.getResources().getColor(R.color.red));
        deleteBtn.setText("删除");
        // Type 1 labels the collect button as already collected; any other type shows the plain
        // label.
        if (type==1){
            blackBtn.setText("已收藏");
        }else{
            blackBtn.setText("收藏");
        }
        // When followed is true, collect and report are hidden and delete is shown. Otherwise
        // collect is shown, report is shown unless hideReport is set, and delete is hidden; copy
        // and move are hidden in both cases.
        if (followed)
        {
            blackBtn.setVisibility(View.GONE);
            reportBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
        } else
        {
            blackBtn.setVisibility(View.VISIBLE);
            if (hideReport)
            {
                reportBtn.setVisibility(View.GONE);
            } else
            {
                reportBtn.setVisibility(View.VISIBLE);
            }
            deleteBtn.setVisibility(View.GONE);
        }
        copyBtn.setVisibility(View.GONE);
        moveBtn.setVisibility(View.GONE);
        
        likeBtn.setOnClickListener(listener);
        blackBtn.setOnClickListener(listener);
        reportBtn.setOnClickListener(listener);
        deleteBtn.setOnClickListener(listener);
        cancleBtn.setOnClickListener(listener);
        return showDialog(activity, dialogView);
    }

    public static Dialog showDialog(Context context, View view)
    {
        if(context instanceof Activity && ((Activity) context).isFinishing())
        {
            //判断是否时销毁了的activity
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog spans the full width, wraps its content height and uses the raw gravity value
        // 80.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = 80;
        window.setWindowAnimations(R.style.animation_dialog_style);
        // An empty ColorDrawable draws nothing, so the window's default background does not show
        // around the layout.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(params);
        dialog.show();
        return dialog;
    }
}
