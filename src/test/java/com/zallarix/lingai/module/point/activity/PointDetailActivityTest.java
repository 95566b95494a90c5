/*
 * Robolectric tests of the opinion detail screen run against test servers started once for the
 * class. Accounts log in through Servers, opinions and comments are created with
 * PointFragmentTest.publish and PointJobs.comment, and then PointDetailActivity and
 * PointReplyActivity are built and clicked. Results are checked twice: on screen through Ui.shown,
 * row and dialog, and on the server through PointJobs.opinion and PointJobs.page, whose number
 * picks a server call (282 counts shares, 333 lists an opinion's comments). Server work is
 * asynchronous, so most checks poll with await until they hold, and started screens are read back
 * with Ui.next, which gives null when nothing was started.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.common.activity.ReportActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.point.dao.PointPost;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** An opinion's screen: reading it with its comments, zan, commenting, replying, a comment's acts, its menu and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PointDetailActivityTest {

    /**
     * The opinion's body is expected to read as its title followed by this suffix, which the first
     * test checks.
     */
    static final String TEXT = "，说说我的看法。";

    /**
     * The servers start once, before any test, and every test shares their data, so each test
     * publishes its own opinion under a title of its own.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /**
     * Returns the drawable resource the icon was created from, so the filled zan icon can be
     * compared by resource id.
     */
    static int zanIcon(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** whether the server counts this many shares of a type: each ask counts one more itself */
    static boolean counted(Account as, int type, int shares) throws InterruptedException {
        // A one-element array lets the lambda count its own requests across polls.
        int[] asked = {0};
        // Each request for the count adds one share of that type itself, so the total minus the
        // requests made so far gives the shares from the screen; for example, after three shares
        // the first request returns 4, and 4 - 1 = 3.
        return await(() -> PointJobs.holds(() -> Integer.parseInt(PointJobs.page(as, 282, "type", "" + type).getString("msg")) - ++asked[0] == shares));
    }

    @Test
    public void aReaderSeesTheOpinionAndItsCommentsCountsAReadAndZansItOnce() throws Exception {
        // TEL1 writes the opinion and a comment; the login as TEL2 that follows makes the reader
        // someone other than the author.
        Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(1, "异地恋能坚持吗");
        PointJobs.comment(guid, null, "距离不是问题");
        Account reader = Servers.login(Servers.TEL2);

        PointDetailActivity screen = PointJobs.detail(guid);
        String shown = shown(screen.commentList);
        // The shown text must include the title, the body and the author's nickname.
        assertTrue(shown, shown.contains("异地恋能坚持吗") && shown.contains("异地恋能坚持吗" + TEXT) && shown.contains("晴天"));
        assertTrue(shown, shown.contains("全部评论(1条)") && shown.contains("距离不是问题"));
        // the read is counted on the server (its own request, after the detail) and shown
        assertTrue(await(() -> "阅读 1".equals(screen.readText.getText().toString())));
        assertEquals(1, opinion(reader, guid).getInt("readnum"));

        screen.zanIcon.performClick();
        // The count reading 1 with the icon enabled again means the zan request has come back.
        assertTrue(await(() -> "1".equals(screen.zanText.getText().toString()) && screen.zanIcon.isEnabled()));
        assertEquals(R.drawable.list_guandian_icon06_, zanIcon(screen.zanIcon));
        assertEquals(1, opinion(reader, guid).getInt("islaud"));
        // zanned already: opened again it shows so, and a tap sends nothing more
        PointDetailActivity again = PointJobs.detail(guid);
        assertEquals(R.drawable.list_guandian_icon06_, zanIcon(again.zanIcon));
        // After the tap the icon is disabled, and the count stays 1 both on screen and on the
        // server, so no second zan went out.
        again.zanIcon.performClick();
        assertFalse(again.zanIcon.isEnabled());
        assertEquals("1", again.zanText.getText().toString());
        assertEquals(1, opinion(reader, guid).getInt("laudnum"));

        // its category opens that category's screen in its place, unless it was opened from there
        TextView category = (TextView) again.findViewById(R.id.tv_point_classify);
        assertEquals("情感 >", category.getText().toString());
        // The label starts the category screen with the category number and its description, and
        // finishes this detail screen.
        category.performClick();
        Intent sort = Ui.next();
        assertEquals(PointSortDetailActivity.class.getName(), sort.getComponent().getClassName());
        assertEquals(1, sort.getIntExtra("category", 0));
        assertEquals("说说你的感情故事", sort.getStringExtra("desc"));
        assertTrue(again.isFinishing());
        // from_sort marks a detail opened from the category screen; there the label starts nothing
        // and the screen stays open.
        PointDetailActivity fromSort = PointJobs.detail(new Intent(RuntimeEnvironment.getApplication(), PointDetailActivity.class)
                .putExtra("guid", guid).putExtra("from_sort", true));
        fromSort.findViewById(R.id.tv_point_classify).performClick();
        assertNull(Ui.next());
        assertFalse(fromSort.isFinishing());
    }

    @Test
    public void theCommentsComeTwentyAtATimeNewestFirst() throws Exception {
        Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(5, "该不该买房");
        PointJobs.comment(guid, null, "评论0");
        // comments page by the last shown one's time, in whole seconds
        Thread.sleep(1100);
        // Comment 0 is at least a second older than the twenty that follow, so the first page
        // holds comments 20 down to 1 while the header counts all 21.
        for (int i = 1; i <= 20; i++) PointJobs.comment(guid, null, "评论" + i);
        PointDetailActivity screen = PointJobs.detail(guid);
        assertEquals(20, screen.comments.size());
        assertEquals("评论20", ((PointPost) screen.comments.get(0)).getContent());
        assertTrue(shown(screen.commentList).contains("全部评论(21条)"));

        // Calling the load listener as the list would fetches the next page, which holds only
        // comment 0, appended at index 20.
        new CommentListLoadListener(screen).onLoadMore(screen.commentList);
        assertTrue(await(() -> screen.comments.size() > 20));
        assertEquals(21, screen.comments.size());
        assertEquals("评论0", ((PointPost) screen.comments.get(20)).getContent());
    }

    @Test
    public void anOpinionItsAuthorDeletedSaysItCouldNotBeHad() throws Exception {
        Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(2, "删掉的话题");
        Ui.Result deleted = new Ui.Result();
        // The author sets the opinion's status to 1, the deletion this test is about, and Result
        // records when the call completes so the test waits before switching accounts.
        com.zallarix.lingai.module.point.task.PointTasks.updateStatus(guid, 1, deleted);
        assertTrue(await(deleted::done));
        Servers.login(Servers.TEL2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointDetailActivity.class).putExtra("guid", guid);
        // Built directly with setup: the detail request fails, so the test waits for the failure
        // tip rather than for a loaded screen.
        PointDetailActivity screen = Robolectric.buildActivity(PointDetailActivity.class, intent).setup().get();
        assertTrue(await(() -> "获取观点详情失败".equals(PointJobs.tip(screen))));
        assertNull(screen.detailModel);
        // nothing to act on: the menu stays shut
        Dialog before = dialog();
        screen.titleBar.rightImage.performClick();
        // The same dialog object before and after the tap means no menu dialog was shown.
        assertTrue(before == dialog());
    }

    @Test
    public void aCommentSentShowsInTheListAndAnEmptyOneIsRefused() throws Exception {
        Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(2, "彩礼该不该要");
        Account reader = Servers.login(Servers.TEL2);
        PointDetailActivity screen = PointJobs.detail(guid);

        // Sending with an empty input must show the refusal tip at once.
        screen.inputLayout.findViewById(R.id.send_button).performClick();
        assertEquals("发送内容不能为空", PointJobs.tip(screen));

        // the emoticons open below the input; Back closes them before it leaves
        screen.inputLayout.findViewById(R.id.emoticon_button).performClick();
        assertEquals(View.VISIBLE, screen.inputLayout.bottomView.getVisibility());
        // a tap into the input (its bar below the title bar) leaves them open
        Rect edit = new Rect();
        // A down and an up at the centre of the input's on-screen rectangle are sent through the
        // decor view, so every touch handler in the window sees them as it would a real tap.
        screen.inputLayout.getChatEdit().getGlobalVisibleRect(edit);
        long now = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, edit.centerX(), edit.centerY(), 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, edit.centerX(), edit.centerY(), 0));
        // Idling runs any work the touch posted before the panel is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.inputLayout.bottomView.getVisibility());
        // Back first closes the emoticon panel, so the screen must not be finishing.
        screen.onBackPressed();
        assertTrue(await(() -> screen.inputLayout.bottomView.getVisibility() == View.GONE));
        assertFalse(screen.isFinishing());

        screen.inputLayout.getChatEdit().setText("量力而行吧");
        screen.inputLayout.findViewById(R.id.send_button).performClick();
        assertTrue(await(() -> shown(screen.commentList).contains("量力而行吧") && shown(screen.commentList).contains("全部评论(1条)")));
        // The server's comment count must match the single comment on screen.
        assertEquals(1, opinion(reader, guid).getInt("commnum"));
    }

    @Test
    public void aReplyToACommentQuotesItAndTheOpinionShowsIt() throws Exception {
        Account author = Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(3, "加班到几点算正常");
        PointJobs.comment(guid, null, "六点就该走");
        Servers.login(Servers.TEL2);
        PointDetailActivity screen = PointJobs.detail(guid);

        // Tapping the comment's click area starts PointReplyActivity, whose intent
        // PointJobs.started reads back below.
        row(screen.commentList, "六点就该走").findViewById(R.id.click_layout).performClick();
        // turned: the screen made again still shows the comment
        PointReplyActivity reply = Robolectric.buildActivity(PointReplyActivity.class,
                PointJobs.started(PointReplyActivity.class)).setup().recreate().get();
        assertTrue(shown(reply).contains("六点就该走") && shown(reply).contains("晴天"));
        // The input hint names the commenter being replied to.
        assertEquals("回复:晴天", reply.inputLayout.getChatEdit().getHint().toString());
        // someone else's comment can be reported from here
        reply.titleBar.rightText.performClick();
        // The right title-bar text opens a dialog whose btn_02 starts the report screen.
        tap(dialog(), R.id.btn_02);
        Intent report = Ui.next();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report carries the guid of the comment being replied to, not the opinion's guid.
        assertEquals(reply.replyData.getGuid(), report.getStringExtra("guid"));

        reply.inputLayout.getChatEdit().setText("老板不让啊");
        reply.inputLayout.findViewById(R.id.send_button).performClick();
        // The reply screen finishes once the reply has been sent.
        assertTrue(await(reply::isFinishing));
        // The list shows the quote as "回复" + nickname + "：" + quoted text, along with the reply's
        // own text.
        assertTrue(await(() -> shown(screen.commentList).contains("回复晴天：六点就该走")
                && shown(screen.commentList).contains("老板不让啊")));
        JSONArray comments = PointJobs.page(author, 333, "guid", guid).getJSONArray("msg");
        // newest first
        assertEquals("六点就该走", comments.getJSONObject(0).getJSONObject("quote").getString("content"));

        // my own comment: no report
        row(screen.commentList, "老板不让啊").findViewById(R.id.click_layout).performClick();
        // For the reader's own comment the report control is hidden.
        PointReplyActivity own = PointJobs.open(PointReplyActivity.class);
        assertEquals(View.GONE, own.titleBar.rightText.getVisibility());
    }

    @Test
    public void aCommentIsZannedCopiedDeletedByItsWriterWithItsNoticeAndItsAvatarOpensOnlyTheOtherGender() throws Exception {
        Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(4, "周末去哪儿玩");
        PointJobs.comment(guid, null, "去爬山");
        // A third account, Ui.TEL3, writes the second comment, so the three comments come from
        // three different users.
        Servers.login(Ui.TEL3);
        PointJobs.comment(guid, null, "我也去");
        Account reader = Servers.login(Servers.TEL2);
        PointJobs.comment(guid, null, "在家睡觉");
        PointDetailActivity screen = PointJobs.detail(guid);

        // The row of TEL1's comment, as the reader sees it.
        View theirs = row(screen.commentList, "去爬山");
        theirs.findViewById(R.id.iv_comment_zan).performClick();
        assertTrue(await(() -> "1".equals(((TextView) theirs.findViewById(R.id.tv_comment_zan)).getText().toString())));
        // the oldest of three
        assertEquals(1, PointJobs.page(reader, 333, "guid", guid).getJSONArray("msg").getJSONObject(2).getInt("islaud"));

        // someone else's comment: copy only
        theirs.findViewById(R.id.tv_comment_content).performLongClick();
        // Another user's comment offers no delete in its long-press dialog.
        assertEquals(View.GONE, dialog().findViewById(R.id.delete_button).getVisibility());
        tap(dialog(), R.id.copy_button);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("去爬山", clipboard.getText().toString());

        // The reader's own comment can be deleted; the server's list then drops from three entries
        // to two.
        row(screen.commentList, "在家睡觉").findViewById(R.id.tv_comment_content).performLongClick();
        tap(dialog(), R.id.delete_button);
        assertTrue(await(() -> !shown(screen.commentList).contains("在家睡觉")));
        assertEquals(2, PointJobs.page(reader, 333, "guid", guid).getJSONArray("msg").length());

        // 晴天 is a woman, 阿哲 and 远山 men: to 远山 her avatar opens her space, 阿哲's only says so, his own does nothing
        Ui.next();
        row(screen.commentList, "去爬山").findViewById(R.id.point_head_image).performClick();
        assertEquals(UserSpaceActivity.class.getName(), Ui.next().getComponent().getClassName());
        // A same-gender avatar shows a dialog and starts nothing, so Ui.next is null.
        row(screen.commentList, "我也去").findViewById(R.id.point_head_image).performClick();
        assertTrue(shown(dialog().getWindow().getDecorView()).contains("TA和你同一性别，看看就算了吧"));
        assertNull(Ui.next());

        // the author's notices: 阿哲's comment; the deleted one's notice went with it
        Servers.login(Servers.TEL1);
        // mine(0) opens the notices screen of the account now signed in, the opinion's author.
        PointMineDetailActivity notices = PointMineDetailActivityTest.mine(0);
        assertTrue(await(() -> shown(notices.listView).contains("阿哲回复您的帖子：")));
        List<String> rows = new ArrayList<>();
        // Collects only the rows that mention this opinion's title; exactly one must remain, the
        // notice of the third account's comment.
        for (int i = 0; i < notices.listView.getChildCount(); i++) {
            if (shown(notices.listView.getChildAt(i)).contains("周末去哪儿玩")) rows.add(shown(notices.listView.getChildAt(i)));
        }
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("阿哲回复您的帖子："));
    }

    @Test
    public void theMenuCollectsAndUncollectsReportsAndDeletesOnlyMyOwnOpinionAndItsNotices() throws Exception {
        Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(5, "要不要养猫");
        String dogs = PointFragmentTest.publish(5, "要不要养狗");
        Account reader = Servers.login(Servers.TEL2);
        PointJobs.comment(guid, null, "养一只橘猫");
        PointJobs.comment(dogs, null, "狗更黏人");
        PointDetailActivity screen = PointJobs.detail(guid);

        screen.titleBar.rightImage.performClick();
        Dialog menu = dialog();
        // For another user's opinion, btn_02 offers collecting and btn_04 stays hidden.
        assertEquals("收藏", ((TextView) menu.findViewById(R.id.btn_02)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_04).getVisibility());
        tap(menu, R.id.btn_02);
        assertTrue(await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, opinion(reader, guid).getInt("iskeep"));

        screen.titleBar.rightImage.performClick();
        // The same button now reads as already collected, and tapping it again removes the
        // collection on the server.
        assertEquals("已收藏", ((TextView) dialog().findViewById(R.id.btn_02)).getText().toString());
        tap(dialog(), R.id.btn_02);
        assertTrue(await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, opinion(reader, guid).getInt("iskeep"));

        screen.titleBar.rightImage.performClick();
        // btn_03 opens a second dialog, whose btn_02 starts the report screen with fromType 3 and
        // the opinion's guid.
        tap(dialog(), R.id.btn_03);
        tap(dialog(), R.id.btn_02);
        Intent report = Ui.next();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(guid, report.getStringExtra("guid"));
        assertEquals(3, report.getIntExtra("fromType", 0));

        Account author = Servers.login(Servers.TEL1);
        PointDetailActivity mine = PointJobs.detail(guid);
        mine.titleBar.rightImage.performClick();
        menu = dialog();
        // For the author, collect and report are hidden, and btn_04 deletes.
        assertEquals(View.GONE, menu.findViewById(R.id.btn_02).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_03).getVisibility());
        tap(menu, R.id.btn_04);
        // Polls until the server no longer returns the opinion for its author.
        assertTrue(await(() -> PointJobs.holds(() -> opinion(author, guid) == null)));

        // the deleted opinion's notice went with it: the author's notices still show the other opinion's
        PointMineDetailActivity notices = PointMineDetailActivityTest.mine(0);
        assertTrue(await(() -> shown(notices.listView).contains("要不要养狗")));
        assertFalse(shown(notices.listView).contains("要不要养猫"));
    }

    @Test
    public void theOpinionIsSharedToQqWeiboAndWeChatWithItsLinkAndEachShareIsCounted() throws Exception {
        Servers.login(Servers.TEL1);
        String guid = PointFragmentTest.publish(1, "相亲要不要AA");
        Account reader = Servers.login(Servers.TEL2);
        PointDetailActivity screen = PointJobs.detail(guid);

        // the share link comes from the server's settings (7000), asked for when the app has none yet
        screen.titleBar.rightImage.performClick();
        // The first share tap, with no settings loaded, only requests them; the test waits for
        // them to arrive and then opens the share dialog again.
        tap(dialog(), R.id.btn_01);
        assertTrue(await(() -> com.zallarix.lingai.app.LingAiApplication.getInstance2().getPush() != null));
        screen.titleBar.rightImage.performClick();
        tap(dialog(), R.id.btn_01);
        // The link is the settings' base address followed by /web/point?guid= and the opinion's
        // guid.
        assertTrue(screen.shareUrl, screen.shareUrl.endsWith("/web/point?guid=" + guid));
        assertEquals("相亲要不要AA", screen.shareTitle);

        // with QQ on the device the share reaches its SDK, which has no client behind it
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Registering a package under that name makes the device report the client as installed.
        shadowOf(screen.getPackageManager()).installPackage(qq);
        Dialog share = dialog();
        tap(share, R.id.share_qq_image);
        // With no client behind the SDK, the share ends in the failure toast.
        assertTrue(await(() -> "分享失败 ".equals(ShadowToast.getTextOfLatestToast())));
        tap(share, R.id.share_wechat_session_image);
        assertEquals(" 分享失败，您未安装微信", ShadowToast.getTextOfLatestToast());
        // The timeline tap has no toast checked, but it still counts as one of the link shares
        // tallied below.
        tap(share, R.id.share_wechat_timeline_image);
        tap(share, R.id.share_sina_image);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("微博客户端不支持 SDK 分享"));
        // three link shares (type 1) and one picture share (type 0) reach the counter (282)
        assertTrue(counted(reader, 1, 3));
        assertTrue(counted(reader, 0, 1));
    }
}
