/*
 * Drives WritePointActivity under Robolectric against servers started once for the class, and
 * checks both what publishing sends and what the drafts DAO keeps. Each test logs an account in
 * and opens the screen through write() with the extras it needs. It then types into the title and
 * content views and adds photos through onActivityResult or an INSERT_IMAGES event. Finally it
 * presses the title bar's right text to publish or its left image to leave. Published opinions are
 * then looked up on the server by title through listed(), and kept drafts are read through
 * drafts().
 */
package com.zallarix.lingai.module.point.activity;

import static com.zallarix.lingai.module.circle.Ui.shown;
import static com.zallarix.lingai.module.point.activity.PointJobs.await;
import static com.zallarix.lingai.module.point.activity.PointJobs.dialog;
import static com.zallarix.lingai.module.point.activity.PointJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.dao.PointDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;

/** Writing an opinion: its checks, photos, publishing, and drafts kept on Back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WritePointActivityTest {

    /**
     * One 19-character sentence repeated six times gives 114 characters, which is above the
     * 100-character minimum that publishing checks. LONG.repeat(18) gives 2052 characters, so a
     * 2001-character cut exists for the upper limit.
     */
    static final String LONG = "我觉得两个人在一起最重要的是互相理解，".repeat(6);

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /**
     * Copies only the given extras onto an explicit intent, and setup() takes the screen through
     * creation to resume, so its views and listeners are ready when it is returned.
     */
    static WritePointActivity write(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritePointActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WritePointActivity.class, intent).setup().get();
    }

    static EditText title(WritePointActivity screen) {
        return (EditText) screen.findViewById(R.id.edt_title);
    }

    /** the opinion the server lists under this title, or null */
    static JSONObject listed(Account as, String title) throws Exception {
        // Fetches one page through request 331 with num 100 and scans the msg array in order. The
        // first title match wins, so each test publishes under a title of its own, and an opinion
        // outside those 100 entries is not found.
        JSONArray all = PointJobs.page(as, 331, "num", "100").getJSONArray("msg");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("title").equals(title)) return all.getJSONObject(i);
        }
        return null;
    }

    /**
     * Drafts kept on Back live in the application's point DAO, so queryDrafts and load read them
     * directly without any screen.
     */
    static PointDao drafts() {
        return LingAiApplication.getInstance2().getDao().getPointDao();
    }

    @Test
    public void anOpinionWithAPhotoIsPublishedAndMyListShowsIt() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        // The published list (type 2) is built before writing, so it is already open when the new
        // opinion arrives; the last assertion depends on that.
        PointMineDetailActivity mine = Robolectric.buildActivity(PointMineDetailActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        WritePointActivity screen = write(new Intent().putExtra("category", 2));
        assertEquals("恋爱的烦恼", ((TextView) screen.findViewById(R.id.tv_category)).getText().toString());
        title(screen).setText("异地恋怎么维持");
        screen.contentEditText.setText(LONG);
        // The counter shows the content's length, 114 here.
        assertEquals("" + LONG.length(), ((TextView) screen.findViewById(R.id.tv_cur_word_count)).getText().toString());

        // a photo from the album goes after the text, with a new text block after it
        screen.inputLayout.findViewById(R.id.iv_photo).performClick();
        tap(dialog(), R.id.select_from_album);
        // Choosing the album starts LocalImageBucketActivity for a result, and receiveResult below
        // answers that same request.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LocalImageBucketActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPaths", new ArrayList<>(Arrays.asList(Ui.photo("a")))));
        // One photo gives three children: the first text block at 0, the photo view at 1, and a
        // new empty text block at 2 for writing after it.
        assertEquals(3, screen.contentContainer.getChildCount());
        ((EditText) screen.contentContainer.getChildAt(2)).setText("你们怎么看？");
        // another one, taken out again by its close button: its text joins the text before it
        screen.onActivityResult(screen.pickImageRequestCode, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPaths", new ArrayList<>(Arrays.asList(Ui.photo("b")))));
        // The count of five, and the close at index 1 below, show that the second photo lands
        // right after the first text block, ahead of the first photo. Its own new text block sits
        // at 2.
        assertEquals(5, screen.contentContainer.getChildCount());
        ((EditText) screen.contentContainer.getChildAt(2)).setText("多余的");
        ((ViewGroup) screen.contentContainer.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(3, screen.contentContainer.getChildCount());
        assertEquals(1, screen.photoCount);
        assertEquals(LONG + "多余的", screen.contentEditText.getText().toString());
        // The content is reset to exactly LONG, so the sent content can be compared as LONG plus
        // the first photo and its text.
        screen.contentEditText.setText(LONG);

        screen.titleBar.rightText.performClick();
        assertTrue(await(screen::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = listed(me, "异地恋怎么维持");
        assertEquals(2, sent.getInt("category"));
        // Each photo is sent as a [#photoN#] marker at its place in the content, numbered from 0,
        // and the images themselves go in the photo array.
        assertEquals(LONG + "[#photo0#]你们怎么看？", sent.getString("content"));
        assertEquals(1, sent.getJSONArray("photo").length());
        // my published list hears of it
        assertTrue(await(() -> shown(mine.listView).contains("异地恋怎么维持")));
    }

    @Test
    public void photosGoWhereTheCursorIs() throws Exception {
        Servers.login(Servers.TEL1);
        WritePointActivity screen = write(new Intent().putExtra("category", 3));
        screen.contentEditText.setText("前半段后半段");
        screen.contentEditText.requestFocus();
        screen.contentEditText.setSelection(3);
        // the photo dialog's preview hands its photos on to the text being written
        Bundle chosen = new Bundle();
        chosen.putStringArrayList("selectedPaths", new ArrayList<>(Arrays.asList(Ui.photo("x"))));
        // Posting on the default bus reaches the screen the way the photo dialog's preview would.
        // The photo goes in at the cursor: the text before the cursor stays in contentEditText,
        // and the rest moves to a new block after the photo.
        EventBus.getDefault().post(new AppEvent(EventType.INSERT_IMAGES, chosen));
        assertEquals(3, screen.contentContainer.getChildCount());
        assertEquals("前半段", screen.contentEditText.getText().toString());
        EditText after = (EditText) screen.contentContainer.getChildAt(2);
        assertEquals("后半段", after.getText().toString());

        // in the text after it, at its end: the next one goes after that text
        after.requestFocus();
        // With the cursor at the end of the block after photo x, photo y goes after that block, at
        // index 3, tagged with its path. Another empty block follows it at 4, which makes five
        // children.
        after.setSelection(after.length());
        chosen.putStringArrayList("selectedPaths", new ArrayList<>(Arrays.asList(Ui.photo("y"))));
        EventBus.getDefault().post(new AppEvent(EventType.INSERT_IMAGES, chosen));
        assertEquals(5, screen.contentContainer.getChildCount());
        assertEquals(Ui.photo("y"), screen.contentContainer.getChildAt(3).getTag());
        assertEquals(2, screen.photoCount);
    }

    @Test
    public void publishingChecksCategoryTitleAndLengthAndSixPhotosAtMost() throws Exception {
        Account me = Servers.login(Servers.TEL2);
        // the first time, the posting tips: 阅读全文 opens them whole
        WritePointActivity screen = write(new Intent().putExtra("to_show_write_point_tips", true));
        assertTrue(shown(dialog().getWindow().getDecorView()).contains("发帖须知"));
        tap(dialog(), R.id.button1);
        assertEquals(TipsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Publishing checks in this order: category, title present, content present, at least 100
        // characters, at most 2000 characters. Each press below fails on the next check in turn.
        screen.titleBar.rightText.performClick();
        assertEquals("请输入主题类型", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_category).performClick();
        // The category choices appear in a popup window, and rl_item3 is the one that is later
        // sent as category 3.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_item3).performClick();
        assertEquals("生活杂货铺", ((TextView) screen.findViewById(R.id.tv_category)).getText().toString());

        screen.titleBar.rightText.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // The 31-character title is cut to 30 by the field itself, with a toast, before any
        // publish. The 30-character cut is the title listed at the end.
        title(screen).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals("标题不能超过30个字", ShadowToast.getTextOfLatestToast());
        assertEquals(30, title(screen).getText().length());

        screen.titleBar.rightText.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // 99 characters fail the minimum, and 2001 characters fail the maximum.
        screen.contentEditText.setText(LONG.substring(0, 99));
        screen.titleBar.rightText.performClick();
        assertEquals("内容不能少于100个字", ShadowToast.getTextOfLatestToast());
        screen.contentEditText.setText(LONG.repeat(18).substring(0, 2001));
        screen.titleBar.rightText.performClick();
        assertEquals("内容不能超过2000个字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // six photos fill the opinion: the photo button only says so
        ArrayList<String> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) six.add(Ui.photo("p" + i));
        // Six paths in one result fill the limit, so the photo button then shows only a tip
        // instead of the photo dialog.
        screen.onActivityResult(screen.pickImageRequestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedPaths", six));
        screen.inputLayout.findViewById(R.id.iv_photo).performClick();
        assertEquals("照片数量已满6张", PointJobs.tip(screen));

        // Exactly 100 characters is enough.
        screen.contentEditText.setText(LONG.substring(0, 100));
        // a title of blanks passes here but the server refuses it: publishing can be tried again
        String title = title(screen).getText().toString();
        // A title of blanks passes the local non-empty check, so a request is sent. The right text
        // stays unclickable while the request is out, then becomes clickable again after the
        // server refuses it, and the screen stays open.
        title(screen).setText("   ");
        screen.titleBar.rightText.performClick();
        assertFalse(screen.titleBar.rightText.isClickable());
        assertTrue(await(() -> "操作失败".equals(PointJobs.tip(screen))));
        assertTrue(screen.titleBar.rightText.isClickable());
        assertFalse(screen.isFinishing());
        title(screen).setText(title);
        screen.titleBar.rightText.performClick();
        assertTrue(await(screen::isFinishing));
        JSONObject sent = listed(me, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        assertEquals(3, sent.getInt("category"));
        assertEquals(6, sent.getJSONArray("photo").length());
    }

    @Test
    public void backAsksToKeepADraftWhichOpensAgainFromTheDraftsAndGoesWhenPublished() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        // nothing written: back just leaves
        WritePointActivity empty = write(new Intent());
        // With nothing written, Back finishes at once without asking.
        empty.titleBar.leftImage.performClick();
        assertTrue(empty.isFinishing());
        // 取消 leaves without keeping it
        WritePointActivity dropped = write(new Intent().putExtra("category", 4));
        title(dropped).setText("不要了");
        // With only a title typed, Back asks about keeping a draft. button1 leaves without storing
        // anything, so no draft exists.
        dropped.titleBar.leftImage.performClick();
        assertTrue(shown(dialog().getWindow().getDecorView()).contains("是否保存至草稿箱"));
        tap(dialog(), R.id.button1);
        assertTrue(dropped.isFinishing());
        assertEquals(0, drafts().queryDrafts().size());

        WritePointActivity screen = write(new Intent().putExtra("category", 5));
        title(screen).setText("养猫还是养狗");
        screen.contentEditText.setText("还没想好");
        String photo = Ui.photo("cat");
        // The photo goes after 还没想好, and the block after it holds 猫吧, which makes the draft two
        // text blocks with a photo between them.
        screen.onActivityResult(screen.pickImageRequestCode, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPaths", new ArrayList<>(Arrays.asList(photo))));
        ((EditText) screen.contentContainer.getChildAt(2)).setText("猫吧");
        screen.titleBar.leftImage.performClick();
        // button2 keeps the draft and finishes. The first draft kept gets the guid draft1, and its
        // category is stored.
        tap(dialog(), R.id.button2);
        assertTrue(screen.isFinishing());
        Point draft = (Point) drafts().queryDrafts().get(0);
        assertEquals("draft1", draft.getGuid());
        assertEquals(5, draft.getCategory().intValue());

        // The type 1 list shows drafts. Tapping a row starts WritePointActivity for a result, with
        // the draft's guid as an extra.
        PointMineDetailActivity list = Robolectric.buildActivity(PointMineDetailActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertTrue(await(() -> shown(list.listView).contains("养猫还是养狗")));
        PointJobs.tapRow(list.listView, "养猫还是养狗");
        Intent again = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("draft1", again.getStringExtra("guid"));
        // Opening from the guid restores the category label, the title, both text blocks, and the
        // photo at index 1 tagged with its path.
        WritePointActivity kept = Robolectric.buildActivity(WritePointActivity.class, again).setup().get();
        assertEquals("综合", ((TextView) kept.findViewById(R.id.tv_category)).getText().toString());
        assertEquals("养猫还是养狗", title(kept).getText().toString());
        assertEquals("还没想好", kept.contentEditText.getText().toString());
        assertEquals(photo, kept.contentContainer.getChildAt(1).getTag());
        assertEquals("猫吧", ((EditText) kept.contentContainer.getChildAt(2)).getText().toString());

        // kept again, it stays the one draft
        title(kept).setText("养猫还是养狗呢");
        // Keeping the draft again under the same guid updates the one draft instead of adding a
        // second.
        kept.titleBar.leftImage.performClick();
        tap(dialog(), R.id.button2);
        assertEquals(1, drafts().queryDrafts().size());
        assertEquals("养猫还是养狗呢", drafts().load("draft1").getTitle());
        kept = Robolectric.buildActivity(WritePointActivity.class, again).setup().get();
        title(kept).setText("养猫还是养狗");
        // Appending LONG brings the first block to 4 + 114 = 118 characters, enough to publish.
        kept.contentEditText.append(LONG);
        kept.titleBar.rightText.performClick();
        assertTrue(await(kept::isFinishing));
        assertEquals(5, listed(me, "养猫还是养狗").getInt("category"));
        assertEquals("还没想好" + LONG + "[#photo0#]猫吧", listed(me, "养猫还是养狗").getString("content"));
        assertEquals(1, listed(me, "养猫还是养狗").getJSONArray("photo").length());
        // Publishing a draft removes it from the DAO. The drafts list then empties on its own and
        // shows its empty layout.
        assertNull(drafts().load("draft1"));
        // the drafts screen hears of it
        assertTrue(await(() -> list.draftItems.isEmpty() && list.emptyLayout.getVisibility() == android.view.View.VISIBLE));
    }

    @Test
    public void theDraftsKeepFiveAtMost() throws Exception {
        Servers.login(Servers.TEL2);
        // Five drafts are kept and the fifth toast warns that it is the last. The sixth save is
        // refused, and that screen stays open.
        for (int i = 1; i <= 6; i++) {
            WritePointActivity screen = write(new Intent().putExtra("category", 1));
            title(screen).setText("草稿" + i);
            screen.titleBar.leftImage.performClick();
            tap(dialog(), R.id.button2);
            if (i == 5) assertEquals("草稿箱最多保存5条草稿内容，这是最后一条", ShadowToast.getTextOfLatestToast());
            assertEquals(i <= 5, screen.isFinishing());
        }
        assertEquals("草稿箱最多保存5条草稿内容，请先删除草稿箱中的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(5, drafts().queryDrafts().size());
        // Drafts come back in the order they were kept, so the fifth one is draft5.
        assertEquals("draft5", ((Point) drafts().queryDrafts().get(4)).getGuid());
    }
}
