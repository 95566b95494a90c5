/*
 * Helpers that drive the app's screens under Robolectric so the space tests can run against the
 * test servers. The main looper is advanced in virtual time while the JUnit thread sleeps in real
 * time, so the app's request threads can finish and post their results back. The helpers open
 * activities through the full lifecycle, take the intents the app starts, and hand back results.
 * They also read texts from views, rows and tip banners. Most tests chain them: click, take the
 * started intent, open that screen, then wait with until for what the server sent.
 */
package com.zallarix.lingai.module.space;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The space tests' small helpers: let the app's tasks and main loop run, open screens as the app does, read tips. */
public final class SpaceTesting {

    private SpaceTesting() {
    }

    /** runs the main loop (and lets the request threads work) until the condition holds, at most 30 s or so */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        // Each pass idles the looper for 50 ms of virtual time and then sleeps 50 ms of real time.
        // So 600 passes come to about 30 s of real time before it gives up.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after idling and before sleeping, so work posted in that
            // pass is already visible. The method returns as soon as the condition holds. It
            // returns false on timeout rather than throwing, so callers that ignore the result
            // simply carry on.
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** lets the main loop and the request threads run for a while */
    public static void settle() throws InterruptedException {
        // There is no condition here: 40 passes of 50 ms idle plus 50 ms sleep always take about 2
        // s of real time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so its first
        // requests are already sent when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** the screen the app started last (null if none), which the test then opens with its intent */
    public static Intent started() {
        // Each call takes the intent off Robolectric's queue of started activities. A second call
        // therefore does not return the same intent again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the screen that the click starts, opened */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(View clicked) throws Exception {
        // The click must start an activity. If nothing was started, started returns null and the
        // next line throws.
        clicked.performClick();
        Intent intent = started();
        // The class is loaded by the name in the intent's component, so the intent must be
        // explicit.
        return (T) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** the text of the tip banner a TitleActivity shows (showTip, and ErrorToaster's failures) */
    public static String tip(Activity screen) {
        TextView tip = (TextView) screen.findViewById(R.id.tv_msg);
        // The result is null rather than an exception when the screen has no tip view.
        return tip == null ? null : tip.getText().toString();
    }

    /** runs one of the app's requests as a setup step (what another user did first) and waits for its body, null on failure */
    public static Object call(Consumer<BaseHttpTask> launch) throws InterruptedException {
        // One-element arrays stand in for mutable locals, because the anonymous task can only
        // capture effectively final variables.
        Object[] body = {null};
        boolean[] done = {false};
        launch.accept(new BaseHttpTask<Object, Object>() {
            @Override
            protected void onTaskSuccess(Object request, Object data, boolean fromCache) {
                body[0] = data;
                // A success served from cache stores its body but does not end the wait. The wait
                // ends only when the network's answer arrives, which overwrites the body.
                done[0] = !fromCache;
            }

            @Override
            protected void onTaskFailure(Object request) {
                done[0] = true;
            }
        });
        // The result of until is ignored, so a request that neither succeeds nor fails within
        // about 30 s also yields null.
        until(() -> done[0]);
        return body[0];
    }

    /** hands the result the called screen set back to its caller, as the system does when it finishes */
    public static void answer(Activity caller, Intent request, Activity called) {
        // Robolectric matches the request intent to the code the caller started it with. It then
        // calls the caller's onActivityResult with the called screen's code and data.
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    /** a small picture in the device's storage, as the album picker hands on its path */
    public static String picture() throws IOException {
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is 16×16 ARGB_8888 written as PNG. The quality argument of 100 does not
            // matter for this lossless format.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** a list's row as its adapter makes it (with the row's listeners) */
    public static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a fresh view. That view is not attached to
        // the list, but it carries the click listeners the adapter sets in getView.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view, int id) {
        // The id must name a TextView in the view; otherwise this throws, either from the cast or
        // from a null lookup.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
