/*
 * Exercises EmailLoginActivity and the screens it leads to, against servers started once for the
 * class, using Jobs to read the next screen, tips and toasts. typeIn() opens a new login screen,
 * fills the fields and taps login. openLink() follows a link the server put in a letter. The tests
 * take an address from its first login through activation and the profile to home, check the local
 * field checks and a wrong password, use the domain popup, and press the activation screen's
 * resend and mail-site buttons.
 */
package com.zallarix.lingai.module.reglogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.reglogin.request.ProfileSubmitRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import standin.StandIns;

/** E-mail login (2.aspx) by its codes, the address checks, the domain suggestions, and the account's activation. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    static EmailLoginActivity typeIn(String email, String password) {
        EmailLoginActivity screen = Jobs.open(EmailLoginActivity.class);
        // A null address leaves the field as the screen filled it, so the remembered address is
        // the one used.
        if (email != null) ((EditText) screen.findViewById(R.id.account_edit)).setText(email);
        ((EditText) screen.findViewById(R.id.password_edit)).setText(password);
        screen.findViewById(R.id.login_button).performClick();
        return screen;
    }

    static void openLink(String link) throws Exception {
        // openStream sends a GET, and reading the whole body waits until the server has answered.
        new URL(link).openStream().readAllBytes();
    }

    @Test
    public void aNewAddressIsActivatedThenCompletesItsProfileThenLogsInToHome() throws Exception {
        // The api of the returned handle holds the letter last sent to each address.
        StandIns servers = Servers.start();
        Jobs.newPhone();
        // The first login with an unknown address leads to ActivateEmailActivity, carrying the
        // address.
        typeIn("xiaoyu@mail.example", "yu2024");
        Intent next = Jobs.next();
        assertEquals(ActivateEmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xiaoyu@mail.example", next.getStringExtra("email"));

        openLink(servers.api.letter("xiaoyu@mail.example"));
        // the screen offers the address it last logged in with (kept once the login's answer is saved)
        assertTrue(Jobs.await(() -> "xiaoyu@mail.example".equals(SharedPrefs.getString2("email", null))));
        // After activation the same password logs in. Because the profile is not yet complete, the
        // next screen is BaseInfoActivity with loginType email.
        EmailLoginActivity again = typeIn(null, "yu2024");
        assertEquals("xiaoyu@mail.example", ((TextView) again.findViewById(R.id.account_edit)).getText().toString());
        next = Jobs.next();
        assertEquals(BaseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("email", next.getStringExtra("loginType"));

        // The profile is completed directly by request, so the following login goes to home.
        new ProfileSubmitRequest("email", "小雨", 1, 165, 631152000L, 2, "天津").run();
        typeIn(null, "yu2024");
        assertEquals("HomeActivity", Jobs.nextScreen());
    }

    @Test
    public void aWrongAddressOrPasswordIsToldAndNothingOpens() throws Exception {
        Jobs.newPhone();
        // Blanks count as an empty address, an address without @ fails the format check, and a@b
        // passes it and then fails on the empty password. None of these starts any screen.
        assertEquals("邮箱帐号不能为空！", Jobs.tip(typeIn("  ", "x")));
        assertEquals("邮箱格式不正确！", Jobs.tip(typeIn("xiaoyu.mail.example", "x")));
        assertEquals("密码不能为空！", Jobs.tip(typeIn("a@b", "")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The first login sets this address's password, so the later wrong one is refused by the
        // server. Login is enabled again afterwards.
        typeIn("ashan@mail.example", "right");
        assertEquals("ActivateEmailActivity", Jobs.nextScreen());
        EmailLoginActivity wrong = typeIn("ashan@mail.example", "wrong");
        assertTrue(Jobs.await(() -> Jobs.tip(wrong).equals("操作失败:邮箱或密码不正确")));
        assertTrue(wrong.findViewById(R.id.login_button).isEnabled());
    }

    @Test
    public void aPartlyTypedAddressIsCompletedFromTheSuggestedDomains() throws Exception {
        Jobs.newPhone();
        EmailLoginActivity screen = Jobs.open(EmailLoginActivity.class);
        EditText account = (EditText) screen.findViewById(R.id.account_edit);
        // Typing past the @ opens the domain popup. Only the domains that start with the typed
        // part stay visible, each completed with the text before the @, and tapping one fills the
        // field.
        account.setText("xiaoyu@q");
        View tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView qq = (TextView) tips.findViewById(R.id.email_tips_qq_text);
        TextView sina = (TextView) tips.findViewById(R.id.email_tips_sina_text);
        assertEquals("xiaoyu@qq.com", qq.getText().toString());
        assertEquals(TextView.GONE, sina.getVisibility());
        qq.performClick();
        assertEquals("xiaoyu@qq.com", account.getText().toString());
    }

    @Test
    public void theActivationMailIsSentAgainAndItsMailSiteOpens() throws Exception {
        StandIns servers = Servers.start();
        Jobs.newPhone();
        typeIn("aze@qq.com", "ze2024");
        ActivateEmailActivity activate = Jobs.open(ActivateEmailActivity.class, Jobs.next());
        String first = servers.api.letter("aze@qq.com");

        activate.findViewById(R.id.resend_email_button).performClick();
        assertEquals("重发激活邮件成功", Jobs.toast());
        // Resending replaces the letter held for the address, so its link differs from the first.
        assertNotEquals(first, servers.api.letter("aze@qq.com"));

        activate.findViewById(R.id.open_email_button).performClick();
        WebViewActivity mail = Jobs.open(WebViewActivity.class, Jobs.next());
        assertEquals("http://mail.qq.com", shadowOf((WebView) mail.findViewById(R.id.webview)).getLastLoadedUrl());
        // An address whose domain has no known mail site gets a search address built from the part
        // from the @ on.
        assertEquals("http://www.google.com.hk/search?q=@example.org", mail.buildSearchUrl("aze@example.org"));
    }
}
