package com.zallarix.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zallarix.lib.LibTestApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApplication.class)
public class PushGatewayTest {

    /**
     * The push service asks the push server for its gateway, subscribes there under the device's
     * client token, and hands on what the gateway publishes to it as a PushNews broadcast.
     */
    @Test
    public void newsPublishedAtTheGatewayReachesTheApp() throws Exception {
        StandIns servers = StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ZallarixPushService> service = Robolectric.buildService(ZallarixPushService.class).create();
        try {
            service.startCommand(0, 1);
            String token = ZallarixPushClient.getClientToken(app);
            for (int i = 0; i < 100 && !servers.connected(token); i++) Thread.sleep(100);
            assertTrue(servers.connected(token));

            servers.push(token, new JSONObject().put("token", token).put("msg", "你有一条新消息").put("ext", "{}"));
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (int i = 0; i < 100 && sent.isEmpty(); i++) {
                Thread.sleep(100);
                sent = shadowOf(app).getBroadcastIntents();
            }
            assertEquals(1, sent.size());
            assertEquals(PushNewsReceiver.ACTION_RECEIVE_PUSH_NEWS, sent.get(0).getAction());
            assertEquals("你有一条新消息", ((PushNews) sent.get(0).getSerializableExtra(PushNewsReceiver.PARAM_PUSH_NEWS)).msg);
        } finally {
            service.destroy();
            servers.stop();
        }
    }
}
