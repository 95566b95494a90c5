/*
 * Builds three dialogs from layouts: a recording menu based on the report-dialog layout, a
 * short-message dialog for a topic whose send goes through TipsSendListener, and a centered
 * translucent dialog around a given view. The first is handed to DialogHelper.showDialog and the
 * third is shown directly. The second is returned with its content set but is not shown. The last
 * two return null without building anything when their Activity is finishing.
 */
package com.zallarix.lingai.module.find.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;

public class DialogFactory {
    /**
     * Reuses the report layout: it hides the first four buttons, turns the fifth into a disabled
     * grey hint line and relabels the sixth. The same listener gets clicks from the sixth and
     * seventh buttons, so it must tell them apart by view id.
     */
    public static Dialog createReportDialog(Activity ac, View.OnClickListener listener) {
        Dialog dialog = new Dialog(ac);
        LayoutInflater inflater = LayoutInflater.from(ac);
        View view = inflater.inflate(R.layout.dialog_report, null);
        Button reportBtn_01 = (Button)view.findViewById(R.id.btn_01);
        Button reportBtn_02 = (Button)view.findViewById(R.id.btn_02);
        Button reportBtn_03 = (Button)view.findViewById(R.id.btn_03);
        Button reportBtn_04 = (Button)view.findViewById(R.id.btn_04);
        Button reportBtn_05 = (Button)view.findViewById(R.id.btn_05);
        Button shareBtn = (Button)view.findViewById(R.id.btn_06);
        Button recordBtn = (Button)view.findViewById(R.id.btn_07);

        reportBtn_05.setTextSize(10);
        reportBtn_05.setTextColor(Color.parseColor("#999999"));
        reportBtn_05.setText("录制语音可以收听更多语音哦");
        reportBtn_05.setEnabled(false);

        shareBtn.setText("录制(重录)自我介绍");

        reportBtn_01.setVisibility(View.GONE);
        reportBtn_02.setVisibility(View.GONE);
        reportBtn_03.setVisibility(View.GONE);
        reportBtn_04.setVisibility(View.GONE);
        reportBtn_05.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);

        shareBtn.setOnClickListener(listener);
        recordBtn.setOnClickListener(listener);
        DialogHelper.showDialog(dialog, view);
        return dialog;
    }

    public static Dialog createHiddenLoveDialog(Activity activity, String topic) {

        Dialog dialog = null;
        // Nothing is built for an activity that is already finishing, and null is returned.
        if (!(activity instanceof Activity) || !((Activity) activity).isFinishing()) {
            dialog = new Dialog(activity, R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_hidden_love_tips, null);
            EditText editText = (EditText) view.findViewById(R.id.edittext_tips);
            Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
            Button sendButton = (Button) view.findViewById(R.id.button_send);
            TextView tipsView = (TextView) view.findViewById(R.id.send_tips);

            // The watcher caps input at 7 characters and writes hints into tipsView.
            editText.addTextChangedListener(new TipsTextWatcher(tipsView, editText, view));

            // One listener serves both buttons and decides by view id; it holds this dialog so
            // that cancel can dismiss it.
            View.OnClickListener listener = new TipsSendListener(dialog, sendButton,
                    activity, view, editText, tipsView, topic);
            cancelButton.setOnClickListener(listener);
            sendButton.setOnClickListener(listener);
            // Not shown here; the caller has to call show() on a non-null result.
            dialog.setContentView(view);
        }
        return dialog;
    }

    public static Dialog showCenterDialog(Context context, View view) {
        Dialog dialog = null;
        // A non-Activity context always passes; an Activity passes only while it is not finishing.
        // Touching outside cancels the dialog.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog = new Dialog(context, R.style.translucent_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.show();
        }

        return dialog;
    }
}
