/*
 * Shared helpers that let the common and reglogin tests run the app under Robolectric and observe
 * it from outside. await and idle advance the main looper in 50 ms steps and also sleep, so
 * background threads can finish. next and nextScreen read the started-activity queue, toast and
 * tip read what the user sees, and Result collects an HTTP task's answer. open records every
 * controller it builds, so close(), called from @After, can destroy them and their event-bus
 * subscribers before the next test. post and photo set up input from outside the app: another
 * user's request and an image file.
 */
package com.zallarix.lingai.module.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.StartApp;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers the common and reglogin tests share: a new phone, waiting on the app, the next screen, what it says. */
public final class Jobs {

    /**
     * Counts newPhone calls; together with System.nanoTime it keeps every Android id different,
     * even across test classes in one JVM.
     */
    private static int phones;

    private Jobs() {
    }

    /** the host (StartApp.host) as a phone never seen before: its own Android id, so its own device id */
    public static void newPhone() throws Exception {
        // The host app is set up first and the Android id is changed afterwards, so the app reads
        // the new id as the device's.
        StartApp.host();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "phone" + ++phones + "-" + System.nanoTime());
    }

    /** lets the main looper and the app's threads run until done, at most 30 s (a loaded machine) */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // Each round checks the condition, then runs main-looper tasks due within 50 ms of
        // Robolectric's clock and sleeps 50 ms of real time; 600 rounds give at most 30 s. Returns
        // false on timeout instead of throwing, so callers assert on the result.
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return false;
    }

    /** lets the app run for a while (to see that something does not happen) */
    public static void idle(long millis) throws InterruptedException {
        // Rounds up to whole 50 ms steps: idle(3000) runs 60 rounds, roughly 3 s of both looper
        // time and real time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** the next screen the app starts, waiting for it */
    public static Intent next() throws InterruptedException {
        // A one-element array holds the intent because the lambda cannot assign a local;
        // getNextStartedActivity removes the intent from the queue, so every call consumes one
        // screen and returns null if none comes within await's limit.
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** the class name of the next screen the app starts, or "none" */
    public static String nextScreen() throws InterruptedException {
        Intent next = next();
        // The regex drops everything up to the last dot, so "com.zallarix.lingai.LoginActivity"
        // and ".LoginActivity" both give "LoginActivity".
        return next == null ? "none" : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Static so it outlives a single open call; it holds every controller until close() clears it,
     * and a test that never calls close() leaves its screens alive for the next test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** destroys the screens a test opened (call from @After): the event bus outlives a test, its subscribers must not */
    public static void close() {
        for (ActivityController<?> screen : opened) {
            // Screens the app already destroyed are skipped; the others go through pause, stop and
            // destroy, the lifecycle order after setup() has resumed them.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /** the tip a titled screen shows (TitleActivity.showTip), or "" */
    public static String tip(Activity screen) {
        TextView tip = (TextView) screen.findViewById(R.id.tv_msg);
        // Screens without a tv_msg view give "", so callers can compare without checking for null.
        return tip == null ? "" : tip.getText().toString();
    }

    /** waits for a toast and returns the last one's text, or "" */
    public static String toast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        // If no toast shows within await's 30 s, this returns "" instead of failing.
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** a request's listener that keeps what it got: the body, or the failure */
    public static class Result extends BaseHttpTask {
        /**
         * Volatile because the task's callbacks may run on the app's threads while the test thread
         * polls them in get().
         */
        public volatile Object body, error;

        @Override
        public void onTaskCompleted(Task task, Object response) {
            body = response instanceof HttpResponse2 ? ((HttpResponse2) response).getBody() : response;
        }

        @Override
        public void onTaskFailed(Task task, Exception e) {
            error = e;
        }

        /** waits for the answer and returns the body */
        public Object get() throws InterruptedException {
            // Returns null when the request failed or no answer came in time; in that case error
            // holds the failure, if there was one.
            await(() -> body != null || error != null);
            return body;
        }
    }

    /** what another user does on another phone: a page of the API stand-in posted with that user's token */
    public static JSONObject post(int page, String token, String... params) throws Exception {
        StringBuilder form = new StringBuilder("t=" + token);
        // params alternate name and value; only values are URL-encoded, and an odd count throws
        // ArrayIndexOutOfBoundsException at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The server host comes from the lingai.server system property; setDoOutput(true) makes
        // HttpURLConnection send a POST, and a non-2xx answer makes getInputStream throw an
        // IOException.
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + System.getProperty("lingai.server") + "/" + page + ".aspx").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** a small photo on the phone */
    public static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // Always a 60×40 opaque bitmap saved as PNG in the cache dir; calling again with the same
        // name overwrites the file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC3366);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
