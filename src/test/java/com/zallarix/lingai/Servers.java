/*
 * Keeps one StandIns instance per JVM and logs a seed account in using the app's own request
 * classes, not its screens. start() is synchronized and lazy, so every caller shares the same
 * servers. login() depends on start() and on StartApp.host(), and checks its result against
 * LingAiApplication's cached account.
 */
package com.zallarix.lingai;

import android.app.Application;
import android.text.TextUtils;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;
import com.zallarix.lingai.module.reglogin.request.PhoneLoginRequest;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.StandIns;

/**
 * Test fixture: the server stand-ins, started once for the test class (call {@link #start()} from
 * {@code @BeforeClass}, before any app class reads lingai.server), and a seed account logged in by
 * phone code through the app's own requests, so that a test starts as a logged-in user holding a
 * token the stand-in issued (and its chat socket connecting).
 */
public final class Servers {

    /** the stand-ins' seed accounts (data.json): 晴天 (female) and 远山 (male) */
    public static final String TEL1 = "13800000001", TEL2 = "13800000002";

    /**
     * Shared by every test in the JVM; it is only assigned inside the synchronized start().
     */
    private static StandIns standIns;

    private Servers() {
    }

    /** the stand-ins, started on the first call */
    public static synchronized StandIns start() throws IOException {
        // Only the first call starts the servers; later calls return the same instance, so tests
        // share one set of servers.
        if (standIns == null) {
            standIns = StandIns.start();
        }
        return standIns;
    }

    /**
     * The host (StartApp.host), the device id from the stand-in, then the phone login's two
     * requests: the SMS code (read from the stand-in as the user reads the SMS) and PhoneLoginRequest,
     * which stores the account and opens its chat socket. Returns the logged-in account.
     */
    public static Account login(String tel) throws Exception {
        StandIns servers = start();
        StartApp.host();
        Application app = RuntimeEnvironment.getApplication();
        // A device id is fetched only when none is stored, so a second login reuses the id from
        // the first.
        if (TextUtils.isEmpty(DeviceIdentifier.getStoredIdentifier(app))) {
            DeviceIdentifier.obtainIdentifier(app);
        }
        RegLoginTaskLauncher.startSmsTask(tel, null);
        String code = null;
        // Polls the server for the issued code: up to 600 × 50 ms, about 30 s.
        for (int i = 0; i < 600 && (code = servers.api.smsCode(tel)) == null; i++) Thread.sleep(50);
        // run() is called directly, not launched, so the cached account can be checked as soon as
        // it returns.
        new PhoneLoginRequest(tel, code).run();
        Account account = LingAiApplication.getCachedAccount();
        // No cached account, or one for another number, means this login did not take effect.
        if (account == null || !tel.equals(account.getTel())) {
            throw new IllegalStateException("login of " + tel + " failed");
        }
        return account;
    }
}
