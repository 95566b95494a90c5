/*
 * Shows the account's recovery code and uid, either masked or in plain text, according to a flag
 * saved in AccountPrefs under "Recover_Show". initData applies the saved visibility and starts a
 * request with recoverInfoCallback, and fillRecoverInfo parses a JSON body into the two text
 * views. Clicks on the title-bar button flip the saved flag and apply it again.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import org.json.JSONObject;

public class RecoverShowActivity extends TitleActivity
        implements View.OnClickListener
{

    BaseHttpTask recoverInfoCallback=new RecoverCodeCallback(this,this);
    TextView recoverCodeText;
    TextView recoverIdText;


    final void fillRecoverInfo(String response)
    {
        // A null or empty response leaves the text views unchanged.
        if(!TextUtils.isEmpty(response))
        {
            try
            {
                JSONObject json=new JSONObject(response);
                // Both keys are read before either view is set, so a missing "uid" or "code"
                // throws, is caught below, and leaves both views as they were.
                int uid=json.getInt("uid");
                String code=json.getString("code");
                recoverCodeText.setText(code);
                recoverIdText.setText(uid+"");
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }


    public static boolean isRecoverShown()
    {
        String flag = AccountPrefs.getStoredValue("Recover_Show");
        // Only null, "" and "0" mean hidden. "1", as written by setUpContent, or any other value
        // means shown.
        return flag != null && !flag.equals("") && !flag.equals("0");
    }

    public void setUpContent(boolean bVisible)
    {
        AccountPrefs.storeValue("Recover_Show", bVisible ? "1" : "0");
    }

    @Override
    protected void initData()
    {
        super.initData();
        titleBar.setTitle("恢复码", this);
        titleBar.showBackButton();
        // This call needs recoverIdText and recoverCodeText from findViews, since it sets their
        // transformation methods.
        updateCodeVisibility();
        SpaceRequests.startFetchHome(recoverInfoCallback);
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();
    }

    @Override
    protected void findViews()
    {
        super.findViews();
        recoverCodeText = (TextView)findViewById(R.id.recover_code_text);
        recoverIdText = (TextView)findViewById(R.id.recover_id_text);
    }

    public void updateCodeVisibility()
    {
        if (RecoverShowActivity.isRecoverShown()) {
            titleBar.setRightButton(R.drawable.eye, this);
            // HideReturnsTransformationMethod shows the characters as plain text, while
            // PasswordTransformationMethod below masks them, and the eye icon changes to match.
            recoverIdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            recoverCodeText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else {
            titleBar.setRightButton(R.drawable.eye_, this);
            recoverIdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            recoverCodeText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_titlebar:
                // Toggles by saving the opposite of the stored flag and then reading it again. For
                // example, a saved "0" becomes "1" and the fields unmask.
                setUpContent(!RecoverShowActivity.isRecoverShown());
                updateCodeVisibility();
                break;
        }
        return;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_recover_show);
    }

}
