/*
 * Covers the five lists of PointMineDetailActivity, chosen by the type extra: 0 notices, 1 drafts,
 * 2 published, 3 collected, 4 commented on. Each test sets up state as one account through the
 * app's own requests or the local database, logs in as the account whose lists it checks, and
 * builds the screen with mine(). Rows shown are checked against what the server then holds, read
 * through PointJobs.page or opinion. delete() is the shared long-press path, used by every list
 * that allows deleting.
 */
package com.zallarix.lingai.module.point.activity;

import static com.zallarix.lingai.module.circle.Ui.shown;
import static com.zallarix.lingai.module.point.activity.PointJobs.await;
import static com.zallarix.lingai.module.point.activity.PointJobs.dialog;
import static com.zallarix.lingai.module.point.activity.PointJobs.opinion;
import static com.zallarix.lingai.module.point.activity.PointJobs.row;
import static com.zallarix.lingai.module.point.activity.PointJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.task.PointTasks;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My lists of the point tab: notices (read, deleted, cleared), published, collected, commented on, drafts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PointMineDetailActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    static PointMineDetailActivity mine(int type) {
        // Only the type extra is set, so that extra alone picks the list.
        return Robolectric.buildActivity(PointMineDetailActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** a long press on the row that shows this text, and its one choice, 删除 */
    static void delete(PointMineDetailActivity screen, String text) throws InterruptedException {
        View row = row(screen.listView, text);
        int position = screen.listView.getPositionForView(row);
        // The long-click listener is called directly, with the position as both position and id;
        // assertTrue requires it to consume the press, which the dialog below needs.
        assertTrue(screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, row, position, position));
        // The delete choice is taken as tips_text1 in the dialog shown last, and tap checks that
        // it is visible before clicking it.
        tap(dialog(), R.id.tips_text1);
    }

    static int notices(Account as, String key) throws Exception {
        // Reads one count from the server's notice answer, for example noticenew for unread
        // notices and notice for all of them.
        return PointJobs.page(as, 336).getJSONObject("msg").getInt(key);
    }

    @Test
    public void aNoticeTappedIsReadAndOpensTheOpinionOneIsDeletedAndTheRestCleared() throws Exception {
        Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(1, "第一次约会去哪");
        // The author's own comment, whose guid the reply below quotes.
        String mine = PointJobs.comment(guid, null, "逛公园");
        Servers.login(Servers.TEL2);
        PointJobs.comment(guid, null, "看电影吧");
        PointJobs.comment(guid, null, "吃火锅");
        // a reply to my comment on my opinion: told as a reply to my comment
        PointJobs.comment(guid, mine, "太累了");
        Account me = Servers.login(Servers.TEL1);

        PointMineDetailActivity screen = mine(0);
        // Three rows for TEL2's three comments; TEL1's comment on its own opinion is not among
        // them.
        assertTrue(await(() -> screen.detailItems.size() == 3));
        assertTrue(shown(screen.listView).contains("远山回复您的帖子："));
        View reply = row(screen.listView, "远山回复您的评论：");
        assertEquals(View.VISIBLE, reply.findViewById(R.id.iv_unread_tips).getVisibility());
        PointJobs.tapRow(screen.listView, "远山回复您的评论：");
        // The tap has already started the detail screen, so the next intent is read straight away
        // and must be that screen with the opinion's guid.
        Intent opened = Ui.next();
        assertEquals(PointDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(guid, opened.getStringExtra("guid"));
        assertTrue(await(() -> reply.findViewById(R.id.iv_unread_tips).getVisibility() == View.GONE));
        // Reading one notice brings the server's unread count from 3 to 2.
        assertTrue(await(() -> PointJobs.holds(() -> notices(me, "noticenew") == 2)));

        delete(screen, "远山回复您的帖子：");
        assertTrue(await(() -> screen.detailItems.size() == 2));
        // Deleting the notice removes it from the screen and from the server's total, both 2.
        assertTrue(await(() -> PointJobs.holds(() -> notices(me, "notice") == 2)));

        screen.titleBar.rightText.performClick();
        // button2 in the dialog opened by the right title text clears every notice, so the
        // server's total must reach 0.
        tap(dialog(), R.id.button2);
        assertTrue(await(() -> PointJobs.holds(() -> notices(me, "notice") == 0)));
        // The refresh is driven by hand, so the empty layout is checked against a fresh load.
        new PointMineDetailListener(screen).onRefresh(screen.listView);
        assertTrue(await(() -> screen.detailItems.isEmpty() && screen.emptyLayout.getVisibility() == View.VISIBLE));
        assertTrue(shown(screen).contains("你还没有收到任何通知"));
    }

    @Test
    public void myPublishedCollectedAndCommentedListsShowTheirOpinionsAndDeleteOrUncollect() throws Exception {
        Servers.login(Servers.TEL1);
        String quit = PointFragmentTest.publish(3, "要不要裸辞");
        String pets = PointFragmentTest.publish(4, "猫和狗谁更好");
        Account reader = Servers.login(Servers.TEL2);
        // TEL2 sets both statuses on the same opinion, so it must appear in the collected list and
        // the commented list alike.
        for (int type : new int[] {2, 3}) {
            // collected, and zanned
            Ui.Result done = new Ui.Result();
            PointTasks.updateStatus(quit, type, done);
            assertTrue(await(done::done));
        }
        PointJobs.comment(pets, null, "猫");

        PointMineDetailActivity collected = mine(3);
        assertTrue(await(() -> shown(collected.listView).contains("要不要裸辞")));
        assertFalse(shown(collected.listView).contains("猫和狗谁更好"));
        delete(collected, "要不要裸辞");
        assertTrue(await(() -> collected.emptyLayout.getVisibility() == View.VISIBLE));
        assertTrue(shown(collected).contains("赶快去收藏你喜欢的内容吧"));
        // Deleting from the collected list only uncollects: the opinion still exists, and the
        // server reports iskeep 0 to the reader.
        assertEquals(0, opinion(reader, quit).getInt("iskeep"));

        PointMineDetailActivity commented = mine(4);
        assertTrue(await(() -> shown(commented.listView).contains("猫和狗谁更好")));
        // Both opinions appear in the commented list, each labelled by what the reader did: a
        // comment on one, a like on the other.
        assertTrue(shown(row(commented.listView, "猫和狗谁更好")).contains("你回复了帖子"));
        assertTrue(shown(row(commented.listView, "要不要裸辞")).contains("你赞了帖子"));
        // This list has no long-click listener at all, so none of its rows can be deleted.
        assertNull(commented.listView.getOnItemLongClickListener());

        Account author = Servers.login(Servers.TEL1);
        PointMineDetailActivity published = mine(2);
        assertTrue(await(() -> shown(published.listView).contains("要不要裸辞") && shown(published.listView).contains("猫和狗谁更好")));
        delete(published, "要不要裸辞");
        assertTrue(await(() -> !shown(published.listView).contains("要不要裸辞")));
        // Deleting from the published list removes the opinion from the server, so opinion() gets
        // a non-1 code and returns null, while the other opinion stays.
        assertNull(opinion(author, quit));
        assertEquals("猫和狗谁更好", opinion(author, pets).getString("title"));
    }

    @Test
    public void myPublishedListComesTwentyAtATime() throws Exception {
        // Ui.TEL3 publishes in no other test shown here, so its published list holds exactly these
        // 21 opinions.
        Servers.login(Ui.TEL3);
        PointFragmentTest.publish(5, "我的第0个话题");
        // the list pages by the last shown one's time, in whole seconds
        Thread.sleep(1100);
        // One opinion a second older, then 20 more: a page of 20, and loading more must add
        // exactly one, the oldest, at index 20.
        for (int i = 1; i <= 20; i++) PointFragmentTest.publish(5, "我的第" + i + "个话题");
        PointMineDetailActivity published = mine(2);
        assertTrue(await(() -> published.detailItems.size() == 20));
        new PointMineDetailListener(published).onLoadMore(published.listView);
        assertTrue(await(() -> published.detailItems.size() == 21));
        assertEquals("我的第0个话题", ((com.zallarix.lingai.module.point.model.PointMineDetailItem) published.detailItems.get(20)).item.title);
    }

    @Test
    public void theDraftsAreMyOwnAndOneIsDeletedFromTheDevice() throws Exception {
        // Both drafts go straight into the local database, TEL1 last so it stays logged in; the
        // guid ends with the phone number's eleventh character, which makes TEL1's draft the
        // draft1 loaded at the end.
        for (String tel : new String[] {Servers.TEL2, Servers.TEL1}) {
            Account me = Servers.login(tel);
            Point draft = new Point();
            draft.setGuid("draft" + tel.charAt(10));
            draft.setCategory(2);
            draft.setTitle("草稿" + me.getName());
            draft.setContent("[#photo0#]");
            draft.setPhoto("[]");
            draft.setTime(System.currentTimeMillis());
            draft.setIsDraft(true);
            // accountId ties each draft to its owner, which is what keeps the other account's
            // draft out of the list.
            draft.setAccountId((long) me.id);
            LingAiApplication.getInstance2().getDao().getPointDao().insertOrReplace(draft);
        }
        PointMineDetailActivity drafts = mine(1);
        assertTrue(await(() -> shown(drafts.listView).contains("草稿晴天")));
        assertFalse(shown(drafts.listView).contains("草稿远山"));
        assertTrue(shown(drafts.listView).contains("我的草稿"));

        delete(drafts, "草稿晴天");
        // Checked right after delete with no wait, so removing a draft must empty the list and
        // update the device in the same step.
        assertEquals(View.VISIBLE, drafts.emptyLayout.getVisibility());
        assertTrue(shown(drafts).contains("你的草稿箱还是空的"));
        assertNull(LingAiApplication.getInstance2().getDao().getPointDao().load("draft1"));
    }
}
