/*
 * Drives the push path end to end under Robolectric. The test takes the service start the app made
 * at launch and runs that service against the servers StandIns starts. It then publishes one
 * message for this device's token and checks the notification it becomes. Work crosses threads, so
 * each step polls with a bounded wait rather than expecting a result at once.
 */
package com.zallarix.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zallarix.lingai.module.reglogin.activity.LoadingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PushGatewayTest {

    /**
     * The app starts the push service; the service asks the push server for its gateway, subscribes
     * there under the device's client token, and hands on what the gateway publishes to it as a
     * PushNews broadcast, which the app's receiver shows as a notification that opens the app.
     */
    @Test
    public void newsPublishedAtTheGatewayShowsAsANotificationThatOpensTheApp() throws Exception {
        StandIns servers = StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // Runs the tasks the app posted to the main looper at launch, so that a service start made
        // from one of them is recorded before it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ZallarixPushService.class.getName(), start.getComponent().getClassName());
        ServiceController<ZallarixPushService> service = Robolectric.buildService(ZallarixPushService.class, start).create();
        try {
            service.startCommand(0, 1);
            String token = ZallarixPushClient.getClientToken(app);
            // Waits up to 300 × 100 ms, about 30 s, for the service to reach the gateway on its
            // own threads.
            for (int i = 0; i < 300 && !servers.connected(token); i++) Thread.sleep(100);
            assertTrue(servers.connected(token));

            servers.push(token, new JSONObject().put("token", token).put("msg", "你有一条新消息").put("ext", "{}"));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 300 && shadowOf(notifications).size() == 0; i++) {
                // Both clocks move. idleFor runs main-looper work due within 50 ms of Robolectric
                // time, such as delivering the broadcast. The sleep gives the service's threads
                // real time. In all this waits at most about 15 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            assertEquals(1, shadowOf(notifications).size());
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("你有一条新消息", shadowOf(shown).getContentText());
            assertEquals(LoadingActivity.class.getName(),
                    shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            // Both run even when an assertion fails, so neither the service nor the servers
            // outlive the test.
            service.destroy();
            servers.stop();
        }
    }
}
