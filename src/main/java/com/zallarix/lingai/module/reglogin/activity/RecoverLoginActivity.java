/*
 * Lets a user log in with a numeric user ID and a recovery code. onClick validates both fields,
 * then disables the submit button, starts the bootstrap task and the state task, and shows a
 * loading dialog. RecoverLoginCallback, built with this activity passed twice, handles the reply,
 * and onDestroy closes any dialog that is still tracked.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ClearIconWatcher;
import com.zallarix.lingai.calendar.KeyboardUtils;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.view.skin.Skin;

public class RecoverLoginActivity extends TitleActivity implements View.OnClickListener {
    
    EditText userIdEdit, codeEdit;
    
    ImageView userIdClearImage, codeClearImage;
    
    Button submitButton;
    
    // recover hearts animation
    Animation animation;
    ImageView leftHeartImage;
    ImageView rightHeartImage;
    
    Dialog loadingDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_recover_login);
    }
    
    @Override
    protected void findViews() {
        titleBar.setTitle("恢复码登录", this);
        titleBar.setLeftBackImage(this);
        titleBar.setSkin(Skin.PINK);
        
        userIdEdit = (EditText) findViewById(R.id.recover_login_userid_edit);
        userIdClearImage = (ImageView) findViewById(R.id.recover_login_userid_clear_image);
        codeEdit = (EditText) findViewById(R.id.recover_login_code_edit);
        codeClearImage = (ImageView) findViewById(R.id.recover_login_code_clear_image);
        submitButton = (Button) findViewById(R.id.recover_login_button);
        leftHeartImage = (ImageView) findViewById(R.id.heart_left_hdpi);
        rightHeartImage = (ImageView) findViewById(R.id.heart_right_hdpi);
    }
    
    @Override
    protected void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(this);
    }
    
    @Override
    protected void initData() {
        super.initData();
        // ClearIconWatcher ties each clear icon to its own field.
        ClearIconWatcher.bind(userIdEdit, userIdClearImage);
        ClearIconWatcher.bind(codeEdit, codeClearImage);
        
        // The animation field is reused, so it ends up holding the right-heart animation.
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim1);
        leftHeartImage.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim2);
        rightHeartImage.setAnimation(animation);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_titlebar:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                KeyboardUtils.hideKeyboardOf(this);
                finish();
                break;
            case R.id.recover_login_button:
                String userid = userIdEdit.getText().toString().trim();
                // After trimming, a whitespace-only entry counts as empty and the field is reset
                // to blank.
                if (userid.equals("")) {
                    showTip("请输入用户ID");
                    userIdEdit.setText("");
                    break;
                } else if (!userid.matches("[0-9]+")) {
                    showTip("用户ID有误");
                    break;
                }
                
                int userId;
                try {
                    // Values above 2147483647, such as 3000000000, pass the regex but throw here.
                    userId = Integer.valueOf(userid);
                } catch (NumberFormatException e) {
                    // too many digits for an int
                    showTip("用户ID有误");
                    break;
                }
                String recover = codeEdit.getText().toString().trim();
                if (recover.equals("")) {
                    showTip("请输入恢复码");
                    codeEdit.setText("");
                    break;
                } else if (!(recover.matches("HF[0-9]{8}") || recover.matches("hf[0-9]{8}"))) {
                    showTip("恢复码有误");
                    break;
                }
                
                // Disabled so a second tap does not send another request while one is pending.
                submitButton.setEnabled(false);
                
                // The bootstrap task starts before the state task, in the same order LoginActivity
                // uses.
                RegLoginTaskLauncher.startBootstrapTask();
                RegLoginTaskLauncher.startStateTask(userId, recover, recoverListener);
                
                // The dialog is shown after the tasks start and stored so that the callback path
                // and onDestroy can close it.
                loadingDialog = DialogUtils.showLoadingDialog(RecoverLoginActivity.this,
                        "正在登录……");
                break;
        }
    }
    
    /**
     * Runs for any result, so the button is re-enabled and the dialog closed whether or not the
     * login succeeded; a success goes on to the home screen.
     */
    BaseHttpTask recoverListener = new RecoverLoginCallback(this, this);
    
    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }
}
