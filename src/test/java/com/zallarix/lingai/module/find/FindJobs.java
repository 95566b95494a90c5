/*
 * Static helpers for Robolectric screen tests. await polls a condition while advancing the paused
 * main looper and letting the app's real threads run. answered ties a user action to the primary
 * executor's task counts. shown and showing walk visible view trees for text, and start and opened
 * launch activities from the intents the app queued. Every wait ends after about 30 s, and until
 * and the assert helpers turn a timeout into a failure.
 */
package com.zallarix.lingai.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.lingai.app.LingAiApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Helpers of find's job tests: screens started as the app starts them, and time to run. */
public final class FindJobs {

    private FindJobs() {
    }

    /** lets the main looper and the app's threads run until done holds, at most 30 s */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper for 50 ms of simulated time, firing posted and delayed
        // runnables, then sleeps 50 ms of real time for background threads; 600 rounds cap the
        // wait near 30 s.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The condition is read once more so a result reached in the last round still counts.
        return done.getAsBoolean();
    }

    /** waits until done holds, and fails if it never does */
    public static void until(BooleanSupplier done) throws InterruptedException {
        assertTrue(await(done));
    }

    /** does what the user does, and waits until the requests it started are answered */
    public static void answered(Runnable action) throws InterruptedException {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) LingAiApplication.getInstance2().getPrimaryExecutor();
        // counted by tasks, not by busy threads: a request just handed over may not yet run on one;
        // an earlier request still ending (its answer already shown) ends first, not to be counted for this one
        await(() -> requests.getActiveCount() == 0);
        // Worked example: 10 tasks submitted, 9 completed and 1 still busy; the action submits 2,
        // so submitted is 12 and the wait ends once 11 have completed, leaving the earlier task
        // out.
        int busy = requests.getActiveCount();
        action.run();
        long submitted = requests.getTaskCount();
        until(() -> requests.getCompletedTaskCount() >= submitted - busy);
    }

    /** the texts a view shows, its children's included */
    public static String shown(View view) {
        // A null or non-visible view adds nothing and its children are skipped, so hidden subtrees
        // never count.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // Each TextView's text is followed by a newline, in depth-first order, so a layout with
        // two labels reads "A\nB\n".
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** the visible view showing this text, or null */
    public static TextView showing(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text, not a part of it; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** taps the view of the screen that shows this text, once it shows */
    public static void tap(Activity screen, String text) throws InterruptedException {
        assertShows(screen, text);
        // assertShows waits on containment over the screen plus the latest dialog, while showing
        // looks only in the screen's own views for the exact text.
        showing(screen.getWindow().getDecorView(), text).performClick();
    }

    /** the texts a screen shows, with those of the dialog last opened over it */
    public static String shown(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return shown(screen.getWindow().getDecorView())
                + (dialog != null && dialog.isShowing() ? shown(dialog.getWindow().getDecorView()) : "");
    }

    /** waits until the screen shows the text */
    public static void assertShows(Activity screen, String text) throws InterruptedException {
        assertTrue(text + " not in:\n" + shown(screen), await(() -> shown(screen).contains(text)));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** the screen the app opened next, started */
    public static <T extends Activity> T opened(Class<T> type) throws InterruptedException {
        Intent next = opened();
        // Fails when the next started intent names a different activity class; the intent is
        // consumed either way.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** the intent of the screen the app opened next */
    public static Intent opened() throws InterruptedException {
        // Peeks without consuming while waiting, then takes the intent, so each call consumes
        // exactly one started activity.
        assertTrue("no screen opened", await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
