/*
 * Covers the two ways LoginActivity lets a phone in. The no-account button logs the phone in by
 * device and routes by the returned login code. QQ sign-in goes through BindSocialActivity's web
 * page and back to the login screen. Each flow starts with Jobs.newPhone(), and
 * ProfileSubmitRequest completes a profile directly, so that a second login shows where a complete
 * account goes.
 */
package com.zallarix.lingai.module.reglogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.reglogin.request.ProfileSubmitRequest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The login screen's no-account login (the device id, 48.aspx, then by the login's code) and its QQ web sign-in (295.aspx). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    @Test
    public void aNewPhoneLogsInWithoutAnAccountAndIsAskedForItsProfile() throws Exception {
        Jobs.newPhone();
        LoginActivity login = Jobs.open(LoginActivity.class);
        login.findViewById(R.id.no_account_login_button).performClick();

        Intent next = Jobs.next();
        assertEquals(BaseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNoAccount", false));
        // Login code 3 is the case that sends the phone to BaseInfoActivity with isNoAccount.
        assertEquals(3, LingAiApplication.getAccount().loginCode);
    }

    /** taps QQ (again once the bootstrap config is in, as the screen asks); on the web page it opens, QQ user openid signs in and the page's callback goes back to the login screen */
    static void qqWebSignIn(String openid) throws Exception {
        LoginActivity login = Jobs.open(LoginActivity.class);
        login.findViewById(R.id.image_qq).performClick();
        // getPush() being non-null marks the config as loaded. The tap is repeated only when the
        // first one started nothing.
        assertTrue(Jobs.await(() -> LingAiApplication.getInstance2().getPush() != null));
        ShadowActivity.IntentForResult web = shadowOf(login).getNextStartedActivityForResult();
        if (web == null) {
            login.findViewById(R.id.image_qq).performClick();
            web = shadowOf(login).getNextStartedActivityForResult();
        }
        assertEquals("BindSocialActivity", Jobs.nextScreen());
        BindSocialActivity page = Jobs.open(BindSocialActivity.class, web.intent);
        // Handing the page's WebViewClient a URL on page.host with the openid and state=1 finishes
        // the page. Its result code and intent are then delivered to the login screen through
        // receiveResult, as the system would deliver them.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, page.host + "?openid=" + openid + "&state=1");
        assertTrue(page.isFinishing());
        shadowOf(login).receiveResult(web.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void aQqWebSignInMakesAnAccountForThatQqUserAndLogsItInAgainOnAnotherPhone() throws Exception {
        Jobs.newPhone();
        // The first sign-in for this openid makes a new account with code 3. Once its profile is
        // in, the same openid on another new phone goes straight to home with that nickname.
        qqWebSignIn("qq-7781");
        assertEquals("BaseInfoActivity", Jobs.nextScreen());
        assertEquals(3, LingAiApplication.getAccount().loginCode);
        new ProfileSubmitRequest("direct", "小舟", 0, 175, 631152000L, 2, "天津").run();

        Jobs.newPhone();
        qqWebSignIn("qq-7781");
        assertEquals("HomeActivity", Jobs.nextScreen());
        assertEquals("小舟", LingAiApplication.getAccount().getNick());
    }

    @Test
    public void aPhoneWhoseProfileIsCompleteLogsInWithoutAnAccountToHome() throws Exception {
        Jobs.newPhone();
        LoginActivity login = Jobs.open(LoginActivity.class);
        login.findViewById(R.id.no_account_login_button).performClick();
        assertEquals("BaseInfoActivity", Jobs.nextScreen());
        // With the profile completed on the same phone, the second no-account login goes to home.
        new ProfileSubmitRequest("direct", "小雨", 1, 165, 631152000L, 2, "天津").run();

        login = Jobs.open(LoginActivity.class);
        login.findViewById(R.id.no_account_login_button).performClick();
        assertEquals("HomeActivity", Jobs.nextScreen());
        assertEquals("小雨", LingAiApplication.getAccount().getNick());
    }
}
