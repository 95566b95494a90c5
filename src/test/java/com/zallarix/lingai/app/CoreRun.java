/*
 * Gathers what core tests observe in three ways. It keeps every AppEvent posted on the default
 * EventBus. It offers a polling wait that advances the Robolectric main looper while the app's own
 * threads keep running. It sends a direct form POST to the test server and returns the JSON
 * answer. Create a CoreRun before the action whose events matter, since only events posted after
 * registration are kept.
 */
package com.zallarix.lingai.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * Core tests' helper: the AppEvents posted on the app's bus, a wait that lets the main looper and the
 * app's threads run, and a page of the API stand-in asked as another client would (form fields).
 */
public class CoreRun {

    /**
     * A copy-on-write list, because events can arrive on the app's threads while the test thread
     * iterates over them in first.
     */
    public final List<AppEvent> posted = new CopyOnWriteArrayList<>();

    public CoreRun() {
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this for each AppEvent, on the thread that posted it.
     */
    public void onEvent(AppEvent event) {
        posted.add(event);
    }

    /** the first event posted posted with this code, or null */
    public AppEvent first(int code) {
        // Scans in posting order, so the earliest matching event wins even if later ones carry the
        // same code.
        for (AppEvent event : posted) {
            if (event.getCode() == code) return event;
        }
        return null;
    }

    /** a page of the API (base URL + page + ".aspx"), posted with these fields: its answer */
    public static JSONObject page(int page, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields come in name/value pairs, and only values are URL-encoded. An odd count fails at
        // fields[i + 1]. Example: page(3, "t", "a b") sends the body t=a+b to /3.aspx on the host
        // given by the lingai.server system property.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + System.getProperty("lingai.server") + "/" + page + ".aspx").openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form as its body.
        http.setDoOutput(true);
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** runs the main looper and waits for the app's threads until done, at most 10 s */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // Checks done before each round, for up to 200 rounds. Each round advances the looper's
        // clock by 50 ms, then sleeps 50 ms so background threads progress. The check after the
        // loop gives the result.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }
}
