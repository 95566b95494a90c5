package com.zallarix.lingai.module.reglogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The login screen's no-account login: the device id, 48.aspx, then by the login's code. */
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
        assertEquals(3, LingAiApplication.getAccount().loginCode);
    }

    @Test
    public void aPhoneWhoseProfileIsCompleteLogsInWithoutAnAccountToHome() throws Exception {
        Jobs.newPhone();
        LoginActivity login = Jobs.open(LoginActivity.class);
        login.findViewById(R.id.no_account_login_button).performClick();
        assertEquals("BaseInfoActivity", Jobs.nextScreen());
        new ProfileSubmitRequest("direct", "小雨", 1, 165, 631152000L, 2, "天津").run();

        login = Jobs.open(LoginActivity.class);
        login.findViewById(R.id.no_account_login_button).performClick();
        assertEquals("HomeActivity", Jobs.nextScreen());
        assertEquals("小雨", LingAiApplication.getAccount().getNick());
    }
}
