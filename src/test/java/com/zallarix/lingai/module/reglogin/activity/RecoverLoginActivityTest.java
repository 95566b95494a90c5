/*
 * Checks the recovery-code login screen: a user id and recovery code fetched for one account log
 * that same account in on a fresh phone, and wrong input is caught on the screen or refused by the
 * server. The servers start once for the whole class, and after each test `Jobs.close()` clears
 * what `Jobs` opened. Both tests go through `typeIn`, which opens a new screen for every attempt,
 * so each tip read belongs to that attempt alone.
 */
package com.zallarix.lingai.module.reglogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login by user id and recovery code (296.aspx), and the checks before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class RecoverLoginActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    /**
     * Opens a new screen, fills the id and code fields and taps the login button, then returns the
     * screen so the caller can read its tip or wait on it.
     */
    static RecoverLoginActivity typeIn(String userId, String code) {
        RecoverLoginActivity screen = Jobs.open(RecoverLoginActivity.class);
        ((EditText) screen.findViewById(R.id.recover_login_userid_edit)).setText(userId);
        ((EditText) screen.findViewById(R.id.recover_login_code_edit)).setText(code);
        screen.findViewById(R.id.recover_login_button).performClick();
        return screen;
    }

    @Test
    public void theRecoveryCodeLogsTheUserInOnAnotherPhone() throws Exception {
        // Logs in the second test phone first, because the recovery code is fetched for the
        // account logged in at that moment.
        int uid = Servers.login(Servers.TEL2).getId();
        Jobs.Result recovery = new Jobs.Result();
        RegLoginTaskLauncher.startFetchTask(recovery);
        // The fetch result is a JSON string with at least `uid` and `code`, and these two values
        // are typed back in below.
        JSONObject saved = new JSONObject((String) recovery.get());

        // A fresh phone makes the login below a real move to another device, so the account must
        // come from the server and not from the old phone.
        Jobs.newPhone();
        typeIn(String.valueOf(saved.getInt("uid")), saved.getString("code"));
        assertEquals("HomeActivity", Jobs.nextScreen());
        assertEquals(uid, LingAiApplication.getAccount().getId());
        assertEquals("远山", LingAiApplication.getAccount().getNick());
    }

    @Test
    public void aMissingOrMalformedIdOrCodeIsToldAndAWrongOneIsRefused() throws Exception {
        Jobs.newPhone();
        // A blank-only id is reported as missing, not as malformed.
        assertEquals("请输入用户ID", Jobs.tip(typeIn(" ", "HF12345678")));
        assertEquals("用户ID有误", Jobs.tip(typeIn("10a01", "HF12345678")));
        // An 11-digit id gets the same malformed tip as one with a letter in it.
        assertEquals("用户ID有误", Jobs.tip(typeIn("99999999999", "HF12345678")));
        assertEquals("请输入恢复码", Jobs.tip(typeIn("100001", "")));
        assertEquals("恢复码有误", Jobs.tip(typeIn("100001", "HF1234")));
        // A mixed-case prefix fails the screen's own check, yet the all-lowercase code on the next
        // attempt gets past it and reaches the server.
        assertEquals("恢复码有误", Jobs.tip(typeIn("100001", "Hf12345678")));

        RecoverLoginActivity refused = typeIn("100001", "hf00000000");
        assertTrue(Jobs.await(() -> Jobs.tip(refused).equals("登录失败:用户ID或补救码不正确")));
        // After the server refuses, the button is enabled again so the user can retry.
        assertTrue(refused.findViewById(R.id.recover_login_button).isEnabled());
    }
}
