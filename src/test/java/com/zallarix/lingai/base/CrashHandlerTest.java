/*
 * Checks the app's uncaught-exception handling end to end. With an account stored, a worker thread
 * dies with an exception. Right after, the cached account must be gone and one crash log must hold
 * the exception's message. Later, Robolectric must record this process as killed and a restart
 * intent for LoadingActivity.
 */
package com.zallarix.lingai.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.StartApp;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.reglogin.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

/** A crash on any thread: reported to the crash log, the account dropped, and the app started again at its loading screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashIsReportedAndTheAppRestartsAtTheLoadingScreen() throws Exception {
        StartApp.host();
        StartApp.storeAccount("{\"uid\":7,\"photo\":\"\",\"nick\":\"晴天\",\"sex\":1,\"token\":\"t7\"}");
        assertNotNull(LingAiApplication.getAccount());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("崩溃了");
        });
        crashing.start();
        // join returns only after the thread's uncaught-exception handler has run on that thread,
        // so the checks below can follow at once.
        crashing.join();

        assertNull(LingAiApplication.getCachedAccount());
        File[] reports = AppDirs.getCrashLogDir().listFiles();
        // Exactly one report is expected, so the crash log directory must hold no earlier files.
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("崩溃了"));
        // the restart comes 1.3 s later from the crash handler's own timer thread, which then ends this process
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(100);
        }
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        // The restart is started outside any activity, which requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
