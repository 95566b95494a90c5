/*
 * Runs two whole user jobs in Robolectric against the StandIns servers: a phone-code login that
 * reaches the home tabs, and a chat message from one seed account that reaches the other. The
 * servers start once in @BeforeClass, and later Servers.start() calls return the same instance.
 * await() alternates main-looper time with real sleep so both main-thread tasks and the app's
 * worker threads progress. shown() collects the visible text of a view tree so screens can be
 * checked by what they display. home() picks up the activity the app started and builds it with
 * that same intent.
 */
package com.zallarix.lingai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.reglogin.activity.TelLoginActivity;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/** The jobs that run through the server stand-ins: the phone login, and a chat message between two accounts. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Runs before any test, so the servers are up before app classes that read the server address
     * are loaded.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** lets the main looper and the app's threads run until done, at most 30 s (a loaded machine is slow) */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // 600 rounds × (50 ms looper time + 50 ms real sleep) is about 30 s at most. idleFor runs
        // queued main-thread work, and the sleep gives background threads time.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** the texts a screen shows */
    static String shown(View view) {
        // An invisible view returns before its children are visited, so texts on hidden tabs never
        // match.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Depth-first: a view's own text comes before its children's, and each text is followed by
        // a newline.
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static HomeActivity home() throws InterruptedException {
        // Robolectric only records startActivity, so the recorded intent is built into a real
        // activity here.
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    @Test
    public void aPhoneCodeLoginReachesHomeWhoseTabsShowWhatTheStandInsServe() throws Exception {
        StandIns servers = Servers.start();
        // host() runs before the login screen, so the app sees a signed package and no MAC
        // address.
        StartApp.host();
        TelLoginActivity login = Robolectric.buildActivity(TelLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText(Servers.TEL1);
        login.findViewById(R.id.get_code_button).performClick();
        // The code exists only once the SMS request has reached the server; it is then read from
        // there, as the user would read the SMS.
        assertTrue(await(() -> servers.api.smsCode(Servers.TEL1) != null));
        ((EditText) login.findViewById(R.id.code_edit)).setText(servers.api.smsCode(Servers.TEL1));
        login.findViewById(R.id.bind_button).performClick();

        Activity home = home();
        // Tabs and the text each one should show are paired by index.
        int[] tabs = {R.id.tab_point, R.id.tab_more, R.id.tab_space};
        String[] served = {"婚恋里的大小事", "今日缘分", "喜欢旅行和摄影"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            String text = served[i];
            // The text is copied to a local because the lambda cannot capture the changing index
            // i.
            assertTrue(text, await(() -> shown(home.getWindow().getDecorView()).contains(text)));
        }
    }

    @Test
    public void aTextSentOnOneAccountsChatScreenReachesTheOtherAccount() throws Exception {
        StandIns servers = Servers.start();
        // TEL1 logs in through the app's requests rather than its screens; online() then waits
        // until its chat socket is connected to the chat server.
        int me = Servers.login(Servers.TEL1).getId();
        assertTrue(await(() -> servers.chat.online(me)));
        // The chat partner is built from JSON using TEL2's uid from the server, so the message is
        // addressed to that account.
        User other = new User(new JSONObject().put("uid", servers.api.uid(Servers.TEL2)).put("nick", "远山").put("photo", "").put("sex", 0));
        WhisperActivity chat = Robolectric.buildActivity(WhisperActivity.class,
                WhisperActivity.createIntent(RuntimeEnvironment.getApplication(), other)).setup().get();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("周末一起去爬山吗？");
        chat.findViewById(R.id.send_button).performClick();
        ListAdapter sent = ((ListView) chat.findViewById(R.id.lv_whisper)).getAdapter();
        assertTrue(await(() -> {
            for (int i = 0; i < sent.getCount(); i++) {
                // status 3: the chat server acknowledged it
                if (sent.getItem(i) instanceof AbstractChatMessage && ((AbstractChatMessage) sent.getItem(i)).getStatus() == 3) return true;
            }
            return false;
        }));

        // the other account logs in later: its first sync asks for what is older than the current whole second
        Thread.sleep(1000);
        Servers.login(Servers.TEL2);
        // Built without an intent, after the login above has made TEL2 the cached account.
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_session).performClick();
        assertTrue(await(() -> shown(home.getWindow().getDecorView()).contains("周末一起去爬山吗？")));
    }
}
