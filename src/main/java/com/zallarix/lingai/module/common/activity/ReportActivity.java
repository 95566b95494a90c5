/*
 * Report screen: the user writes a reason and taps the title bar's submit text. That tap sends an
 * impression upload for the reported user through RequestLauncher, and reportCallback receives the
 * result. The intent supplies the user, the reported guid, the report type and the source screen.
 * showReportTip keeps its dialog in a field so onDestroy can dismiss it.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

/**
 * 举报：带说明把所选举报类型提交为 type 3 的印象（270）
 */
public class ReportActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Must come with the intent: submitting reads user.id and throws if the user is missing.
     */
    User user;
    String guid;
    int reportType;
    int fromType;
    EditText reasonEdit;
    Dialog dialog;

    BaseHttpTask reportCallback = new ReportCallback(this, this);
    BaseHttpTask callback = new ContactCallback(this, this);

    /**
     * targetId is the guid of what is reported; sourceType names the screen it came from (1: a
     * chat session).
     */
    public static Intent createIntent(Context context, String targetId, int reportType, int sourceType, User user) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("guid", targetId);
        intent.putExtra("reportType", reportType);
        intent.putExtra("fromType", sourceType);
        // User must be Serializable to go in as an extra; handleIntent reads it back with
        // getSerializableExtra.
        intent.putExtra("user", user);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_report);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        user = (User) intent.getSerializableExtra("user");
        guid = intent.getStringExtra("guid");
        // Both int extras default to 0 when absent.
        reportType = intent.getIntExtra("reportType", 0);
        fromType = intent.getIntExtra("fromType", 0);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // This activity listens to the title, the back image and the submit text, and onClick
        // tells them apart by view id.
        titleBar.setTitle("举报", this);
        titleBar.setLeftBackImage(this);
        titleBar.setRightText("提交", this);
        reasonEdit = (EditText) findViewById(R.id.report_reason_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_titlebar:
                finish();
                break;
            case R.id.tv_right_titlebar:
                // The reason is trimmed, so a reason of only spaces is sent as an empty string.
                RequestLauncher.uploadImpression(user.id, 3, reportType, reasonEdit.getText().toString().trim(),
                        guid, null, fromType, reportCallback);
                break;
        }
    }

    /**
     * The report was already made; the tip's button closes it.
     */
    final void showReportTip() {
        dialog = DialogUtils.showTipsDialog(this, "提示", "你已经举报过TA了", "知道了", new ReportDismissListener(this), null, null);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the tip if it is still up, so the dialog does not outlive its activity.
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }
}
