/*
 * Exercises how RequestLauncher requests handle the server's answer envelope. A network failure
 * and an error code both reach an ErrorToaster's toast. Code 1 delivers parsed data to a
 * BaseHttpTask, from the cache first when a cached answer exists. -200 posts TOKEN_EXPIRED, opens
 * login and drops the stored account. The network-error test relies on no server answering yet,
 * which the name order gives only while its name sorts first and nothing before it logs in.
 */
package com.zallarix.lingai.base2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.StartApp;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.LabelModel;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.reglogin.activity.LoginActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The API's envelope {"code":..,"msg":..}: code 1 parsed (and cached), -200 logs out, other codes and
 * network errors toast. The network error runs first (methods by name), before a test starts the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ApiEnvelopeTest {

    /** before the stand-ins start nothing answers: "操作失败:网络错误，请检查网络" */
    @Test
    public void aNetworkErrorToastsThatTheNetworkFailed() throws Exception {
        StartApp.host();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // An ErrorToaster with no overrides, so the toast text comes entirely from its own failure
        // handling.
        RequestLauncher.fetchUserInfo(1, 8, new ErrorToaster<Object>(screen) { });
        // Waits for any toast first and then checks its text, so a slow failure still yields the
        // expected message.
        assertTrue(CoreRun.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("操作失败:网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** the label catalogue: parsed from "msg", saved, and on the next request produced from the cache first */
    @Test
    public void cachedRequestProducesItsLastAnswerBeforeTheFreshOne() throws Exception {
        // Sorts after the network-error test by name, so that test has already run against no
        // server.
        Servers.login(Servers.TEL1);
        List<Object[]> results = new ArrayList<>();
        // A local task class, so both requests report into the same results list. Each entry holds
        // the data and the fromCache flag.
        class Labels extends BaseHttpTask<Object, ArrayList<LabelModel>> {
            @Override
            protected void onTaskSuccess(Object request, ArrayList<LabelModel> data, boolean fromCache) {
                results.add(new Object[] {data, fromCache});
            }
        }
        RequestLauncher.fetchLabels(new Labels());
        assertTrue(CoreRun.await(() -> results.size() == 1));
        // The first request has nothing cached yet, so its single result is fresh.
        assertEquals(false, results.get(0)[1]);
        ArrayList<LabelModel> fresh = (ArrayList<LabelModel>) results.get(0)[0];
        assertTrue(fresh.size() > 0);

        RequestLauncher.fetchLabels(new Labels());
        // The second request reports twice, the cached copy of the first answer and then the fresh
        // one, giving three entries in all.
        assertTrue(CoreRun.await(() -> results.size() == 3));
        assertEquals(true, results.get(1)[1]);
        // The cached list has the same size as the fresh one, showing the first answer was saved.
        assertEquals(fresh.size(), ((ArrayList<LabelModel>) results.get(1)[0]).size());
        assertEquals(false, results.get(2)[1]);
    }

    /** a token the server no longer knows (-200): "令牌失效，请重新登录", the login screen, and no account stored for the next start */
    @Test
    public void expiredTokenLogsOutToTheLoginScreen() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        // Registered before HomeActivity opens, so the TOKEN_EXPIRED event posted during its
        // requests is caught.
        CoreRun events = new CoreRun();
        // Sent as another client would, outside the app, with the account's token as field t.
        // Afterwards the test expects the app's own requests to meet -200.
        CoreRun.page(26, "t", me.getToken());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(CoreRun.await(() -> events.first(EventType.TOKEN_EXPIRED) != null));
        assertTrue(CoreRun.await(() -> "令牌失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        // The login screen must be the next activity the application started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the logout that follows forgets the stored account, so the next start goes to the login screen too
        assertTrue(CoreRun.await(() -> SharedPrefs.getInt2("lastLoginAccount", -1) == -1));
        // After the logout the account no longer holds a socket client.
        assertEquals(null, me.getSocketClient());
    }

    /** another code: the ErrorToaster's "操作失败:" and the server's msg */
    @Test
    public void otherCodeToastsTheServersMessage() throws Exception {
        Servers.login(Servers.TEL1);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The same request as the network-error test, now answered by a server with a code other
        // than 1. Its msg follows the ErrorToaster's prefix.
        RequestLauncher.fetchUserInfo(1, 8, new ErrorToaster<Object>(screen) { });
        assertTrue(CoreRun.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("操作失败:用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
