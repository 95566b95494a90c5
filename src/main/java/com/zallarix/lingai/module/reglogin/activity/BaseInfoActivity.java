/*
 * Collects the nickname, gender, height, birthday and region into a BaseInfoModel. Each field
 * except the nickname is picked in a dialog, and that dialog's confirm handler writes both the
 * model and the text on screen. Submit checks the fields in order, disables the button and sends
 * the model with the login type through RegLoginTaskLauncher.startRegisterTask. On success the
 * activity opens SetHeadActivity with the no-account flag and closes; either outcome re-enables
 * the button. optionsDialog holds whichever dialog is open, so the confirm handlers can dismiss
 * it.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.model.BaseInfoModel;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.view.skin.Skin;

/**
 * 完善资料：昵称、性别、身高、生日、地区，提交后设置头像
 */
public class BaseInfoActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Only the most recent dialog is kept; each onClick overwrites it.
     */
    Dialog optionsDialog;
    /**
     * Filled in one field at a time. Submit treats a negative gender, height or birthYear, or an
     * empty city, as not yet chosen.
     */
    BaseInfoModel infoModel = new BaseInfoModel();
    EditText nicknameEdit;
    TextView genderText;
    TextView heightText;
    TextView birthdayText;
    TextView regionText;
    Button submitButton;

    String loginType;
    boolean noAccount;
    // Wheel positions the dialogs open at (they fill the wheels and the confirm tag from these).
    int[] birthdayIndex = {0, 0, 0};
    int[] regionIndex = {0, 0};

    /**
     * loginType labels the sign-in in analytics; isNoAccount is handed on to the avatar step.
     */
    public static void start(Context context, String loginType, boolean isNoAccount) {
        Intent intent = new Intent(context, BaseInfoActivity.class);
        intent.putExtra("loginType", loginType);
        intent.putExtra("isNoAccount", isNoAccount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_base_info);
    }

    @Override
    protected void findViews() {
        titleBar.setTitle("完善资料", this);
        titleBar.setSkin(Skin.PINK);
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        genderText = (TextView) findViewById(R.id.gender_text);
        heightText = (TextView) findViewById(R.id.height_text);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        regionText = (TextView) findViewById(R.id.region_text);
        submitButton = (Button) findViewById(R.id.submit_button);
    }

    @Override
    protected void initData() {
        super.initData();
        loginType = getIntent().getStringExtra("loginType");
        // Defaults to false when the extra is missing, and is only passed on to SetHeadActivity.
        noAccount = getIntent().getBooleanExtra("isNoAccount", false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The nickname field gets its own focus listener; the four rows and the submit button
        // share onClick below.
        nicknameEdit.setOnFocusChangeListener(new BaseInfoFocusListener(this));
        findViewById(R.id.gender_layout).setOnClickListener(this);
        findViewById(R.id.height_layout).setOnClickListener(this);
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        findViewById(R.id.region_layout).setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_layout:
                // Opens on the current gender. Gender and height share the BaseInfoClickListener
                // type, and the layout id passed in is what tells the two dialogs apart.
                optionsDialog = DialogUtils.showSingleChoiceDialog(this, R.id.gender_layout, "性别",
                        BaseInfoModel.genderItems, infoModel.gender, new BaseInfoClickListener(this));
                break;
            case R.id.height_layout:
                // Heights run from 150 to BaseInfoModel.END inclusive, giving END - 149 items.
                // Item i stands for i + 150 cm, so item 20 is 170厘米.
                String[] heights = new String[BaseInfoModel.END - 150 + 1];
                for (int i = 0; i < heights.length; i++) {
                    heights[i] = (i + 150) + "厘米";
                }
                optionsDialog = DialogUtils.showSingleChoiceDialog(this, R.id.height_layout, "身高",
                        heights, infoModel.height - 150, new BaseInfoClickListener(this));
                break;
            case R.id.birthday_layout:
                // Both wheel dialogs open at the last confirmed positions. Their confirm buttons
                // run birthdayListener and regionListener below.
                optionsDialog = DialogUtils.showThreeRegionDialog(this, "生日", birthdayIndex, birthdayListener, false);
                break;
            case R.id.region_layout:
                optionsDialog = DialogUtils.showRegionDialog(this, "地区", regionIndex, regionListener, false);
                break;
            case R.id.submit_button:
                // Trimmed, so a nickname made only of spaces counts as empty.
                infoModel.nickname = nicknameEdit.getText().toString().trim();
                // Checks run in form order, and only the first missing field is reported.
                if (infoModel.nickname.length() == 0) {
                    showTip("请填写昵称");
                } else if (infoModel.gender < 0) {
                    showTip("请选择性别");
                } else if (infoModel.height < 0) {
                    showTip("请选择身高");
                } else if (infoModel.birthYear < 0) {
                    showTip("请选择生日");
                } else if (infoModel.city.length() == 0) {
                    showTip("请选择地区");
                } else {
                    // Stays disabled until registerCallback answers, so a second tap cannot send a
                    // second request.
                    submitButton.setEnabled(false);
                    RegLoginTaskLauncher.startRegisterTask(loginType, infoModel, registerCallback);
                }
                break;
        }
    }

    // The confirm button's tag holds the wheel positions {year, month, day}.
    View.OnClickListener birthdayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.dismissDialog(optionsDialog);
            // A null tag means nothing was confirmed. The dialog is still dismissed, and the model
            // and birthdayIndex keep their old values.
            int[] tag = (int[]) v.getTag();
            if (tag == null) {
                return;
            }
            // Kept so the dialog reopens on the same wheels.
            birthdayIndex = tag;
            String[] years = TimeUtils.getYearOptions();
            // Each wheel index is turned back into its value through the same option lists the
            // dialog shows. Month options depend on the year, and day options on the year and
            // month, so they must be read in this order. For example, a tag {i, 1, 14} picks the
            // second month and the fifteenth day listed for that year.
            infoModel.birthYear = Integer.parseInt(years[tag[0]]);
            int month = Integer.parseInt(TimeUtils.getMonthOptions(infoModel.birthYear)[tag[1]]);
            infoModel.birthDay = Integer.parseInt(TimeUtils.getDayOptions(infoModel.birthYear, month)[tag[2]]);
            // Calendar months run from 0, and startRegisterTask hands this to Calendar.set.
            infoModel.birthMonth = month - 1;
            // The label uses the 1-based month, not the stored 0-based one.
            birthdayText.setText(infoModel.birthYear + "-" + month + "-" + infoModel.birthDay);
        }
    };

    // The confirm button's tag holds {province, city} positions.
    View.OnClickListener regionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.dismissDialog(optionsDialog);
            int[] tag = (int[]) v.getTag();
            if (tag == null) {
                return;
            }
            // Kept so the region dialog reopens on the same wheels.
            regionIndex = tag;
            // The province is stored as its index in R.array.china_province and also by name. The
            // city comes from toCityArray for that same index, so tag[1] counts within the cities
            // of tag[0].
            infoModel.province = tag[0];
            infoModel.provinceString = getResources().getStringArray(R.array.china_province)[tag[0]];
            infoModel.city = BaseInfoModel.toCityArray(BaseInfoActivity.this, tag[0], false)[tag[1]];
            regionText.setText(infoModel.provinceString + " " + infoModel.city);
        }
    };

    /**
     * Bound to Account and created with this activity. Success does not read the result; it only
     * moves on.
     */
    ErrorToaster registerCallback = new ErrorToaster<Account>(this) {
        @Override
        public void onTaskCompleted(Task task, HttpResponse2 result) {
            submitButton.setEnabled(true);
            // The no-account flag from the start intent travels on unchanged to the avatar step.
            Intent intent = new Intent(BaseInfoActivity.this, SetHeadActivity.class);
            intent.putExtra("isNoAccount", noAccount);
            startActivity(intent);
            // Finishing removes this form, so going back from SetHeadActivity does not return
            // here.
            finish();
        }

        @Override
        public void onTaskFailed(Task task, Exception ex) {
            // The button is re-enabled first, then ErrorToaster reports the error.
            submitButton.setEnabled(true);
            super.onTaskFailed(task, ex);
        }
    };
}
