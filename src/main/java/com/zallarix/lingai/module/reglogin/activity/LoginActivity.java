/*
 * Runs the login screen. Each tap picks a route, and the QQ and Weibo routes go through the
 * installed app's SDK, or through a BindSocialActivity web page when the app is missing. The
 * no-account, QQ and Weibo routes all end in startLogin, which needs loginSource and webUrl set
 * first and a stored device identifier. If no identifier exists, startLogin starts a fetch, and
 * loginReceiver resumes the same request from loginType once the device-info broadcast arrives.
 * The server reply reaches sinaListener or noAccountListener, which close the loading dialog and
 * pass the Account to handleLoginResult, which opens BaseInfoActivity or HomeActivity.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.base2.ServerEnvironment;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.wxshare.QqLoginHelper;
import com.zallarix.lingai.wxshare.SinaLoginHelper;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.model.Push;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "test";
    /**
     * Kept so onActivityResult can pass the Weibo SSO result back to the SDK; it stays null until
     * the Weibo app path has been used once.
     */
    private SsoHandler ssoHandler;
    private Button testModeButton;
    private Button noAccountButton;

    private ImageView mobileImage;
    private ImageView qqImage;
    private ImageView sinaImage;

    private TextView emailLoginText;

    private ImageView recoveryCodeImage;

    private Animation animation;
    private ImageView leftHeartImage;
    private ImageView rightHeartImage;
    /**
     * Request code used only for BindSocialActivity; onActivityResult compares against this 1000
     * to tell the web login result apart from SDK results.
     */
    private int requestCode = 1000;

    private QqLoginHelper qqLoginHelper;

    private SinaLoginHelper sinaLoginHelper;

    /**
     * loginSource and webUrl are set by whichever path finished authorizing and are then read by
     * startCodeTask: the Weibo SDK path stores a JSON string in webUrl, QQ stores the openid, and
     * web login stores the returned url.
     */
    String loginSource = "";
    String webUrl = "";
    int loginType = -1; // 0 = 新浪 1 无账号 2 qq

    /**
     * Shared by startLogin, both result listeners and onDestroy; startLogin dismisses the old
     * dialog before replacing it, so the field tracks the one currently shown.
     */
    Dialog loadingDialog;

    /**
     * Route codes passed to startLogin and startCodeTask; loginReceiver switches on the same
     * literal values 0, 1 and 2, so these must stay in step with it.
     */
    private final int typeSina = 0;
    private final int typeNoAccount = 1;
    private final int typeQq = 2;

    /**
     * FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so this
     * method adds both flags.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar flag exists only from KitKat (API 19) on, so older releases
        // skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Registered here and unregistered in onDestroy; the receiver finishes a login that had to
        // wait for the device identifier.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zallarix.akdeviceinfo.ACTION_INFO_GOT");
        registerReceiver(loginReceiver, intentFilter);

        setContentView(R.layout.activity_login2);
    }

    /**
     * Builds the Weibo credential JSON by hand. For example, token abc, uid 42 and expiry 100 give
     * {"uid":"42","remind_in":null,"access_token":"abc","expires_in":"100"}. Appending a null
     * String writes the text null, so remind_in is a bare JSON null, while the other values are
     * placed between quotes exactly as given.
     */
    private String buildAuthJson(String accessToken, String userId, String expiresIn) {
        StringBuilder accountJson = new StringBuilder();
        accountJson.append("{");
        accountJson.append("\"uid\":").append("\"").append(userId).append("\"").append(",");
        accountJson.append("\"remind_in\":").append((String) null).append(",");
        accountJson.append("\"access_token\":").append("\"").append(accessToken).append("\"")
                .append(",");
        accountJson.append("\"expires_in\":").append("\"").append(expiresIn).append("\"");
        accountJson.append("}");
        return accountJson.toString();
    }

    @Override
    protected void initData() {
        super.initData();

        // The animation field is reused, so after these lines it holds the right-heart animation;
        // the heart views must already be found, so findViews has to run before initData.
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim1);
        leftHeartImage.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim2);
        rightHeartImage.setAnimation(animation);

        // Shows the current server environment and applies it, even though the button itself is
        // hidden in findViews.
        updateTestModeLabel();
    }

    /**
     * Any previous dialog is dismissed first so it is not left on screen when the field is
     * overwritten.
     */
    private void startLogin(int type) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtils.showLoadingDialog(LoginActivity.this, "正在登录……");

        String deviceId = DeviceIdentifier.getStoredIdentifier(LoginActivity.this);
        // With no stored device identifier no task starts here; the fetch thread's broadcast is
        // caught by loginReceiver, which repeats the switch below using loginType, so loginType
        // must equal type for the resumed login to take the same route.
        if (TextUtils.isEmpty(deviceId)) {
            DeviceIdentifier.startFetchThread(LoginActivity.this);
        } else {
            // The bootstrap task starts before every login task. The Weibo and QQ routes both
            // report to sinaListener, and the no-account route uses startAdTask with
            // noAccountListener. A type outside 0 to 2, such as -1 from a web result with no type
            // extra, matches no case, so only the bootstrap runs.
            RegLoginTaskLauncher.startBootstrapTask();
            switch (type) {
                case typeSina:
                    LogHelper.verbose(LOG_TAG, "toLogin LOGIN_WB");
                    RegLoginTaskLauncher
                            .startCodeTask(type, loginSource, webUrl, sinaListener);
                    break;
                case typeNoAccount:
                    RegLoginTaskLauncher.startAdTask(noAccountListener);
                    break;
                case typeQq:
                    LogHelper.verbose(LOG_TAG, "toLogin LOGIN_QQ");
                    RegLoginTaskLauncher
                            .startCodeTask(type, loginSource, webUrl, sinaListener);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_account_login_button: // 无账号登录
                // loginType is recorded before any asynchronous step because loginReceiver and
                // onActivityResult read it later.
                loginType = typeNoAccount;
                startLogin(typeNoAccount);
                break;

            case R.id.image_mobile:
                startActivity(new Intent(this, TelLoginActivity.class));
                break;

            case R.id.image_qq:
                LogHelper.verbose(LOG_TAG, "onClick qq");
                loginType = typeQq;
                startQqSdkLogin();
                break;

            case R.id.image_sina:
                LogHelper.verbose(LOG_TAG, "onClick wb");
                loginType = typeSina;
                startSinaSdkLogin();
                break;

            case R.id.email_login_text:
                startActivity(new Intent(this, EmailLoginActivity.class));
                break;

            case R.id.image_recovery_code: // 恢复码登入
                startActivity(new Intent(this, RecoverLoginActivity.class));
                break;

            case R.id.to_test_button:
                // Cycles TEST_INSIDE to TEST_OUTSIDE to INTERNET and back to TEST_INSIDE; any
                // other value is left as it is, and updateTestModeLabel then applies whatever is
                // current.
                if (ServerSwitch.environment == ServerEnvironment.TEST_INSIDE) {
                    ServerSwitch.environment = ServerEnvironment.TEST_OUTSIDE;
                } else if (ServerSwitch.environment == ServerEnvironment.TEST_OUTSIDE) {
                    ServerSwitch.environment = ServerEnvironment.INTERNET;
                } else if (ServerSwitch.environment == ServerEnvironment.INTERNET) {
                    ServerSwitch.environment = ServerEnvironment.TEST_INSIDE;
                }
                updateTestModeLabel();
                break;
        }
    }

    /**
     * 设备信息获取完成后继续登录
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The isFinishing check stops a login from starting in an activity that is closing; if
            // the identifier is still empty after the broadcast, nothing starts.
            if (!isFinishing() && ("com.zallarix.akdeviceinfo.ACTION_INFO_GOT"
                    .equals(intent.getAction()))) {

                String deviceId = DeviceIdentifier.getStoredIdentifier(LoginActivity.this);
                if (!TextUtils.isEmpty(deviceId)) {
                    RegLoginTaskLauncher.startBootstrapTask();
                    switch (loginType) {
                        case 0: // 新浪
                            RegLoginTaskLauncher
                                    .startCodeTask(0, loginSource, webUrl, sinaListener);
                            break;
                        case 1: // 无账号
                            RegLoginTaskLauncher.startAdTask(noAccountListener);
                            break;
                        case 2: // qq
                            RegLoginTaskLauncher
                                    .startCodeTask(2, loginSource, webUrl, sinaListener);
                            break;
                    }
                }
            }
        }
    };

    /**
     * 授权回调监听
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The cast expects the SDK to deliver a JSONObject; a null or empty object is ignored,
            // as are the error and cancel callbacks below, so no login starts.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() != 0) {
                LogHelper.verbose(LOG_TAG, "qqListener onComplete");
                loginSource = "qq";
                // For QQ the openid travels in webUrl with the source qq.
                webUrl = jsonResponse.optString("openid");
                startLogin(typeQq);
            }
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 登录结果回调
     */
    BaseHttpTask sinaListener = new BaseHttpTask(LoginActivity.this) {
        @Override
        public void handle(Message msg) {
            // The dialog closes on every reply; only an Account payload goes on to navigation.
            DialogUtils.dismissDialog(loadingDialog);
            if (msg.obj instanceof Account) {
                handleLoginResult((Account) msg.obj, null, false);
            }
        }
    };

    BaseHttpTask noAccountListener = new BaseHttpTask(LoginActivity.this) {
        @Override
        public void handle(Message msg) {
            DialogUtils.dismissDialog(loadingDialog);
            if (msg.obj instanceof Account) {
                // true marks the no-account route for BaseInfoActivity; both listeners pass null
                // for the ad image argument.
                handleLoginResult((Account) msg.obj, null, true);
            }
        }
    };

    /**
     * 判断登录状态跳转页面
     */
    private void handleLoginResult(Account account, String adimg, boolean isNoAccount) {
        if (account.loginCode == 3) { // 等于3代表需要完善资料
            BaseInfoActivity.start(LoginActivity.this, adimg, isNoAccount);
        } else {
            // finish takes the login screen off the stack once home opens.
            startActivity(HomeActivity.createIntent(this));
            finish();
        }
    }

    private void updateTestModeLabel() {
        // Any enum value other than these three leaves the label unchanged; applyEnvironment runs
        // in every case, after the label is set.
        switch (ServerSwitch.environment) {
            case TEST_INSIDE:
                testModeButton.setText("当前:内测");
                break;

            case TEST_OUTSIDE:
                testModeButton.setText("当前:外测");
                break;

            case INTERNET:
                testModeButton.setText("当前:正式");
                break;
        }
        ServerSwitch.applyEnvironment();
    }

    private void startSinaSdkLogin() {

        // The helper is created on the first Weibo tap and reused afterwards.
        if (sinaLoginHelper == null) {
            sinaLoginHelper = new SinaLoginHelper();
        }

        if (SinaLoginHelper.isWeiboInstalled(this)) {
            // The returned handler is kept for onActivityResult. On success the token, uid and
            // expiry time become the JSON in webUrl, and the login starts on the Weibo route.
            ssoHandler = sinaLoginHelper.authorizeWeibo(this, new WeiboAuthListener() {

                @Override
                public void onComplete(Bundle values) {
                    sinaToken = Oauth2AccessToken.parseAccessToken(values);
                    loginSource = "weibo";
                    webUrl = buildAuthJson(sinaToken.getToken(),
                            sinaToken.getUid(), String.valueOf(sinaToken.getExpiresTime()));
                    startLogin(typeSina);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            startSinaWebLogin();
        }
    }

    /**
     * 腾讯SDK登录
     */
    private void startQqSdkLogin() {
        // The QQ helper is created only when the app is installed; otherwise the web page route is
        // used.
        if (QqLoginHelper.isQqInstalled(this)) {
            if (qqLoginHelper == null) {
                qqLoginHelper = new QqLoginHelper();
            }
            qqLoginHelper.loginQq(this, qqListener);
        } else {
            startQqWebLogin();
        }
    }

    final void startQqWebLogin() {
        // Push supplies the per-provider web URL and host; with no Push yet, no page opens and
        // only the bootstrap task starts.
        Push puhs = LingAiApplication.getInstance2().getPush();
        if (puhs != null) {
            openBindSocial(typeQq, puhs.getQq().getWeburl(), puhs.getQq().getHost());
        } else {
            RegLoginTaskLauncher.startBootstrapTask();
        }
    }

    final void startSinaWebLogin() {
        // Same as the QQ web path, but with the Weibo URL, host and route code.
        Push puhs = LingAiApplication.getInstance2().getPush();
        if (puhs != null) {
            openBindSocial(typeSina, puhs.getSina().getWeburl(), puhs.getSina().getHost());
        } else {
            RegLoginTaskLauncher.startBootstrapTask();
        }
    }

    /**
     * Set by the Weibo SDK callback and read only inside that callback.
     */
    Oauth2AccessToken sinaToken;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新浪sdk回调
        if (ssoHandler != null) {
            // Every result is offered to the Weibo handler once it exists, before the QQ and web
            // checks.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // qq sdk回调
        if (loginType == typeQq && requestCode != LoginActivity.this.requestCode) {
            LogHelper.verbose(LOG_TAG, "onActivityResult Tencent");
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        // 网页登录回调
        if (this.requestCode == requestCode && -1 == resultCode) {
            webUrl = data.getStringExtra("url");
            loginType = data.getIntExtra("type", -1);
            loginSource = "web";
            LogHelper.verbose(LOG_TAG, "onActivityResult web " + loginType);
            startLogin(loginType);
        }

    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(loadingDialog);
        // Pairs with registerReceiver in onCreate; the dialog is closed first so it does not
        // outlive the window.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /**
     * Passes the route type, URL, host and toLogin true; the result comes back under requestCode
     * to onActivityResult, which reads url and type back out.
     */
    private void openBindSocial(int type, String url, String host) {
        Intent intent = new Intent(LoginActivity.this, BindSocialActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("host", host);
        intent.putExtra("toLogin", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void findViews() {
        testModeButton = (Button) findViewById(R.id.to_test_button);
        noAccountButton = (Button) findViewById(R.id.no_account_login_button);

        mobileImage = (ImageView) findViewById(R.id.image_mobile);
        qqImage = (ImageView) findViewById(R.id.image_qq);
        sinaImage = (ImageView) findViewById(R.id.image_sina);

        emailLoginText = (TextView) findViewById(R.id.email_login_text);

        recoveryCodeImage = (ImageView) findViewById(R.id.image_recovery_code);
        leftHeartImage = (ImageView) findViewById(R.id.heart_left_hdpi);
        rightHeartImage = (ImageView) findViewById(R.id.heart_right_hdpi);

        // The environment switch button is found and wired in initListeners but hidden here.
        testModeButton.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        noAccountButton.setOnClickListener(this);
        testModeButton.setOnClickListener(this);

        mobileImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
        sinaImage.setOnClickListener(this);

        emailLoginText.setOnClickListener(this);

        recoveryCodeImage.setOnClickListener(this);
    }

}
