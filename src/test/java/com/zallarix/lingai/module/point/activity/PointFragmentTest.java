/*
 * Drives the point tab end to end under Robolectric, against the servers that servers() starts
 * once for the class. Each test logs an account in, publishes opinions through the app's own
 * PointTasks requests, builds HomeActivity or a category screen, and polls with PointJobs.await
 * until the lists show what was published. pointTab() is the shared way in: it opens a home
 * screen, waits for the PointFragment to have a view and keeps the controller in home, so a test
 * can destroy that screen and reopen it to check the list kept on the device. Screens the app
 * launches are read back as intents through PointJobs.started, and are built only when a test
 * needs to act in them.
 */
package com.zallarix.lingai.module.point.activity;

import static com.zallarix.lingai.module.point.activity.PointJobs.await;
import static com.zallarix.lingai.module.point.activity.PointJobs.started;
import static com.zallarix.lingai.module.circle.Ui.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.dao.PointDao;
import com.zallarix.lingai.module.point.task.PointTasks;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The point tab: its opinion list, the categories (and a category's screen), and the mine page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PointFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before the first test, so every test after it only logs in and publishes
        // against servers that are already up.
        Servers.start();
    }

    /** the logged-in user publishes an opinion (the app's own request); returns its guid */
    public static String publish(int category, String title) throws Exception {
        // The content is the title with a fixed sentence appended, so every opinion published here
        // has a non-empty content; the empty list goes in as the argument before the callback.
        Ui.Result sent = new Ui.Result();
        PointTasks.publishPoint(1, category, title, title + "，说说我的看法。", new ArrayList(), sent);
        // Unlike PointJobs.comment, publish never checks sent.error, so a failed request shows up
        // only when the body below cannot be read as JSON holding a msg.
        assertTrue(await(sent::done));
        // the task hands on the server's whole answer
        return new org.json.JSONObject(String.valueOf(sent.body)).getString("msg");
    }

    /** the home screen pointTab() started last */
    static ActivityController<HomeActivity> home;

    /**
     * Each call builds a fresh HomeActivity and overwrites the static home, so only the screen
     * from the latest call can be torn down through that field.
     */
    static PointFragment pointTab() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // This local shadows the static field of the same name, which the class name in front of
        // home still reaches.
        HomeActivity home = PointFragmentTest.home.get();
        // The click attaches the fragment, but its view may come later, so the fragments are
        // polled instead of read once.
        home.findViewById(R.id.tab_point).performClick();
        // A one-element array lets the lambda hand the fragment back, because a lambda may capture
        // only effectively final locals.
        PointFragment[] tab = {null};
        if (!await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Fragments without a view are skipped, because the tests read listView and the
                // other views right away; if several match, the last one in the manager's list
                // wins.
                if (f instanceof PointFragment && f.getView() != null) tab[0] = (PointFragment) f;
            }
            return tab[0] != null;
        })) throw new AssertionError("no point tab");
        return tab[0];
    }

    @Test
    public void thePointTabListsTheOpinionsNewestFirstAndOpensOne() throws Exception {
        Servers.login(Servers.TEL1);
        // Published in this order, so the second one is the newer, and index 0 below must hold it,
        // not just some row that contains it.
        publish(1, "异地恋能坚持吗");
        String guid = publish(3, "加班到几点算正常");
        PointFragment tab = pointTab();
        assertTrue(await(() -> shown(tab.listView).contains("加班到几点算正常") && shown(tab.listView).contains("异地恋能坚持吗")));
        assertEquals("加班到几点算正常", ((Point) tab.listData.get(0)).getTitle());
        PointJobs.tapRow(tab.listView, "加班到几点算正常");
        Intent detail = started(PointDetailActivity.class);
        // The guid extra that the detail screen gets must equal the msg the server answered to
        // publish.
        assertEquals(guid, detail.getStringExtra("guid"));

        // the list stays on the device and shows first when the tab opens again
        int kept = tab.listData.size();
        home.pause().stop().destroy();
        PointDao points = LingAiApplication.getInstance2().getDao().getPointDao();
        // isChoice is compared with the string "true"; >= allows the table to hold more flagged
        // rows than the tab showed.
        assertTrue(await(() -> points.queryBuilder().where(PointDao.Properties.isChoice.eq("true")).list().size() >= kept));
        // A brand-new home screen and tab: cachedPoints must fill from the device and include the
        // opinion that was tapped before.
        PointFragment again = pointTab();
        assertTrue(await(() -> again.cachedPoints != null && again.cachedPoints.size() >= kept));
        assertTrue(((List<Point>) again.cachedPoints).stream().anyMatch(p -> guid.equals(p.getGuid())));
    }

    @Test
    public void aRefreshShowsNewOpinionsAndLoadingMoreAppendsOlderOnes() throws Exception {
        Servers.login(Servers.TEL2);
        List<String> guids = new ArrayList<>();
        // Inserting each guid at index 0 leaves the list newest first, the order the tab shows; 21
        // opinions is one more than the first page of 20 checked below.
        for (int i = 0; i < 21; i++) {
            guids.add(0, publish(5, "话题" + i));
            // the list pages by the last shown opinion's time, in whole seconds
            if (i == 0) Thread.sleep(1100);
        }
        PointFragment tab = pointTab();
        assertTrue(await(() -> tab.listData.size() == 20));
        // A new listener built on the tab calls onLoadMore directly, standing in for a scroll to
        // the list's end.
        new PointListRefreshListener(tab).onLoadMore(tab.listView);
        assertTrue(await(() -> tab.listData.size() > 20));
        // All 21 rows match guids in order, so the older opinion was appended at index 20 and the
        // first page was left unchanged.
        for (int i = 0; i < 21; i++) assertEquals(guids.get(i), ((Point) tab.listData.get(i)).getGuid());

        String added = publish(5, "新话题");
        // With 22 opinions on the server, a size of exactly 20 and the new one at index 0 shows
        // that the refresh replaced the list with the first page instead of adding a row on top.
        new PointListRefreshListener(tab).onRefresh(tab.listView);
        assertTrue(await(() -> tab.listData.size() == 20 && added.equals(((Point) tab.listData.get(0)).getGuid())));
    }

    @Test
    public void aCategoryOpensItsOwnOpinionsWhoseWriteIconKeepsTheCategory() throws Exception {
        Servers.login(Servers.TEL1);
        publish(2, "彩礼该不该要");
        publish(4, "周末去哪儿玩");
        PointFragment tab = pointTab();
        // rl_tab2 switches to the category list, and the wait is for a category row's text, not
        // for an opinion.
        tab.getView().findViewById(R.id.rl_tab2).performClick();
        assertTrue(await(() -> shown(tab.secondListView).contains("婚恋里的大小事")));
        PointJobs.tapRow(tab.secondListView, "婚恋");
        PointSortDetailActivity sort = PointJobs.open(PointSortDetailActivity.class);
        // The screen must take category 2 from the tapped row, then list the category 2 opinion
        // and leave out the category 4 one.
        assertEquals(2, sort.category);
        assertTrue(await(() -> shown(sort.listView).contains("彩礼该不该要")));
        assertFalse(shown(sort.listView).contains("周末去哪儿玩"));
        PointJobs.tapRow(sort.listView, "彩礼该不该要");
        assertTrue(started(PointDetailActivity.class).getBooleanExtra("from_sort", false));

        sort.findViewById(R.id.iv_right_titlebar).performClick();
        Intent write = started(WritePointActivity.class);
        // The write screen is started with the category it came from, so a new opinion starts in
        // category 2.
        assertEquals(2, write.getIntExtra("category", 0));
    }

    @Test
    public void aCategoryPagesByTenReloadsWhenAnOpinionIsPublishedAndKeepsItsListOnTheDevice() throws Exception {
        Servers.login(Servers.TEL2);
        publish(3, "话题0");
        // the category pages by the last shown opinion's time, in whole seconds
        Thread.sleep(1100);
        // Eleven opinions in category 3, one more than the category's page of ten, so page two
        // must start with 话题0 at index 10.
        for (int i = 1; i <= 10; i++) publish(3, "话题" + i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointSortDetailActivity.class)
                .putExtra("category", 3).putExtra("title", "生活杂货铺");
        // The category screen is built directly with its category and title extras, not reached
        // through the tab.
        ActivityController<PointSortDetailActivity> screen = Robolectric.buildActivity(PointSortDetailActivity.class, intent).setup();
        PointSortDetailActivity sort = screen.get();
        assertTrue(await(() -> sort.items.size() == 10));
        new PointSortDetailListener(sort).onLoadMore(sort.listView);
        assertTrue(await(() -> sort.items.size() > 10));
        assertEquals("话题0", ((Point) sort.items.get(10)).getTitle());

        // published from its write icon: the category's first page again, the new one on top
        sort.findViewById(R.id.iv_right_titlebar).performClick();
        // Publishing must go through a real WritePointActivity, built from the intent that the
        // category screen's write icon started.
        WritePointActivity write = Robolectric.buildActivity(WritePointActivity.class, started(WritePointActivity.class)).setup().get();
        ((android.widget.EditText) write.findViewById(R.id.edt_title)).setText("新话题");
        write.contentEditText.setText(WritePointActivityTest.LONG);
        // The title bar's right text publishes the opinion from the filled title and content.
        write.titleBar.rightText.performClick();
        // Ten and not eleven: the category screen, still open, reloads its first page instead of
        // inserting the new opinion.
        assertTrue(await(() -> sort.items.size() == 10 && "新话题".equals(((Point) sort.items.get(0)).getTitle())));

        // left, its list stays on the device and shows first when it opens again
        screen.pause().stop().destroy();
        PointSortDetailActivity again = Robolectric.buildActivity(PointSortDetailActivity.class, intent).setup().get();
        // The reopened screen must show the ten rows it last held from the device before any new
        // answer arrives.
        assertTrue(await(() -> again.cachedItems != null && again.cachedItems.size() == 10));
    }

    @Test
    public void theMinePageMarksNewNoticesAndOpensEachList() throws Exception {
        Servers.login(Servers.TEL1);
        // TEL1 publishes, then TEL2 comments on it, so TEL1 has a new notice waiting when it logs
        // in again.
        String guid = publish(1, "第一次约会去哪");
        Servers.login(Servers.TEL2);
        Ui.Result comment = new Ui.Result();
        PointTasks.postComment(guid, null, "看电影吧", comment);
        assertTrue(await(comment::done));

        // The returned account carries TEL1's token, which the server checks below use to ask as
        // TEL1.
        Account me = Servers.login(Servers.TEL1);
        PointFragment tab = pointTab();
        tab.getView().findViewById(R.id.rl_tab3).performClick();
        // The dot is checked for null first, because the mine page's views may not be inflated yet
        // when the click returns.
        assertTrue(await(() -> tab.getView().findViewById(R.id.iv_red_tips) != null
                && tab.getView().findViewById(R.id.iv_red_tips).getVisibility() == View.VISIBLE));
        // the notice read and its page closed, the dot goes
        tab.getView().findViewById(R.id.rl_inform).performClick();
        // The notices screen is built from the intent the inform row started, so it gets exactly
        // the extras the app set.
        PointMineDetailActivity notices = Robolectric.buildActivity(PointMineDetailActivity.class,
                started(PointMineDetailActivity.class)).setup().get();
        PointJobs.tapRow(notices.listView, "第一次约会去哪");
        // holds turns a failed server request into an immediate test failure, while a count that
        // is still nonzero only keeps await polling.
        assertTrue(await(() -> PointJobs.holds(() -> PointJobs.page(me, 336).getJSONObject("msg").getInt("noticenew") == 0)));
        notices.titleBar.leftImage.performClick();
        // Closing the notices screen must hide the tab's dot completely (GONE), not merely make it
        // invisible.
        assertTrue(await(() -> tab.getView().findViewById(R.id.iv_red_tips).getVisibility() == View.GONE));

        // The array order is the type each row must send: 0 inform, 1 draft, 2 published, 3
        // collected, 4 participation.
        int[] rows = {R.id.rl_inform, R.id.rl_draft, R.id.rl_pub, R.id.rl_collect, R.id.rl_participation};
        for (int type = 0; type < rows.length; type++) {
            tab.getView().findViewById(rows[type]).performClick();
            Intent mine = started(PointMineDetailActivity.class);
            assertEquals(type, mine.getIntExtra("type", -1));
        }

        // the write icon shows the posting tips the first time only
        tab.getView().findViewById(R.id.iv_right_titlebar).performClick();
        assertTrue(started(WritePointActivity.class).getBooleanExtra("to_show_write_point_tips", false));
        tab.getView().findViewById(R.id.iv_right_titlebar).performClick();
        Intent write = started(WritePointActivity.class);
        assertFalse(write.getBooleanExtra("to_show_write_point_tips", false));
        // what is published there tops the tab's list
        WritePointActivity screen = Robolectric.buildActivity(WritePointActivity.class, write).setup().get();
        screen.findViewById(R.id.rl_category).performClick();
        // The category is picked in a popup window, and rl_item1 is tapped in the popup shown
        // last.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_item1).performClick();
        ((android.widget.EditText) screen.findViewById(R.id.edt_title)).setText("第二次约会去哪");
        screen.contentEditText.setText(WritePointActivityTest.LONG);
        screen.titleBar.rightText.performClick();
        // The tab, still open underneath, must put the new opinion at index 0 with no manual
        // refresh.
        assertTrue(await(() -> !tab.listData.isEmpty() && "第二次约会去哪".equals(((Point) tab.listData.get(0)).getTitle())));
    }
}
