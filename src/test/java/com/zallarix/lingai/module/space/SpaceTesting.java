package com.zallarix.lingai.module.space;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The space tests' small helpers: let the app's tasks and main loop run, open screens as the app does, read tips. */
public final class SpaceTesting {

    private SpaceTesting() {
    }

    /** runs the main loop (and lets the request threads work) until the condition holds, at most 10 s */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** lets the main loop and the request threads run for a while */
    public static void settle() throws InterruptedException {
        until(() -> false);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** the screen the app started last (null if none), which the test then opens with its intent */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the screen that the click starts, opened */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(View clicked) throws Exception {
        clicked.performClick();
        Intent intent = started();
        return (T) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** the text of the tip banner a TitleActivity shows (showTip, and ErrorToaster's failures) */
    public static String tip(Activity screen) {
        TextView tip = (TextView) screen.findViewById(R.id.tv_msg);
        return tip == null ? null : tip.getText().toString();
    }

    /** hands the result the called screen set back to its caller, as the system does when it finishes */
    public static void answer(Activity caller, Intent request, Activity called) {
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
