/*
 * Dialog-style screen with two tabs: a grade tab for rating the target user and a query tab with
 * three options. initData reads the target User from the "user" extra and requests its impression
 * with loadCallback. switchTab then shows either the stored result or an input form, chosen from
 * impression.my or impression.distruct, and records the outcome in submitted. The sure button
 * closes the screen when submitted is true. Otherwise it calls submitGrade, which uploads grade or
 * selectedIndex depending on mode. grade is fed by the seek bar listener and selectedIndex by the
 * option taps.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.activity.view.ImpressionSeekBar;
import com.zallarix.lingai.module.common.model.Impression;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lib.http.task.BaseHttpTask;

/** 打分和了解窗口 */
public class ImpressionActivity extends TitleActivity implements View.OnClickListener,
        ImpressionSeekBar.GradeChangeListener {
    
    private Button gradeButton;
    
    private Button queryButton;
    
    private View gradeLayout;
    
    private View gradeSucceedLayout;
    
    private TextView gradeSucceedTitle;
    
    private TextView gradeMyText;
    
    private TextView gradeAvgText;
    
    private View gradeSubmitLayout;
    
    private ImpressionSeekBar gradeSeekBar;
    
    private TextView gradeSubmitTitle;
    
    private View queryLayout;
    
    private TextView querySucceedText;
    
    private View querySubmitLayout;
    
    /**
     * Filled by findViews. Indexes 0 to 2 match query_select1 to query_select3 and are the only
     * values selectOption and selectedIndex use.
     */
    private TextView[] selectViews = new TextView[3];
    
    private Button cancelButton;
    
    private Button sureButton;
    
    private View buttonDriver;

    private User targetUser;
    
    Impression impression;
    
    // 正在使用的模式，0为打分模式，1为了解模式，2为举报模式
    int mode = 0;
    
    /**
     * Defaults to 0, so submitting the query tab without tapping an option sends option 0.
     */
    private int selectedIndex = 0;
    
    /**
     * Set by showGradeState and showQueryState. It decides whether the sure button closes the
     * screen or submits.
     */
    private boolean submitted = false;
    
    BaseHttpTask loadCallback = new ImpressionLoadCallback(this);
    
    BaseHttpTask gradeCallback = new ImpressionSubmitCallback(this, this);
    
    BaseHttpTask queryCallback = new ImpressionDistructCallback(this, this);
    
    /**
     * Starts at 3 to match the seek bar's initial setGrade(3), so a submit without moving the bar
     * sends 3. Only onGradeChanged changes it afterwards.
     */
    int grade = 3;

    /**
     * Expects index 0 to 2. Every option is reset to the unselected background before one is
     * marked, so exactly one looks selected; for example selectOption(2) clears all three and then
     * highlights the third.
     */
    void selectOption(int index) {
        selectedIndex = index;
        for (int i = 0; i < selectViews.length; i++) {
            selectViews[i].setBackgroundResource(R.drawable.bg_refuse_unselected);
        }
        selectViews[selectedIndex].setBackgroundResource(R.drawable.bg_refuse_selected);
    }
    
    /**
     * mode is stored before the views change, so submitGrade and later clicks act on the new tab.
     * Tab 2 only records the mode and leaves every view as it was. Tabs 0 and 1 need impression to
     * be set already, because their helpers read it.
     */
    final void switchTab(int tab) {
        mode = tab;
        switch (mode) {
            case 0:
                gradeButton.setBackgroundResource(R.drawable.impression_btn_left_pressed);
                queryButton.setBackgroundResource(R.drawable.impression_btn_right);
                gradeLayout.setVisibility(View.VISIBLE);
                queryLayout.setVisibility(View.GONE);
                showGradeState();
                break;
            case 1:
                gradeButton.setBackgroundResource(R.drawable.impression_btn_left);
                queryButton.setBackgroundResource(R.drawable.impression_btn_right_pressed);
                gradeLayout.setVisibility(View.GONE);
                queryLayout.setVisibility(View.VISIBLE);
                showQueryState();
                break;
            case 2:
                break;
        }
    }
    
    /**
     * Wires the two tab buttons and the three options. initListeners separately wires only the
     * sure and cancel buttons.
     */
    final void bindListeners() {
        gradeButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        selectViews[0].setOnClickListener(this);
        selectViews[1].setOnClickListener(this);
        selectViews[2].setOnClickListener(this);
    }
    
    /**
     * A value of 0 or more in impression.my means a grade already exists. For example, my = 4
     * shows 4 with a suffix and the average, hides cancel and the divider, and sets submitted so
     * that sure just closes. A negative value shows the form instead, with the seek bar reset to 3
     * and this activity listening for changes.
     */
    private void showGradeState() {
        if (impression.my >= 0) {
            gradeSucceedLayout.setVisibility(View.VISIBLE);
            gradeSubmitLayout.setVisibility(View.GONE);
            gradeSucceedTitle.setText("\u4f60\u5bf9" + targetUser.getName() + "\u7684\u5370\u8c61");
            gradeMyText.setText(impression.my + "\u5206");
            gradeAvgText.setText("\u5e73\u5747\u5f97\u5206\uff1a" + impression.avg);
            cancelButton.setVisibility(View.GONE);
            buttonDriver.setVisibility(View.GONE);
            submitted = true;
        } else {
            gradeSucceedLayout.setVisibility(View.GONE);
            gradeSubmitLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            buttonDriver.setVisibility(View.VISIBLE);
            submitted = false;
            gradeSubmitTitle.setText("\u5bf9" + targetUser.getName() + "\u7684\u5370\u8c61\u5982\u4f55\uff1f");
            gradeSeekBar.setGrade(3);
            gradeSeekBar.setOnOneSeekBarChangeListener(this);
        }
    } 
    
    /**
     * A distruct value of 0 shows the option form with cancel visible. Any other value shows the
     * success text and sets submitted.
     */
    private void showQueryState() {
        if (impression.distruct == 0) {
            querySucceedText.setVisibility(View.GONE);
            querySubmitLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            buttonDriver.setVisibility(View.VISIBLE);
            submitted = false;
        } else {
            querySucceedText.setVisibility(View.VISIBLE);
            querySubmitLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            buttonDriver.setVisibility(View.GONE);
            submitted = true;
        }
    }
    
    /**
     * Mode 0 uploads type 1 with grade through gradeCallback, and mode 1 uploads type 2 with
     * selectedIndex through queryCallback. Mode 2 matches no case, so nothing is sent.
     */
    private void submitGrade() {
        switch (mode) {
            case 0:
                RequestLauncher.uploadImpression(targetUser.id, 1, grade, null, null, null, 0, gradeCallback);
                break;
            case 1:
                RequestLauncher.uploadImpression(targetUser.id, 2, selectedIndex, null, null, null, 0, queryCallback);
                break;
        }
    }

    /**
     * The only place grade is updated, driven by the listener that showGradeState registers on the
     * seek bar.
     */
    @Override
    public void onGradeChanged(ImpressionSeekBar seekBar, int grade) {
        this.grade = grade;
    }

    /**
     * Left empty without calling super, so the base class's version of this hook does not run for
     * this screen.
     */
    @Override
    protected void onPreCreate() {
    }
    
    @Override
    protected void initData() {
        // getSerializableExtra returns null when the "user" extra is absent, and the next line
        // dereferences targetUser.id, so callers must always supply it.
        targetUser = (User) getIntent().getSerializableExtra("user");
        SessionTasks.loadImpression(targetUser.id, loadCallback);
    }
    
    @Override
    protected void initListeners() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    @Override
    protected void findViews() {
        // The shared title bar is hidden; this screen uses its own tab buttons and bottom buttons
        // instead.
        titleBar.setVisibility(View.GONE);
        gradeButton = (Button) findViewById(R.id.grade_button);
        queryButton = (Button) findViewById(R.id.query_button);
        gradeLayout = findViewById(R.id.grade_layout);
        gradeSucceedLayout = findViewById(R.id.grade_succeed);
        gradeSucceedTitle = (TextView) findViewById(R.id.grade_succeed_title);
        gradeMyText = (TextView) findViewById(R.id.grade_my);
        gradeAvgText = (TextView) findViewById(R.id.grade_avg);
        gradeSubmitLayout = findViewById(R.id.grade_submit);
        gradeSubmitTitle = (TextView) findViewById(R.id.grade_submit_title);
        gradeSeekBar = (ImpressionSeekBar) findViewById(R.id.grade_seekbar);
        queryLayout = findViewById(R.id.query_layout);
        querySucceedText = (TextView) findViewById(R.id.query_succeed);
        querySubmitLayout = findViewById(R.id.query_submit);
        selectViews[0] = (TextView) findViewById(R.id.query_select1);
        selectViews[1] = (TextView) findViewById(R.id.query_select2);
        selectViews[2] = (TextView) findViewById(R.id.query_select3);
        cancelButton = (Button) findViewById(R.id.canncel_button);
        sureButton = (Button) findViewById(R.id.sure_button);
        buttonDriver = findViewById(R.id.button_driver);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grade_button:
                switchTab(0);
                break;
            case R.id.query_button:
                switchTab(1);
                break;
            case R.id.query_select1:
                selectOption(0);
                break;
            case R.id.query_select2:
                selectOption(1);
                break;
            case R.id.query_select3:
                selectOption(2);
                break;
            // Closes the screen with the zoom animations. overridePendingTransition is called
            // right after finish so the exit uses them.
            case R.id.canncel_button:
                finish();
                overridePendingTransition(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
                break;
            // Before a result exists this submits for the current mode; once submitted is true,
            // the same button only closes the screen.
            case R.id.sure_button:
                if (submitted) {
                    finish();
                    overridePendingTransition(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
                } else {
                    submitGrade();
                }
                break;
            // Switches to mode 2, which changes no views and makes submitGrade send nothing.
            case R.id.report_button:
                switchTab(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Android requires requestWindowFeature before the content view is set, so it runs ahead
        // of super.onCreate and setContentLayout. The transparent background lets the previous
        // screen show around the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onCreate(bundle);
        setContentLayout(R.layout.view_dlg_userinfo_impression);
    }
    

}
