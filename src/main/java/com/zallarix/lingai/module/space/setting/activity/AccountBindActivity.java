/*
 * Shows and changes which phone, QQ and Weibo accounts are linked to the user. initData fetches
 * the bind state through accountLoadListener. The refresh methods then paint each row from
 * accountModel, as the blue "bind" label or the gray "rebind" label. Tapping a row starts binding
 * or opens an unbind confirmation. Binding uses the platform SDK when that app is installed and
 * BindSocialActivity otherwise. onActivityResult first forwards every result to both SDKs, then
 * handles this screen's own request codes.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;
import com.zallarix.lingai.module.reglogin.activity.BindSocialActivity;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.AccountBindModel;
import com.zallarix.lingai.wxshare.QqLoginHelper;
import com.zallarix.lingai.wxshare.SinaLoginHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class AccountBindActivity extends TitleActivity implements View.OnClickListener {
    Dialog dialog;
    private SinaLoginHelper weiboLoginHelper;
    private QqLoginHelper qqLoginHelper;
    private SsoHandler weiboSsoHandler;
    private RelativeLayout phoneLayout, qqLayout, wbLayout;
    private TextView phoneNumText, phoneBindText;
    TextView qqBindText, wbBindText;
    private final String unbindLabel = "去绑定";
    /**
     * Blue marks a row that is not bound yet and pairs with unbindLabel; grayColor below pairs
     * with rebindLabel.
     */
    final int blueColor = Color.parseColor("#00AEFF");
    private final String rebindLabel = "更换绑定";
    final int grayColor = Color.parseColor("#808080");
    AccountBindModel accountModel;
    /**
     * The same listener is given to loginQq and to Tencent.onActivityResultData, so the QQ SDK
     * reports back to one QqAuthListener.
     */
    IUiListener qqListener = new QqAuthListener(this); //QQ绑定监听
    Oauth2AccessToken weiboToken;
    int socialTypeOne = 2;//大于1的数
    /**
     * Passed to UnbindConfirmListener together with the social type when an unbind is confirmed.
     */
    int bindType = 3;

    /**
     * Request code 10 marks BindPhoneActivity results, and requestCode 100 marks
     * BindSocialActivity results, so onActivityResult can tell the two flows apart.
     */
    private int phoneRequestCode = 10;

    private final int requestCode = 100;
    /**
     * weiboType 0 and qqType 2 are sent as the "type" extra to BindSocialActivity and read back
     * from its result.
     */
    int weiboType = 0;
    int qqType = 2;

    /**
     * Each request kind has its own task, so load, bind and unbind responses for QQ and Weibo
     * reach separate callback classes.
     */
    BaseHttpTask accountLoadListener = new AccountBindLoadCallback(this, this);
    BaseHttpTask qqBindListener = new AccountBindCallback(this, this);
    BaseHttpTask weiboBindListener = new AccountBindRightCallback(this, this);
    BaseHttpTask qqUnbindListener = new AccountUnbindCallback(this, this);
    BaseHttpTask weiboUnbindListener = new AccountUnbindRightCallback(this, this);


    /**
     * Builds the token JSON by plain concatenation. remind_in becomes the JSON literal null,
     * because StringBuilder writes "null" for a null Object. For example ("t","42","3600") gives
     * {"uid":"42","remind_in":null,"access_token":"t","expires_in":"3600"}.
     */
    String buildTokenJson(String accessToken, String userId, String expires_in) {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"uid\":\"");
        builder.append(userId);
        builder.append("\",\"remind_in\":");
        builder.append((Object) null);
        builder.append(",\"access_token\":\"");
        builder.append(accessToken);
        builder.append("\",\"expires_in\":\"");
        builder.append(expires_in);
        builder.append("\"}");
        return builder.toString();
    }

    private void launchSocialBind(int type) {
        // This is the in-app binding path when the platform app is missing; its result comes back
        // to onActivityResult under requestCode 100 with the same "type" extra.
        Intent intent = new Intent(this, BindSocialActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    private void showUnbindDialog(final String socialName, final int bindType, final int socialType) {

        // The dialog is kept in a field so onDestroy can dismiss it. The cancel button has no
        // listener, so only the confirm button runs UnbindConfirmListener.
        UnbindConfirmListener listener = new UnbindConfirmListener(this, socialType, bindType);
        dialog = DialogUtils.showTipsDialog(this, "提示", "您是否要解除绑定你的" + socialName + "账号？", "取消", null, "确定", listener);
    }


    private void bindQqAccount() {

        // The helper is created on first use and reused on later taps.
        if (qqLoginHelper == null) {
            qqLoginHelper = new QqLoginHelper();
        }

        // With QQ installed, the SDK login reports to qqListener; without it, the binding page
        // opens with qqType.
        if (QqLoginHelper.isQqInstalled(this)) {
            qqLoginHelper.loginQq(this, qqListener);

        } else {
            launchSocialBind(qqType);
        }
    }

    private void bindWeiboAccount() {
        if (weiboLoginHelper == null) {
            weiboLoginHelper = new SinaLoginHelper();
        }
        if (SinaLoginHelper.isWeiboInstalled(this)) {
            // The handler is kept because onActivityResult must hand the Weibo result to its
            // authorizeCallBack, or the authorization never finishes.
            weiboSsoHandler = weiboLoginHelper.authorizeWeibo(this, new WeiboAuthListener(this));
        } else {
            launchSocialBind(weiboType);
        }
    }

    /**
     * accountModel must be set before this runs. A non-empty tel shows the number with the gray
     * rebind label. An empty or null tel shows the blue bind label and leaves the number text as
     * it was.
     */
    final void refreshPhoneBindState() {
        LogHelper.info("tel", accountModel.getTel() + "");
        String tel = accountModel.getTel();
        if (!TextUtils.isEmpty(tel)) {
            phoneNumText.setText(tel);
            phoneBindText.setText(rebindLabel);
            phoneBindText.setTextColor(grayColor);
        } else {
            phoneBindText.setText(unbindLabel);
            phoneBindText.setTextColor(blueColor);
        }

    }

    final void refreshQqBindState() {
        // A non-empty URL on the QQ entry counts as bound; getQq() must return a non-null entry.
        if (!TextUtils.isEmpty(accountModel.getQq().getUrl())) {
            qqBindText.setText(rebindLabel);
            qqBindText.setTextColor(grayColor);
        } else {
            qqBindText.setText(unbindLabel);
            qqBindText.setTextColor(blueColor);
        }
    }

    final void refreshWeiboBindState() {
        // Same rule as the QQ row: a non-empty Sina URL counts as bound, and getSina() must be
        // non-null.
        if (!TextUtils.isEmpty(accountModel.getSina().getUrl())) {
            wbBindText.setText(rebindLabel);
            wbBindText.setTextColor(grayColor);
        } else {
            wbBindText.setText(unbindLabel);
            wbBindText.setTextColor(blueColor);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        SpaceRequests.startFetchAccountBind(accountLoadListener);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        phoneLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wbLayout.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        titleBar.applyStyle();
        titleBar.setTitle("账号绑定", null);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_account_layout);
        qqLayout = (RelativeLayout) findViewById(R.id.qq_account_layout);
        wbLayout = (RelativeLayout) findViewById(R.id.wb_account_layout);
        phoneNumText = (TextView) findViewById(R.id.phone_num_text);
        phoneBindText = (TextView) findViewById(R.id.phone_bind_text);
        qqBindText = (TextView) findViewById(R.id.qq_bind_text);
        wbBindText = (TextView) findViewById(R.id.wb_bind_text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //调用SsoHandler的authorizeCallBack()方法接收微博授权结果
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Called for every result, whatever the request code, so QQ login results reach
        // qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        // Reacts only to a successful BindSocialActivity result. The "type" extra defaults to -1,
        // which matches neither type, so the labels are left unchanged in that case.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // This local bindType hides the field of the same name inside this block.
            int bindType = data.getIntExtra("type", -1);
            if (bindType == qqType) {//qq绑定
                qqBindText.setText(rebindLabel);
                qqBindText.setTextColor(grayColor);
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
            } else if (bindType == weiboType) {//微博绑定成功
                wbBindText.setText(rebindLabel);
                wbBindText.setTextColor(grayColor);
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == phoneRequestCode && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String tel = bundle != null ? bundle.getString("tel") : null;
            if (!TextUtils.isEmpty(tel)) {
                phoneBindText.setText(rebindLabel);
                phoneBindText.setTextColor(Color.parseColor("#808080"));
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                phoneNumText.setText(tel);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.phone_account_layout:
                Intent phoneIntent = new Intent(this, BindPhoneActivity.class);
                startActivityForResult(phoneIntent, phoneRequestCode);
                break;
            case R.id.qq_account_layout:
                // The label text serves as the bind state: an exact match with the unbind label
                // starts binding, and any other text (the rebind label) asks to unbind.
                if (qqBindText.getText().equals("去绑定"))
                    bindQqAccount();
                else
                    showUnbindDialog("QQ", bindType, qqType);
                break;
            case R.id.wb_account_layout:
                if (wbBindText.getText().equals("去绑定"))
                    bindWeiboAccount();
                else
                    showUnbindDialog("微博", bindType, weiboType);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.account_bind_view);
    }


    @Override
    protected void onDestroy() {
        // Dismisses any unbind dialog still showing so it does not outlive the activity.
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }
}
