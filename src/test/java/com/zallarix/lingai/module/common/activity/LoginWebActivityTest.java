/*
 * Checks that LoginWebActivity fetches and shows the web login code when it opens, and fetches a
 * different one when the title's right image is clicked. With a rejected token it shows the
 * server's error in the title tip, and no six-digit code appears.
 */
package com.zallarix.lingai.module.common.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.model.Account;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web version's login code (secret/MobileL.aspx gencode): shown on opening, a new one on refresh. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    static String code(LoginWebActivity screen) {
        return ((TextView) screen.findViewById(R.id.login_web_url_text)).getText().toString();
    }

    @Test
    public void theScreenShowsALoginCodeAndARefreshGetsANewOne() throws Exception {
        Servers.login(Servers.TEL1);
        LoginWebActivity screen = Jobs.open(LoginWebActivity.class);
        // The code arrives asynchronously after opening, so the test waits for exactly six digits
        // rather than reading the text at once.
        assertTrue(Jobs.await(() -> code(screen).matches("[0-9]{6}")));
        String first = code(screen);
        screen.findViewById(R.id.right_image).performClick();
        // The refresh is checked only as "different from the first", then the new code must again
        // be six digits.
        assertTrue(Jobs.await(() -> !code(screen).equals(first)));
        assertTrue(code(screen).matches("[0-9]{6}"));
    }

    @Test
    public void withAStaleTokenNoCodeIsShownButTheError() throws Exception {
        Account me = Servers.login(Servers.TEL2);
        me.setToken("expired" + me.getToken());
        LoginWebActivity screen = Jobs.open(LoginWebActivity.class);
        assertTrue(Jobs.await(() -> Jobs.tip(screen).equals("操作失败:令牌失效，请重新登录")));
        // assertNotEquals(true, ...) fails only if the text is a six-digit code.
        assertNotEquals(true, code(screen).matches("[0-9]{6}"));
    }
}
