/*
 * Lets the user sign in with an email address and password, and suggests full addresses in a
 * drop-down while the account is typed. Each change to the account field counts its '@' signs. It
 * then either refreshes the suggestion popup through showEmailTips and bindEmailTip or closes it.
 * Tapping a suggestion rewrites the field using the mailTips array. While the popup is open,
 * dispatchTouchEvent closes it on touches outside its area. The login button checks the fields,
 * starts the bootstrap and login requests and shows a loading dialog, and navigateAfterLogin
 * routes by the account's login code.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ClearIconWatcher;
import com.zallarix.lingai.calendar.Dimens;
import com.zallarix.lingai.calendar.KeyboardUtils;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.view.skin.Skin;

/**
 * 邮箱登录
 * 
 */
public class EmailLoginActivity extends TitleActivity implements View.OnClickListener {

    /**
     * 登录按钮
     */
    Button loginButton;

    EditText accountEdit;
    EditText passwordEdit;
    ImageView accountClearImage;

    ImageView passwordClearImage;

    TextView accountText;

    View accountLayout;

    /**
     * Domain strings from a resource array, indexed by the tag (0 to 9) set on each suggestion
     * row, so the array order must match the row order in showEmailTips.
     */
    String[] mailTips;

    int tipCount = 0;

    /**
     * Width in pixels of the area dispatchTouchEvent treats as the popup: 240 times the screen
     * density, e.g. 480 px at density 2.
     */
    private int tipsWidth = (int) (240 * Dimens.ScreenUtils.density);

    /**
     * Login codes handled by navigateAfterLogin; any other code starts no screen.
     */
    private final int CODE_ONE = 1;
    private final int CODE_THREE = 3;
    private final int CODE_FOUR = 4;

    private void bindEmailTip(String account, String domain, TextView text, View lineBelow) {
        // 处理联想邮箱
        if (account.contains("@")) {
            if (account.endsWith("@")) {
                text.setText(account + domain);
                text.setVisibility(View.VISIBLE);
                if (lineBelow != null) {
                    lineBelow.setVisibility(View.VISIBLE);
                }
            } else {
                // Reached only with text after a single '@', so index 0 is the name and index 1
                // the typed domain part, e.g. "tom@q" splits into "tom" and "q", and "@q" into ""
                // and "q".
                String emailAcc = account.split("@")[0];
                String emailDomain = account.split("@")[1];
                // Matches anywhere in the domain, not only at its start, so a typed "com" keeps
                // every row whose domain contains "com".
                if (domain.contains(emailDomain)) {
                    text.setText(emailAcc + "@" + domain);
                    text.setVisibility(View.VISIBLE);
                    if (lineBelow != null) {
                        lineBelow.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (lineBelow != null) {
                        lineBelow.setVisibility(View.GONE);
                    }
                    text.setVisibility(View.GONE);
                }
            }
        } else {
            text.setText(account + "@" + domain);
            text.setVisibility(View.VISIBLE);
            if (lineBelow != null) {
                lineBelow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts '@' characters one at a time and logs the count. The text watcher shows suggestions
     * only while this is 0 or 1, which keeps bindEmailTip's split to two parts.
     */
    final int countAtSigns(String account) {
        int atCount = 0;
        int len = account.length();
        for (int i = 0; i < len; i++) {
            String tmp = account.substring(i, i + 1);
            if (tmp.equals("@")) {
                atCount++;
            }
        }
        LogHelper.verbose("test", atCount + " ");
        return atCount;
    }

    /**
     * 显示邮箱联想
     * 
     * @param account
     */
    private void showEmailTips(String account) {
        // The popup is built once per showing. The first call inflates, binds, tags and wires the
        // rows and shows the popup under the account layout. Later calls only rebind text and
        // visibility until dismissEmailTips sets tipsPopup back to null.
        if (tipsPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_email_tips, null);
            TextView domainTextView = null;
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_2980_text);
            View line = contentView.findViewById(R.id.line_below_2980);
            bindEmailTip(account, "mail.example", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_qq_text);
            line = contentView.findViewById(R.id.line_below_qq);
            bindEmailTip(account, "qq.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_163_text);
            line = contentView.findViewById(R.id.line_below_163);
            bindEmailTip(account, "163.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_126_text);
            line = contentView.findViewById(R.id.line_below_126);
            bindEmailTip(account, "126.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_sina_text);
            line = contentView.findViewById(R.id.line_below_sina);
            bindEmailTip(account, "sina.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_sohu_text);
            line = contentView.findViewById(R.id.line_below_sohu);
            bindEmailTip(account, "sohu.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_gmail_text);
            line = contentView.findViewById(R.id.line_below_gmail);
            bindEmailTip(account, "gmail.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_hotmail_text);
            line = contentView.findViewById(R.id.line_below_hotmail);
            bindEmailTip(account, "hotmail.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_yahoo_text);
            line = contentView.findViewById(R.id.line_below_yahoo);
            bindEmailTip(account, "yahoo.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_sogou_text);
            domainTextView.setText(account + "sogou.com");
            // The last row has no divider below it, so null is passed. bindEmailTip either
            // replaces the text set just above or hides the row.
            bindEmailTip(account, "sogou.com", domainTextView, null);

            TextView textView = (TextView) contentView.findViewById(R.id.email_tips_2980_text);
            // Tags 0 to 9 are the indexes into mailTips that tipClickListener reads.
            textView.setTag(0);
            textView = (TextView) contentView.findViewById(R.id.email_tips_qq_text);
            textView.setTag(1);
            textView = (TextView) contentView.findViewById(R.id.email_tips_163_text);
            textView.setTag(2);
            textView = (TextView) contentView.findViewById(R.id.email_tips_126_text);
            textView.setTag(3);
            textView = (TextView) contentView.findViewById(R.id.email_tips_sina_text);
            textView.setTag(4);
            textView = (TextView) contentView.findViewById(R.id.email_tips_sohu_text);
            textView.setTag(5);
            textView = (TextView) contentView.findViewById(R.id.email_tips_gmail_text);
            textView.setTag(6);
            textView = (TextView) contentView.findViewById(R.id.email_tips_hotmail_text);
            textView.setTag(7);
            textView = (TextView) contentView.findViewById(R.id.email_tips_yahoo_text);
            textView.setTag(8);
            textView = (TextView) contentView.findViewById(R.id.email_tips_sogou_text);
            textView.setTag(9);

            contentView.findViewById(R.id.email_tips_2980_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_qq_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_163_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_126_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_sina_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_sohu_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_gmail_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_hotmail_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_yahoo_text).setOnClickListener(tipClickListener);
            contentView.findViewById(R.id.email_tips_sogou_text).setOnClickListener(tipClickListener);
            // Sized to the account layout's current width and anchored directly below it.
            tipsPopup = new PopupWindow(contentView, accountLayout.getWidth(), LayoutParams.WRAP_CONTENT);
            tipsPopup.showAsDropDown(accountLayout);

        } else {
            // Reuses the rows of the open popup, which already carry their tags and click
            // listener.
            View contentView = tipsPopup.getContentView();

            TextView domainTextView = (TextView) contentView.findViewById(R.id.email_tips_2980_text);
            View line = contentView.findViewById(R.id.line_below_2980);
            bindEmailTip(account, "mail.example", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_qq_text);
            line = contentView.findViewById(R.id.line_below_qq);
            bindEmailTip(account, "qq.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_163_text);
            line = contentView.findViewById(R.id.line_below_163);
            bindEmailTip(account, "163.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_126_text);
            line = contentView.findViewById(R.id.line_below_126);
            bindEmailTip(account, "126.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_sina_text);
            line = contentView.findViewById(R.id.line_below_sina);
            bindEmailTip(account, "sina.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_sohu_text);
            line = contentView.findViewById(R.id.line_below_sohu);
            bindEmailTip(account, "sohu.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_gmail_text);
            line = contentView.findViewById(R.id.line_below_gmail);
            bindEmailTip(account, "gmail.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_hotmail_text);
            line = contentView.findViewById(R.id.line_below_hotmail);
            bindEmailTip(account, "hotmail.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_yahoo_text);
            line = contentView.findViewById(R.id.line_below_yahoo);
            bindEmailTip(account, "yahoo.com", domainTextView, line);
            domainTextView = (TextView) contentView.findViewById(R.id.email_tips_sogou_text);
            domainTextView.setText(account + "sogou.com");
            bindEmailTip(account, "sogou.com", domainTextView, null);
        }
    }

    /**
     * Keeps the part before the first '@' (or the whole text if there is none) and appends '@'
     * plus the tapped row's domain, e.g. "tom@q" and tag 1 give "tom@" + mailTips[1].
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String account = accountEdit.getText().toString().trim();
            int index = account.indexOf("@");
            if (index >= 0) {
                String base = account.substring(0, index);
                accountEdit.setText(base + "@" + mailTips[(Integer) v.getTag()]);
            } else {
                accountEdit.setText(account + "@" + mailTips[(Integer) v.getTag()]);
            }
            // Moves the cursor to the end of the new address.
            accountEdit.setSelection(accountEdit.getText().toString().trim().length());
            // Must come after setText. setText fires the text watcher, which rebinds the
            // still-open popup, and only then is the popup closed; in the opposite order the
            // watcher would build a new popup.
            dismissEmailTips();
        }
    };

    /**
     * Non-null while the suggestion popup is open; showEmailTips, dismissEmailTips and
     * dispatchTouchEvent all branch on it.
     */
    private PopupWindow tipsPopup = null;

    /**
     * -1 until dispatchTouchEvent first reads the account field's height, which is then kept.
     */
    private int accountEditHeight = -1;

    /**
     * Closes the popup if open and clears the reference so the next showEmailTips builds a fresh
     * one.
     */
    final void dismissEmailTips() {
        if (tipsPopup != null) {
            tipsPopup.dismiss();
            tipsPopup = null;
        }
    }

    @Override
    public void applySkin(Skin skin) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogHelper.info("test", "test= 2147483647 2147483647 2147483646 2147483645");
        setContentLayout(R.layout.activity_email_login);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog of a login in progress before the activity is torn down.
        DialogUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loaded here because tipClickListener indexes this array when a suggestion is tapped.
        mailTips = getResources().getStringArray(R.array.mail_tips_strings);
        ClearIconWatcher.bind(accountEdit, accountClearImage);
        ClearIconWatcher.bind(passwordEdit, passwordClearImage);
        // 进入动画
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim1);
        heartLeftImage.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim2);
        heartRightImage.setAnimation(animation);

        // 把最后一次登陆的邮箱显示出来
        String lastEmail = SharedPrefs.getString2("email", null);
        // A saved address fills the field and shows its clear icon at once.
        if (lastEmail != null) {
            accountEdit.setText(lastEmail);
            accountClearImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        loginButton.setOnClickListener(this);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text has no '@' and still shows the popup, with each row reading '@' plus
                // its domain.
                String value = s.toString().trim();
                int atCount = EmailLoginActivity.this.countAtSigns(value);
                // 最多一个@时显示邮箱联想
                if (atCount <= 1) {
                    EmailLoginActivity.this.showEmailTips(value);
                } else {
                    // Two or more '@' signs close the popup, so bindEmailTip never sees them.
                    EmailLoginActivity.this.dismissEmailTips();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no popup open, touches pass through unchanged.
        if (tipsPopup == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Builds the popup's screen rectangle from the account field. Example: field at (40,
            // 300), height 100, tipsWidth 480 and popup height 600 give x from 40 to 520 and y
            // from 400 to 1000.
            int[] location = new int[2];
            accountEdit.getLocationOnScreen(location);
            if (accountEditHeight < 0) {
                accountEditHeight = accountEdit.getHeight();
            }
            int x1 = location[0];
            int x2 = x1 + tipsWidth;
            int y1 = location[1] + accountEditHeight;
            int y2 = y1 + tipsPopup.getHeight();

            float x = ev.getRawX();
            float y = ev.getRawY();
            // Touches inside the rectangle reach the popup normally.
            if (x1 <= x && x <= x2 && y1 <= y && y <= y2) {
                return super.dispatchTouchEvent(ev);
            } else {
                // A touch on the clear icon closes the popup and still reaches the icon, so the
                // field can be cleared with that same touch.
                if (accountClearImage.getVisibility() == View.VISIBLE) {
                    int[] location2 = new int[2];
                    accountClearImage.getLocationOnScreen(location2);
                    int x3 = location2[0];
                    int x4 = location2[0] + accountClearImage.getWidth();
                    int y3 = location2[1];
                    int y4 = location2[1] + accountClearImage.getHeight();

                    if (x3 <= x && x <= x4 && y3 <= y && y <= y4) {
                        dismissEmailTips();
                        return super.dispatchTouchEvent(ev);
                    }
                }
                // Any other touch only closes the popup; returning true consumes this event so no
                // view under it receives it.
                dismissEmailTips();
                return true;
            }
        }
    }

    @Override
    protected void findViews() {
        titleBar.setTitle("示例账号登录", this);
        titleBar.setLeftBackImage(this);
        titleBar.setSkin(Skin.PINK);

        accountLayout = findViewById(R.id.account_layout);
        accountEdit = (EditText) findViewById(R.id.account_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);

        accountClearImage = (ImageView) findViewById(R.id.account_clear_image);
        passwordClearImage = (ImageView) findViewById(R.id.password_clear_image);

        loginButton = (Button) findViewById(R.id.login_button);
        accountText = (TextView) findViewById(R.id.account_text);

        // Runs after layout, when accountText has a measured height, and fixes its height to that
        // pixel value.
        accountEdit.post(new Runnable() {

            @Override
            public void run() {
                int height = accountText.getHeight();
                LayoutParams layoutParams = accountText.getLayoutParams();
                layoutParams.height = height;
                accountText.setLayoutParams(layoutParams);
            }
        });

        heartLeftImage = (ImageView) findViewById(R.id.heart_left_hdpi);
        heartRightImage = (ImageView) findViewById(R.id.heart_right_hdpi);
    }

    ImageView heartLeftImage;
    ImageView heartRightImage;
    Animation animation;

    Dialog loadingDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                String email = accountEdit.getText().toString().trim();
                // The password is not trimmed, so spaces count as content.
                String password = passwordEdit.getText().toString();
                // Checks run in order and stop at the first failure: empty email, then format,
                // then empty password.
                if (email.equals("")) {
                    showTip("邮箱帐号不能为空！");
                } else if (!email.matches(".+@.+")) {
                    showTip("邮箱格式不正确！");
                } else if (password.equals("")) {
                    showTip("密码不能为空！");
                } else {
                    // 登陆请求
                    loginButton.setEnabled(false);
                    // The button is disabled just before this, so a second tap cannot send another
                    // login while this one runs.
                    RegLoginTaskLauncher.startBootstrapTask();
                    RegLoginTaskLauncher.startLoginTask(this, email, password, loginCallback);

                    loadingDialog = DialogUtils.showLoadingDialog(this, "正在登录……");
                }
                break;
            case R.id.iv_left_titlebar:

                // Hides the keyboard for both fields before leaving the screen.
                KeyboardUtils.hideSoftInputFromActivity(this, accountEdit);
                KeyboardUtils.hideSoftInputFromActivity(this, passwordEdit);

                onBackPressed();
                break;
            default:
                break;
        }

    }

    final void navigateAfterLogin() {
        LingAiApplication app = (LingAiApplication) getApplication();
        Intent intent = null;
        // Routes by the login code on the application's account. Code 1 opens home, 3 opens the
        // base-info screen with "email", and 4 opens the activation screen with the trimmed
        // address.
        switch (LingAiApplication.getAccount().loginCode) {
            case CODE_ONE:
                intent = HomeActivity.createIntent(this);
                startActivity(intent);
                break;
            case CODE_THREE:
                BaseInfoActivity.start(this, "email", false);
                break;
            case CODE_FOUR:

                intent = new Intent(this, ActivateEmailActivity.class);
                intent.putExtra("email", accountEdit.getText().toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    BaseHttpTask loginCallback = new LoginCallback(this, this);

}
