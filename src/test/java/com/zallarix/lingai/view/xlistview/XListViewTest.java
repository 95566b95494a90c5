/*
 * Exercises XListView on HomeActivity's opinions tab against the servers. TEL2 publishes 21
 * opinions, TEL1 opens the tab, and the test finds the list by walking the fragment's views. It
 * scrolls to the footer and clicks it to load page two, then drags down from the top to refresh
 * page one. Each step checks the row count and titles of the wrapped adapter.
 */
package com.zallarix.lingai.view.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.point.activity.PointFragment;
import com.zallarix.lingai.module.point.dao.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A list's pull to refresh and its "load more" footer, on the opinions tab (20 a page). */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private static int rows(XListView list) {
        // The list's adapter wraps the data adapter in a HeaderViewListAdapter; counting the
        // wrapped adapter leaves out the header and footer rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static Object row(XListView list, int i) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
    }

    /**
     * Depth-first walk that collects every XListView under view, including view itself.
     */
    private static void find(View view, List<XListView> lists) {
        if (view instanceof XListView) lists.add((XListView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    private static void publish(Account author, String title) throws Exception {
        CoreRun.page(329, "t", author.getToken(), "category", "5", "title", title, "content", title + "，大家怎么看？");
    }

    @Test
    public void aPullRefreshesTheListAndTheFooterLoadsTheNextPage() throws Exception {
        Servers.start();
        Account other = Servers.login(Servers.TEL2);
        // 观点0 goes out at least a second before the others. With 20 a page, newest first, page one
        // holds 观点20 down to 观点1, and 观点0 is alone on page two.
        publish(other, "观点0");
        Thread.sleep(1100); // pages are cut at whole seconds
        for (int i = 1; i <= 20; i++) publish(other, "观点" + i);
        Servers.login(Servers.TEL1);
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true); // used with a finger
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_point).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PointFragment points = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PointFragment) points = (PointFragment) f;
        }
        // the opinions' list (its topics page uses the same layout)
        List<XListView> lists = new ArrayList<>();
        find(points.getView(), lists);
        XListView[] loaded = new XListView[1];
        assertTrue(CoreRun.await(() -> {
            for (XListView l : lists) {
                // A list with 20 rows whose first row is a Point is the opinions list rather than
                // the topics list that shares its layout.
                if (rows(l) == 20 && row(l, 0) instanceof Point) loaded[0] = l;
            }
            return loaded[0] != null;
        }));
        XListView list = loaded[0];
        assertEquals("观点20", ((Point) row(list, 0)).getTitle());

        // scrolled to the end: the footer
        list.setSelection(list.getCount() - 2);
        assertTrue(CoreRun.await(() -> list.getLastVisiblePosition() == list.getCount() - 1));
        // The last child on screen is then the footer; clicking it loads page two.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertTrue(CoreRun.await(() -> rows(list) == 21));
        // Row 20, the 21st, is 观点0.
        assertEquals("观点0", ((Point) row(list, 20)).getTitle());

        // Published after page one was loaded, so only a refresh can show it.
        publish(other, "新观点");
        // scrolled back to the top, then pulled down
        for (int i = 0; i < 100 && list.getFirstVisiblePosition() > 0; i++) list.scrollListBy(-200);
        assertEquals(0, list.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // Moves from y 100 to 400 in 15 moves of 20 px, a 300 px pull, with a frame between moves.
        for (int y = 120; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)); // a frame: the header is laid out anew
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 50, 400, 0));
        // The refresh replaces the rows with page one again: still 20 rows, now led by 新观点.
        assertTrue(CoreRun.await(() -> rows(list) == 20 && "新观点".equals(((Point) row(list, 0)).getTitle())));
    }
}
