/*
 * Test helpers shared by the circle and point tests. They cover a polling wait over the
 * Robolectric main looper and a recursive dump of visible texts. They also cover finding and
 * setting up the next activity the app starts, writing a generated PNG, and publishing a photo
 * trend through CircleApi. The rest read trend cards and rows from a ListView. Result is the
 * listener that publishing helpers and tests wait on through await.
 */
package com.zallarix.lingai.module.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small helpers the circle and point tests share: waiting on the app, what a screen shows, the next screen. */
public final class Ui {

    /** the stand-in's third seed account, 阿哲 (male, SVIP: level 14), whose trend cards the feed can draw */
    public static final String TEL3 = "13800000003";

    private Ui() {
    }

    /** lets the main looper and the app's threads run until done, at most 30 s (a loaded machine is slow) */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // Checks done before each idle and returns false without a final check, unlike
        // CoreRun.await. 600 rounds of a 50 ms sleep give the 30 s.
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return false;
    }

    /** the texts a view shows, one a line */
    public static String shown(View view) {
        // A view that is not VISIBLE contributes nothing, and neither do its children, so text in
        // GONE or INVISIBLE branches is left out.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // Any TextView, buttons and edit texts included, gives its text and a newline. A layout
        // holding "a" and "b" yields "a\nb\n".
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    public static String shown(Activity screen) {
        // Starting from the decor view covers everything in the window, title bar included.
        return shown(screen.getWindow().getDecorView());
    }

    /** the screen the app started last, or null */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the next screen the app starts (waiting for it), set up */
    public static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // Reusing the intent found by started carries its extras into the new activity.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** the intent of the next screen of this type that the app starts (waiting for it; others it starts meanwhile aside) */
    public static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] intent = {null};
        StringBuilder others = new StringBuilder();
        if (!await(() -> {
            // Drains started intents one by one. Those of other types are consumed and kept only
            // as text for the failure message, so a later call cannot find them.
            for (Intent i; (i = next()) != null; others.append(i).append(' ')) {
                // The assignment's result is the non-null match, so finding it ends the wait with
                // true.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return (intent[0] = i) != null;
            }
            return false;
        })) {
            throw new AssertionError(type.getSimpleName() + " not started; started: " + others);
        }
        return intent[0];
    }

    /** a small photo on the device, 4:3 */
    public static String photo(String name) throws Exception {
        return photo(name, 40, 30);
    }

    public static String photo(String name, int width, int height) throws Exception {
        // Written to the app's cache directory, and a repeated name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** the logged-in user publishes a photo trend through the app's own request; returns the server's answer */
    public static Object publishPhoto(String text) throws Exception {
        // Every call rewrites the same file named p.
        return publishPhoto(text, photo("p"));
    }

    public static Object publishPhoto(String text, String photo) throws Exception {
        Result result = new Result();
        CircleApi.publishTrends(TrendsModel.TYPE_TRENDS_PHOTO, 0, null, null, new String[] {photo},
                new String[1], text, null, null, 0, 0, 0, result);
        // Fails the test when the request neither finishes within the wait nor succeeds. Tests use
        // the returned body's string form as the new trend's id.
        if (!await(result::done) || result.error != null) throw new AssertionError("publish: " + result.error);
        return result.body;
    }

    /** the trend cards a list shows, top first */
    public static List<View> cards(ListView list) {
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only child views, the rows currently laid out, are searched. A row counts as a card
            // when it contains the trend footer layout.
            if (list.getChildAt(i).findViewById(R.id.trends_item_bottom_left_layout) != null) cards.add(list.getChildAt(i));
        }
        return cards;
    }

    /** taps the row of a list that shows this text (waiting for it) */
    public static void tapRow(ListView list, String text) throws InterruptedException {
        View[] row = {null};
        // Waits until a laid-out row's text contains the given text, and keeps that row.
        if (!await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown(list.getChildAt(i)).contains(text)) return (row[0] = list.getChildAt(i)) != null;
            }
            return false;
        })) throw new AssertionError("no row shows " + text);
        // The position comes from the row view itself, so the click reaches the adapter item that
        // row shows.
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
    }

    /** a request's listener that keeps what it got: the body, or the failure */
    public static class Result extends BaseHttpTask {
        /**
         * Volatile, because the callbacks run on the app's threads while await reads these fields
         * on the test thread.
         */
        public volatile Object body, error;
        volatile boolean done;

        @Override
        public void onTaskCompleted(Task task, Object response) {
            // An HttpResponse2 is unwrapped to its body, and any other response is kept as it is.
            body = response instanceof com.zallarix.lib.http.HttpResponse2
                    ? ((com.zallarix.lib.http.HttpResponse2) response).getBody() : response;
            done = true;
        }

        @Override
        public void onTaskFailed(Task task, Exception e) {
            // A failure also sets done, so waiting on done() ends either way, and error tells
            // which way.
            error = e;
            done = true;
        }

        public boolean done() {
            return done;
        }
    }
}
