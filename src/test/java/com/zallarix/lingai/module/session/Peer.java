/*
 * Acts as the second user in a chat, apart from the app under test. It logs in over HTTP with a
 * phone code, then calls API pages with its own token and sends texts over its own chat socket.
 * The socket opens and logs in on the first `say`; after that, each packet is written and followed
 * by a pause in which the app's main looper runs. The static helpers are shared by the session
 * tests: they run the looper while waiting, read what views show, tap list rows and dialog
 * buttons, and take the next started screen.
 */
package com.zallarix.lingai.module.session;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * The other user of a chat, on its own: it logs in on the API stand-in by phone code and acts
 * with its token (HTTP pages, and texts over its own chat socket), as that user's app would,
 * while the app under test holds the first account. Also the session tests' screen helpers.
 */
public final class Peer {

    /**
     * The peer's user id and token, both filled in by the constructor; `chat` stays null until the
     * first `say`.
     */
    public int uid;
    String token;
    private Socket chat;

    public Peer(String tel) throws Exception {
        // The first request asks for a code for this phone. The token is still null at this point,
        // so the form carries `t=null`.
        post(294, "act", 1, "tel", tel);
        // The second request sends back the SMS code the server holds for the phone, plus a guid
        // unique to the number, and gets the account in its `msg`.
        JSONObject account = post(294, "tel", tel, "code", Servers.start().api.smsCode(tel), "guid", "peer" + tel)
                .getJSONObject("msg");
        uid = account.getInt("uid");
        token = account.getString("token");
    }

    private static String base() {
        // The host and port come from the system property `lingai.server`. `say` reads the same
        // property and uses port + 1 for the chat socket.
        return "http://" + System.getProperty("lingai.server") + "/";
    }

    /** the intent that opens my chat with this user, shown under the given name and sex, as a session row does */
    public Intent chatIntent(String nick, int sex) throws Exception {
        // A user with an empty photo is enough for `WhisperActivity.createIntent` to open the
        // chat.
        User user = new User(new JSONObject().put("uid", uid).put("nick", nick).put("photo", "").put("sex", sex));
        return WhisperActivity.createIntent(RuntimeEnvironment.getApplication(), user);
    }

    /** a page of the API with this user's token; the answer's envelope */
    public JSONObject post(int page, Object... kv) throws Exception {
        // The arguments come as key/value pairs: keys are sent as given and values are
        // URL-encoded, so an odd count throws. For example, `post(204, "uid", 7, "type", 14)`
        // sends `t=<token>&uid=7&type=14` to `204.aspx`.
        StringBuilder form = new StringBuilder("t=").append(token);
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base() + page + ".aspx").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // Returns the whole reply parsed as JSON. An HTTP error status makes `getInputStream`
        // throw instead.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** a text to that user over this user's chat socket (packet 3), after logging it in (252) */
    public void say(int to, String text) throws Exception {
        if (chat == null) {
            // Opens the chat socket on the local host, one port above the HTTP server.
            chat = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("lingai.server").split(":")[1]) + 1);
            ByteArrayOutputStream login = packet(252, 250);
            byte[] json = "{\"m\":3,\"v\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            login.write(token.getBytes(StandardCharsets.UTF_8));
            // The length of the JSON is written as four little-endian bytes, and only the low byte
            // is set.
            login.write(new byte[]{(byte) json.length, 0, 0, 0});
            login.write(json);
            write(login);
        }
        // The message packet carries the receiver id and a per-message number masked to 0–65535,
        // then the text in UTF-8.
        ByteArrayOutputStream p = packet(3, to, (int) (System.nanoTime() & 0xFFFF));
        p.write(text.getBytes(StandardCharsets.UTF_8));
        write(p);
    }

    private void write(ByteArrayOutputStream packet) throws Exception {
        OutputStream out = chat.getOutputStream();
        out.write(packet.toByteArray());
        out.flush();
        // The pause lets the server pass the packet on and the app's looper handle it before the
        // caller checks the screen.
        pause(150);
    }

    /**
     * wakes the app's event bus for the main thread (before a test): the looper's reset between tests
     * drops a post to it that was still queued, and the bus then waits for that post for good, so no
     * screen gets its events
     */
    public static void wakeEvents() throws Exception {
        // Reads greenrobot EventBus's private main-thread poster field by reflection.
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Handler handler = (Handler) poster.get(EventBus.getDefault());
        // Sends one empty message to that handler so it runs again.
        handler.sendMessage(handler.obtainMessage());
    }

    /** the app's chat socket closes (after a test), so that the next login finds no other device logged in */
    public static void hangUp() throws Exception {
        Account account = LingAiApplication.getCachedAccount();
        // A test without a login has no cached account, and one without a chat connection has no
        // socket client; both are skipped.
        if (account != null && account.getSocketClient() != null) account.getSocketClient().stop();
    }

    /** lets this much time pass, the app's main looper running meanwhile */
    public static void pause(long millis) throws InterruptedException {
        // Each round moves the looper 50 ms of virtual time and sleeps 50 ms of real time. For
        // example, 150 ms is three rounds, and any value that isn't a multiple of 50 rounds up.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** the type as a big-endian short, then each int as base-254 digits, low first, closed by 0xFF */
    private static ByteArrayOutputStream packet(int type, int... ints) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        // `write(int)` keeps only the low byte, so the type goes out as two bytes. Type 252, for
        // example, becomes 0x00 then 0xFC.
        p.write(type >> 8);
        p.write(type);
        for (int n : ints) {
            // For example, 300 is written as 46, then 1, then 0xFF. Zero writes no digits, only
            // the closing 0xFF.
            for (; n > 0; n /= 254) p.write(n % 254);
            p.write(0xFF);
        }
        return p;
    }

    /** lets the main looper and the app's threads run until done, at most 10 s */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 600 rounds, each idling the looper 50 ms and sleeping 50 ms. It checks once
        // more at the end, so the result reports the condition's final state.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** taps the list row that shows this text on a line of its own; false when no row shows it */
    public static boolean tapRow(ListView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // `shown` ends every text with a newline, and adding one in front means only whole
            // lines match, including the first.
            if (("\n" + shown(list.getChildAt(i))).contains("\n" + text + "\n")) {
                // The child index counts only the visible rows, so the first visible position is
                // added to get the adapter position.
                return list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        return false;
    }

    /** the screen this one started last, which must be of that type, built and shown */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // This takes the intent off the queue of started activities, so a second call sees the one
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        // Builds and sets up the new screen, since Robolectric doesn't run it by itself.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** a tap on the newest dialog's button that says this */
    public static void press(String word) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
        if (button == null) throw new AssertionError("no button " + word);
        button.performClick();
    }

    /** the view that shows this text */
    public static View find(View view, String text) {
        // Searches depth first and returns the first view whose whole text equals the given text
        // exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** the text of the newest toast, a plain or a custom one */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        // A custom toast's text is read from its view tree; a plain toast's text comes from the
        // shadow.
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : shown(t.getView()).trim();
    }

    /** the texts a view shows, one a line */
    public static String shown(View view) {
        // A view that isn't VISIBLE hides its whole subtree, so hidden rows and tips add nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // A TextView adds its own text first, then its children's texts in order, one line each.
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
