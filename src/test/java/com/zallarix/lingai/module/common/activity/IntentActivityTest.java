/*
 * Opens IntentActivity with the extras a push notice carries (messageType, intentType, title, url)
 * and checks where it leads. The trampoline either starts a screen, posts a tab switch, opens a
 * web page, or only finishes. No server is used: @Before sets a local account with uid 7, and the
 * tests check the intents and events the activity produces.
 */
package com.zallarix.lingai.module.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lingai.StartApp;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.MeetActivity;
import com.zallarix.lingai.module.space.activity.MyInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A system push opened from its notice (NotificationReciver's extras): the screen its type names, a tab, or a web page. */
@RunWith(RobolectricTestRunner.class)
public class IntentActivityTest {

    @Before
    public void account() throws Exception {
        // The account is built from JSON locally, so uid 7 is what MyInfoActivity should receive
        // and no request depends on token t7.
        StartApp.host();
        LingAiApplication.setAccount(new Account("{\"uid\":7,\"photo\":\"\",\"nick\":\"晴天\",\"sex\":1,\"token\":\"t7\"}"));
    }

    private static Activity open(int messageType, int intentType, String title, String url) {
        Intent intent = new Intent().putExtra("messageType", messageType).putExtra("intentType", intentType)
                .putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(IntentActivity.class, intent).setup().get();
    }

    @Test
    public void aPushOfAnInAppTypeOpensItsScreenAndCloses() {
        // messageType 10008 with intentType 102 starts MeetActivity, and the trampoline finishes
        // itself.
        Activity trampoline = open(10008, 102, null, null);
        assertEquals(MeetActivity.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }

    /** a tab type posts the tab switch, my info opens on my own id, a link opens the web page, an unknown type only closes */
    @Test
    public void tabsOwnInfoLinksAndUnknownTypes() {
        // Created before the push opens, so events.first can return the SWITCH_TAB event the
        // trampoline posts; type 110 carries 5 and starts no screen.
        CoreRun events = new CoreRun();
        Activity trampoline = open(10008, 110, null, null);
        assertEquals(5, events.first(EventType.SWITCH_TAB).getData());
        assertNull(shadowOf(trampoline).getNextStartedActivity());
        assertTrue(trampoline.isFinishing());

        Intent info = shadowOf(open(10008, 112, null, null)).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), info.getComponent().getClassName());
        // The uid comes from the current account (7), not from the push's extras.
        assertEquals(7, info.getIntExtra("uid", -1));

        Intent web = shadowOf(open(10009, -1, "七夕活动", "http://127.0.0.1/qixi")).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/qixi", web.getStringExtra("url"));

        // An intentType with no case (999) starts nothing, but the trampoline still finishes.
        trampoline = open(10008, 999, null, null);
        assertNull(shadowOf(trampoline).getNextStartedActivity());
        assertTrue(trampoline.isFinishing());
    }
}
