/*
 * Drives each settings screen in a Robolectric test against servers started once for the class.
 * Every test logs an account in through Servers, opens a screen with open, and clicks its views or
 * dialog buttons. It then checks the next started activity, a text, a tip, a toast or a stored
 * value. Results that depend on a server reply are polled with until, while checks on purely local
 * state follow the click directly. click answers confirmations (logout, time choice, unbinding) by
 * pressing a button inside the latest dialog.
 */
package com.zallarix.lingai.module.space.setting.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.text;
import static com.zallarix.lingai.module.space.SpaceTesting.tip;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.activity.WebActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;
import com.zallarix.lingai.module.reglogin.activity.BindSocialActivity;
import com.zallarix.lingai.module.reglogin.activity.LoginActivity;
import com.zallarix.lingai.view.skin.Skin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (space/setting): the rows, logout, notice times, account binding, pass account, feedback, recovery code, skins, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Runs once before any test, so all tests share the same running servers and whatever one test
     * changes on them stays visible to the tests after it.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /**
     * Looks the id up in the dialog's own view tree, not the activity's, so the id must belong to
     * the dialog's layout.
     */
    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void eachSettingRowOpensItsScreenAndLogoutReturnsToLogin() throws Exception {
        Servers.login(Servers.TEL1);
        SettingActivity settings = open(SettingActivity.class);
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so a new
        // row needs an entry at the same index in both.
        int[] rows = {R.id.rl_notice, R.id.rl_account_bind, R.id.rl_individuation, R.id.rl_recover, R.id.rl_bind_dyt,
                R.id.rl_feedback, R.id.rl_about};
        Class<?>[] screens = {NoticeSetActivity.class, AccountBindActivity.class, IndividuationActivity.class,
                RecoverShowActivity.class, BindDytActivity.class, FeedbackActivity.class, AboutLingaiActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // started() is read after each click, so each row's intent is checked on its own;
            // settings stays open and is reused for the next row.
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        settings.findViewById(R.id.btn_logout).performClick();
        // The logout button first raises a confirmation whose first button carries the logout
        // label; confirming it starts the login screen and finishes settings.
        assertEquals("退出登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.first_button)).getText().toString());
        click(ShadowDialog.getLatestDialog(), R.id.first_button);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theSmsReceiveTimeIsSetAndReadBackFromTheServer() throws Exception {
        Servers.login(Servers.TEL1);
        NoticeSetActivity notices = open(NoticeSetActivity.class);
        // Before anything is changed, the server reports all-day reception, and the screen shows
        // it.
        assertTrue(until(() -> text(notices, R.id.tv_time_show).equals("全天接收")));
        notices.findViewById(R.id.ll_receive_time).performClick();
        // The click only records the intent; opening the time screen with that intent gives it the
        // extras it was started with.
        SetNoticeTimeActivity time = open(SetNoticeTimeActivity.class, started());
        assertTrue(until(() -> text(time, R.id.phone_num_text).equals(Servers.TEL1)));
        assertEquals("更换绑定", text(time, R.id.phone_bind_text));
        time.findViewById(R.id.ll_receive_time).performClick();
        // The third choice in the time dialog is refusal; the time screen updates its own label at
        // once, while the notice screen already open catches up asynchronously.
        click(ShadowDialog.getLatestDialog(), R.id.third_button);
        assertEquals("拒绝接收", text(time, R.id.tv_time_show));
        assertTrue(until(() -> text(notices, R.id.tv_time_show).equals("拒绝接收")));
        // A freshly opened notice screen can show refusal only if the choice reached the server
        // and is read back from it.
        NoticeSetActivity again = open(NoticeSetActivity.class);
        assertTrue(until(() -> text(again, R.id.tv_time_show).equals("拒绝接收")));
        time.findViewById(R.id.phone_account_layout).performClick();
        assertEquals(BindPhoneActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aBoundWeiboIsUnboundAfterConfirmingAndQqBindsThroughTheWebWithoutItsClient() throws Exception {
        Account me = Servers.login(Servers.TEL2);
        // Binds a social account for TEL2 through the API before the screen opens, so the screen
        // starts with the weibo row in the bound state.
        CoreRun.page(295, "t", me.getToken(), "use", "3", "social", "0", "mode", "wb-yuanshan", "url", "{}");
        AccountBindActivity bind = open(AccountBindActivity.class);
        assertTrue(until(() -> text(bind, R.id.wb_bind_text).equals("更换绑定")));
        assertEquals("去绑定", text(bind, R.id.qq_bind_text));
        assertEquals(Servers.TEL2, text(bind, R.id.phone_num_text));

        bind.findViewById(R.id.wb_account_layout).performClick();
        // button2 confirms the unbinding in the dialog raised by tapping the bound row.
        click(ShadowDialog.getLatestDialog(), R.id.button2);
        assertTrue(until(() -> text(bind, R.id.wb_bind_text).equals("去绑定")));
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        AccountBindActivity again = open(AccountBindActivity.class);
        // A second screen loads the account again; its empty sina url shows that the unbinding was
        // stored, not just redrawn.
        assertTrue(until(() -> again.accountModel != null));
        assertEquals("", again.accountModel.getSina().getUrl());

        // The qq row, now unbound, leads to BindSocialActivity rather than to a client app.
        bind.findViewById(R.id.qq_account_layout).performClick();
        assertEquals(BindSocialActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void thePassAccountIsCheckedThenBoundOnce() throws Exception {
        Servers.login(Servers.TEL1);
        BindDytActivity bind = open(BindDytActivity.class);
        // Each row holds an account, a password and the expected tip; a null tip means success,
        // which shows a dialog instead. The order matters: the fifth row binds the account, so the
        // sixth, which repeats it, must be refused as already bound.
        String[][] tries = {{"pass", "secret88", "邮箱格式不正确"}, {"a@henhaoji.com", "secret88", "不支持henhaoji邮箱"},
                {"qing@pass.example", "123", "密码格式不正确"}, {"qing@pass.example", "wrongpass", "密码不正确"},
                {"qing@pass.example", "secret88", null}, {"qing@pass.example", "secret88", "设备帐号已绑定过星联通"}};
        for (String[] t : tries) {
            ((EditText) bind.findViewById(R.id.account_edittext)).setText(t[0]);
            ((EditText) bind.findViewById(R.id.password_edittext)).setText(t[1]);
            // Clears the record of dialogs so that the success check sees only a dialog raised by
            // this click, not one left by an earlier try.
            ShadowDialog.reset();
            bind.findViewById(R.id.bind_text).performClick();
            if (t[2] != null) {
                // The expected tip doubles as the failure message, so a failing try names the case
                // that broke.
                assertTrue(t[2], until(() -> t[2].equals(tip(bind))));
            } else {
                assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
            }
        }

        RegisterDytActivity register = open(RegisterDytActivity.class);
        ((EditText) register.findViewById(R.id.account_edittext)).setText("qing@pass.example");
        register.findViewById(R.id.button_text).performClick();
        // The registration screen refuses an address the server already holds as activated, and
        // shows a dialog for a new one.
        assertTrue(until(() -> "该邮箱地址已经激活".equals(tip(register))));
        ((EditText) register.findViewById(R.id.account_edittext)).setText("qing2@pass.example");
        ShadowDialog.reset();
        register.findViewById(R.id.button_text).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
    }

    @Test
    public void feedbackNeedsAKindAndTextBeforeItIsSent() throws Exception {
        Servers.login(Servers.TEL1);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // The title bar's right text sends the feedback; the checks run in order: a feedback kind
        // first, then non-empty text.
        feedback.findViewById(R.id.tv_right_titlebar).performClick();
        assertEquals("请选择反馈方式", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.iv_suggest).performClick();
        feedback.findViewById(R.id.tv_right_titlebar).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望能按城市筛选");
        feedback.findViewById(R.id.tv_right_titlebar).performClick();
        // Sending completes only after the server replies, which finishes the screen and shows the
        // thanks toast.
        assertTrue(until(feedback::isFinishing));
        assertEquals("感谢您的反馈，我们会及时处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecoveryCodeShowsMaskedUntilTheEyeIsTapped() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        RecoverShowActivity recover = open(RecoverShowActivity.class);
        TextView code = (TextView) recover.findViewById(R.id.recover_code_text);
        // The code comes from the server as HF followed by exactly eight digits; for example,
        // HF01234567 matches, while HF1234567 does not.
        assertTrue(until(() -> code.getText().toString().matches("HF\\d{8}")));
        assertEquals("" + me.getId(), text(recover, R.id.recover_id_text));
        // Until the eye is tapped, the code is masked by a PasswordTransformationMethod; tapping
        // removes the mask and sets the static flag read by isRecoverShown.
        assertTrue(code.getTransformationMethod() instanceof PasswordTransformationMethod);
        recover.findViewById(R.id.iv_right_titlebar).performClick();
        assertFalse(code.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(RecoverShowActivity.isRecoverShown());
    }

    @Test
    public void aChosenSkinIsKeptAndRepaintsTheScreensListening() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        IndividuationActivity individuation = open(IndividuationActivity.class);
        individuation.findViewById(R.id.skin_layout).performClick();
        SkinActivity skins = open(SkinActivity.class, started());
        skins.findViewById(R.id.skin_pink).performClick();
        // Choosing a skin updates the current account at once and stores the skin under the user's
        // id and gender. The individuation screen behind it repaints its title bar with the skin's
        // background colour.
        assertEquals(Skin.PINK, LingAiApplication.getAccount().getSkin());
        assertEquals(Skin.PINK, SharedPrefs.getSkin(me.getId(), me.getGender()));
        assertEquals(Skin.PINK.backgroundColor, ((android.graphics.drawable.ColorDrawable) individuation.titleBar.getBackground()).getColor());
    }

    @Test
    public void theTermsOpenOnceTheServersConfigIsLoaded() throws Exception {
        Servers.login(Servers.TEL1);
        AboutLingaiActivity about = open(AboutLingaiActivity.class);
        // The version label is set when the screen is built, so it is read without waiting.
        assertEquals("V1.0", text(about, R.id.current_version));
        TextView terms = (TextView) about.findViewById(R.id.lingai_text);
        ClickableSpan link = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0];
        // Before the server config is loaded, the terms link starts nothing; once getPush returns
        // non-null, the same link opens WebActivity.
        link.onClick(terms);
        assertNull(started());
        assertTrue(until(() -> LingAiApplication.getInstance2().getPush() != null));
        link.onClick(terms);
        assertEquals(WebActivity.class.getName(), started().getComponent().getClassName());
    }
}
