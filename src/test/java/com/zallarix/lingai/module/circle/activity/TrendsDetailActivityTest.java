/*
 * Tests the trend detail screen end to end under Robolectric. The h1600dp qualifier gives a tall
 * screen, so more list rows are laid out for row to find. Each test publishes a photo trend as one
 * account, often switches accounts, and opens home's circle list, tapping the newest card to reach
 * the detail. It then drives comments through the input box or CircleApi and locates their rows
 * with row, which polls the laid-out list children until a view shows the wanted text. The delete
 * test follows the comment count from the detail into the cards of home and of the user's trends
 * list. For that it reads the static home that detail keeps.
 */
package com.zallarix.lingai.module.circle.activity;

import static com.zallarix.lingai.module.circle.Ui.await;
import static com.zallarix.lingai.module.circle.Ui.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.AudioDevice;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.CommentModel;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.space.activity.UserTrendsActivity;
import com.zallarix.lingai.player.PlayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** 动态详情: comments (text, voice, replies), who zanned, and the comment menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TrendsDetailActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** 阿哲 (SVIP) publishes a photo trend; returns its id */
    static int publish() throws Exception {
        Servers.login(Ui.TEL3);
        // The value from Ui.publishPhoto is turned into text and parsed, so its text must be a
        // plain integer id. Any other text throws NumberFormatException.
        return Integer.parseInt(String.valueOf(Ui.publishPhoto("")));
    }

    /** the logged-in user comments on trend id (the app's own request) */
    static void comment(int id, String text) throws Exception {
        Ui.Result sent = new Ui.Result();
        CircleApi.loadNearbyTrends("" + id, TrendsModel.TYPE_TRENDS_PHOTO, 0, text, null, 0, 0, 0, sent);
        // The request completes asynchronously into sent. The await makes sure the comment exists
        // before any detail is opened.
        assertTrue(await(sent::done));
    }

    /**
     * Set by every call to detail and read by the delete test to reach the feed after the detail
     * closes. It is static, so it always holds the home opened last.
     */
    static HomeActivity home;

    /** the logged-in user opens the circle tab (in home) and taps the newest card */
    static TrendsDetailActivity detail() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.listview);
        // The cards arrive asynchronously from the server, so the tap waits until at least one
        // card exists.
        assertTrue(await(() -> !Ui.cards(list).isEmpty()));
        // Takes one screen already started by home off Ui's queue, so that Ui.open below returns
        // the detail opened by the tap.
        Ui.next();
        Ui.cards(list).get(0).findViewById(R.id.trends_item_view).performClick();
        return Ui.open(TrendsDetailActivity.class);
    }

    static View row(TrendsDetailActivity screen, int id, String text) throws InterruptedException {
        // A one-element array lets the lambda pass the found view out, because a lambda can only
        // capture effectively final locals.
        View[] found = {null};
        // text is also the assertion message, so a timed-out wait names the missing text. Only
        // children currently laid out are searched.
        assertTrue(text, await(() -> {
            for (int i = 0; i < screen.listView.getChildCount(); i++) {
                View v = screen.listView.getChildAt(i).findViewById(id);
                // The assignment inside the comparison stores the match and yields true, since v
                // is already known to be non-null.
                if (v != null && shown(v).contains(text)) return (found[0] = v) != null;
            }
            return false;
        }));
        return found[0];
    }

    @Test
    public void theDetailShowsTheCommentsAndWhoZannedTheTrend() throws Exception {
        int id = publish();
        Servers.login(Servers.TEL1);
        Ui.Result zan = new Ui.Result();
        // Done as the second account. Its effect is the single entry in zanAdapter that the last
        // assertion waits for.
        CircleApi.requestById(id, zan);
        assertTrue(await(zan::done));
        comment(id, "照片真好看");
        TrendsDetailActivity detail = detail();
        // The commenter's name is looked up in its own view of the row, apart from the comment
        // text checked next.
        row(detail, R.id.trends_item_comment_user_name_text, "晴天");
        row(detail, R.id.trends_item_comment_text, "照片真好看");
        // The zan list fills separately from the comments, so its count is awaited rather than
        // read once.
        assertTrue(await(() -> detail.zanAdapter.getCount() == 1));
    }

    @Test
    public void aCommentTypedInTheBoxIsSentAndListed() throws Exception {
        publish();
        Servers.login(Servers.TEL1);
        TrendsDetailActivity detail = detail();
        detail.inputBox.getChatEdit().setText("  ");
        detail.findViewById(R.id.send_button).performClick();
        // Text made only of spaces is refused with a message and nothing is sent, which is why
        // commnum is exactly 1 after the next send.
        assertTrue(shown(detail).contains("发送内容不能为空"));

        detail.inputBox.getChatEdit().setText("周末去看海吗");
        detail.findViewById(R.id.send_button).performClick();
        row(detail, R.id.trends_item_comment_text, "周末去看海吗");
        assertEquals(1, detail.trend.commnum);
    }

    @Test
    public void theOwnerRepliesToACommentOfTheOtherSex() throws Exception {
        int id = publish();
        Servers.login(Servers.TEL1);
        comment(id, "在哪里拍的");
        Servers.login(Ui.TEL3);
        TrendsDetailActivity detail = detail();
        // Tapping another user's comment makes it the reply target, which shows as the input hint
        // awaited next.
        row(detail, R.id.trends_item_comment_text, "在哪里拍的").performClick();
        assertTrue(await(() -> "回复晴天:".equals(String.valueOf(detail.inputBox.getChatEdit().getHint()))));
        detail.inputBox.getChatEdit().setText("海边");
        detail.findViewById(R.id.send_button).performClick();
        row(detail, R.id.trends_item_reply_text, "阿哲回复晴天:海边");
        // After the reply is sent, replyUserId is back to 0, so the next send is a plain comment.
        assertEquals(0, detail.replyUserId);
    }

    /** the comment count the newest card of a list shows ("" while it has none) */
    static String count(ListView list) {
        List<View> cards = Ui.cards(list);
        // trim drops spaces around the shown count, so it compares as a bare number such as "2". A
        // list with no cards gives "".
        return cards.isEmpty() ? "" : shown(cards.get(0).findViewById(R.id.trends_item_bottom_comment_text)).trim();
    }

    @Test
    public void theOwnerDeletesOrReportsACommentTheCommenterOnlyDeletesAndTheCardsCountThem() throws Exception {
        publish();
        Servers.login(Servers.TEL1);
        TrendsDetailActivity mine = detail();
        for (String text : new String[] {"第一条", "第二条"}) {
            mine.inputBox.getChatEdit().setText(text);
            mine.findViewById(R.id.send_button).performClick();
            // Waiting for each row before the next send ensures the first comment is stored before
            // the second one is sent.
            row(mine, R.id.trends_item_comment_text, text);
        }
        row(mine, R.id.trends_item_comment_text, "第一条").performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // On their own comment, the commenter who does not own the trend gets delete but no report
        // button.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.delete_button).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.report_button).getVisibility());
        menu.dismiss();
        // the commenter's screen has had its own answer, whose count (2) for the same trend must not come after the owner's delete
        assertTrue(await(() -> mine.detailRequest == null));
        // Closing the detail returns to home, whose newest card must then count the two comments.
        mine.finish();
        ListView feed = (ListView) home.findViewById(R.id.listview);
        assertTrue(await(() -> count(feed).equals("2")));

        // the owner opens it from 我 → 动态, while 圈子 holds its card too
        Servers.login(Ui.TEL3);
        // A fresh home for the owner: its circle card shows the count 2 loaded from the server.
        HomeActivity his = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView circle = (ListView) his.findViewById(R.id.listview);
        assertTrue(await(() -> count(circle).equals("2")));
        his.findViewById(R.id.tab_space).performClick();
        // The space tab's views exist only after the tap, so rl_my_trends is awaited before it is
        // clicked.
        assertTrue(await(() -> his.findViewById(R.id.rl_my_trends) != null));
        his.findViewById(R.id.rl_my_trends).performClick();
        ListView trends = (ListView) Ui.open(UserTrendsActivity.class).findViewById(R.id.listview);
        assertTrue(await(() -> count(trends).equals("2")));
        Ui.cards(trends).get(0).findViewById(R.id.trends_item_view).performClick();
        TrendsDetailActivity owner = Ui.open(TrendsDetailActivity.class);
        row(owner, R.id.trends_item_comment_text, "第二条").performLongClick();
        menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.report_button).performClick();
        // Report opens a further dialog, so the latest dialog must be a different one and must be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        row(owner, R.id.trends_item_comment_text, "第一条").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        assertTrue(await(() -> !shown(owner.listView).contains("第一条")));
        // The header card of the detail shows the new count of 1 as soon as the row is gone.
        assertEquals("1", shown(owner.header.findViewById(R.id.trends_item_bottom_comment_text)).trim());
        // The same deletion must reach the card in the user's trends list and, after switching
        // tabs, the circle card, since both show this trend.
        assertTrue(await(() -> count(trends).equals("1")));
        his.findViewById(R.id.tab_circle).performClick();
        assertTrue(await(() -> count(circle).equals("1")));
    }

    @Test
    public void aVoiceCommentHeldDownIsSentAndPlaysFromTheList() throws Exception {
        publish();
        Servers.login(Servers.TEL1);
        TrendsDetailActivity detail = detail();
        AudioDevice device = new AudioDevice();
        detail.findViewById(R.id.iv_input_state).performClick();
        // The record view is held for 2000 ms while the AudioDevice provides the samples that get
        // recorded.
        AudioDevice.hold(detail.findViewById(R.id.view_voice_record), 2000);
        View voice = row(detail, R.id.trends_item_comment_voice_layout, "\"");
        // The row shows the length as digits followed by a quote mark. The digits are kept and
        // compared with samples divided by 8000 within 1. For example, 16000 samples give 2.0, so
        // a shown 1, 2 or 3 passes.
        assertEquals(device.samples() / 8000.0, Integer.parseInt(shown(voice).replaceAll("[^0-9]", "")), 1);

        device.speaker(new File(AppDirs.getMediaDir(), "temp.wav"));
        voice.performClick();
        CommentModel comment = (CommentModel) detail.trend.brcomm.get(0);
        // After sending, the comment's audio address points at the local server, not at a local
        // file.
        assertTrue(comment.audioUrl.startsWith("http://127.0.0.1"));
        // PlayerManager must hold this comment as its owner, which ties the playback to the tapped
        // row.
        assertTrue(PlayerManager.getInstance().isOwner(comment));
        assertTrue(await(() -> device.played() != null));
        // What the device played must match what it recorded.
        device.assertRecording(device.played());
    }

    @Test
    public void aVoiceCommentHeldTooBrieflyIsNotSent() throws Exception {
        publish();
        Servers.login(Servers.TEL1);
        TrendsDetailActivity detail = detail();
        new AudioDevice();
        detail.findViewById(R.id.iv_input_state).performClick();
        // A 300 ms hold is refused with a tip, and commnum stays 0 because nothing is sent.
        AudioDevice.hold(detail.findViewById(R.id.view_voice_record), 300);
        assertTrue(await(() -> "录音时间太短".equals(Jobs.tip(detail))));
        assertEquals(0, detail.trend.commnum);
    }
}
