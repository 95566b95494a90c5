/*
 * Helpers that the point tests share: a polling wait that moves Robolectric's main looper along
 * while the app's own threads run, readers for the rows, intents and dialogs the app shows, and
 * server queries made directly with an account's token. row, started and detail all poll through
 * await and throw an AssertionError naming what was shown when time runs out. started drains
 * Ui.next(), so every intent is consumed once, and a later call sees only intents started after
 * the one it returns.
 */
package com.zallarix.lingai.module.point.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.point.task.PointTasks;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small helpers the point tests share: 30 s waits, an opinion's screen, the server's view of it, dialogs. */
final class PointJobs {

    private PointJobs() {
    }

    /** lets the main looper and the app's threads run until done, at most 30 s */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 50 ms make up the 30 s limit, and each round moves the main looper's clock
        // 50 ms so that posted and delayed callbacks run.
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives the app's background threads time as well; idling the looper
            // alone would not wait for them.
            Thread.sleep(50);
        }
        // A final check, so a condition that became true during the last round still counts.
        return done.getAsBoolean();
    }

    /** a condition on the server's state */
    interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Adapts a throwing Check for use inside await: an exception becomes an AssertionError that
     * stops the test at once rather than being polled again.
     */
    static boolean holds(Check check) {
        try {
            return check.holds();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** the logged-in user comments (quoting a comment, or null) through the app's own request; the comment's guid */
    static String comment(String guid, String quote, String text) throws Exception {
        Ui.Result sent = new Ui.Result();
        PointTasks.postComment(guid, quote, text, sent);
        // A timeout or an error answer fails the test here, unlike publish; a null body would come
        // back as the text "null".
        if (!await(sent::done) || sent.error != null) throw new AssertionError("comment: " + sent.error);
        return String.valueOf(sent.body);
    }

    /** the opinion's screen as a tap on a list opens it, once its detail and comments are shown */
    static PointDetailActivity detail(String guid) throws Exception {
        return detail(new Intent(RuntimeEnvironment.getApplication(), PointDetailActivity.class).putExtra("guid", guid));
    }

    static PointDetailActivity detail(Intent intent) throws Exception {
        String guid = intent.getStringExtra("guid");
        PointDetailActivity screen = Robolectric.buildActivity(PointDetailActivity.class, intent).setup().get();
        // Ready only when the detail model and adapter exist, no loads are pending, the read text
        // matches the model's read number, and the adapter holds every comment, so the views are
        // bound to the latest model.
        if (!await(() -> screen.detailModel != null && screen.commentAdapter != null && screen.pendingLoads == 0
                && screen.readText.getText().toString().equals("阅读 " + screen.detailModel.point.getReadNum())
                && screen.comments.size() == screen.commentAdapter.getCount())) {
            throw new AssertionError("opinion " + guid + " not shown: " + Ui.shown(screen));
        }
        return screen;
    }

    /** the server's answer to a page, asked with this account's token (as another client) */
    static JSONObject page(Account as, int page, String... fields) throws Exception {
        // The fields are copied and then "t" and the token are appended, so fields ("guid", g)
        // become ("guid", g, "t", token), a flat list of name and value pairs with the token last.
        String[] all = new String[fields.length + 2];
        System.arraycopy(fields, 0, all, 0, fields.length);
        all[fields.length] = "t";
        all[fields.length + 1] = as.getToken();
        return CoreRun.page(page, all);
    }

    /** the opinion as the server now shows it to this account (332's item), or null when it answers no such opinion */
    static JSONObject opinion(Account as, String guid) throws Exception {
        JSONObject answer = page(as, 332, "guid", guid);
        // Only code 1 counts as found; any other code gives null, which the tests take to mean the
        // opinion is gone.
        return answer.getInt("code") == 1 ? answer.getJSONObject("msg").getJSONObject("item") : null;
    }

    /** the list row that shows this text (waiting for it) */
    static View row(ListView list, String text) throws InterruptedException {
        View[] row = {null};
        if (!await(() -> {
            // Only rows that are laid out are searched through getChildAt, not the whole adapter,
            // so a row scrolled out of view is not found.
            for (int i = 0; i < list.getChildCount(); i++) {
                // The assignment inside the return records the row and makes the lambda yield true
                // in one step.
                if (Ui.shown(list.getChildAt(i)).contains(text)) return (row[0] = list.getChildAt(i)) != null;
            }
            return false;
        })) throw new AssertionError("no row shows " + text + ": " + Ui.shown(list));
        return row[0];
    }

    /** taps the list row that shows this text (waiting for it) */
    static void tapRow(ListView list, String text) throws InterruptedException {
        View row = row(list, text);
        // The position is taken from the row view, so the list's item click listener gets the same
        // position and adapter id that a real tap would give it.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** the next screen of this class the app starts, set up */
    static <T extends android.app.Activity> T open(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** the next screen of this class the app starts (waiting for it; others started before it are passed over) */
    static Intent started(Class<?> type) throws InterruptedException {
        Intent[] found = {null};
        if (!await(() -> {
            // Every intent taken from Ui.next() is consumed; those of another class, and intents
            // with no component, are dropped for good.
            for (Intent i; (i = Ui.next()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return (found[0] = i) != null;
            }
            return false;
        })) throw new AssertionError(type.getSimpleName() + " not started");
        return found[0];
    }

    /** the words of a screen's tip banner, shown or hidden since (a busy app's clock can outrun its 3 s) */
    static String tip(android.app.Activity screen) {
        android.widget.TextView message = (android.widget.TextView) screen.findViewById(com.zallarix.lingai.R.id.tv_msg);
        // The text is read even when the banner is hidden, because it may already be gone by the
        // time of the check; a screen with no banner gives an empty string.
        return message == null ? "" : message.getText().toString();
    }

    /** the dialog shown last, and a tap on one of its views */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // A hidden view would still run its listener on performClick, so a view that is missing or
        // not VISIBLE fails the test, with the dialog's shown text.
        if (view == null || view.getVisibility() != View.VISIBLE) throw new AssertionError("dialog shows no " + id + ": " + Ui.shown(dialog.getWindow().getDecorView()));
        view.performClick();
    }
}
