/*
 * Drives a published trend's card in the circle feed through the real screens and checks each
 * result against the running servers. Each test calls card(), which publishes a photo trend as
 * Ui.TEL3, logs in the viewer and returns the newest card from HomeActivity's list. The tests then
 * click the card's parts and check several things: the zan count and its toasts, the menu texts
 * and the relation bits the server stores, the screens the clicks start, the photo labels and
 * large-image sizes, and deletion from both adapters and the server.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import static com.zallarix.lingai.module.circle.Ui.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.largeimage.library.view.LargeImageView;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.circle.activity.TrendsDetailActivity;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.activity.SimplePictureActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.module.space.activity.UserTrendsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIns;

/** A trend card in the feed: zan, its menu, and what its parts open. */
@RunWith(RobolectricTestRunner.class)
public class TrendsAdapterTest {

    /**
     * Set once for the class in servers() and read by the tests through its api, to turn phone
     * numbers into uids and to read the relation one user holds to another.
     */
    static StandIns servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = Servers.start();
    }

    /** 阿哲 (SVIP) publishes a photo trend; the viewer opens the circle tab: the card of that trend (the newest) */
    static View card(String viewer) throws Exception {
        // Publishing as the author and only then logging in the viewer makes the new trend the
        // newest on the server, so it is the first card once the list fills.
        Servers.login(Ui.TEL3);
        Ui.publishPhoto("");
        Servers.login(viewer);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.listview);
        assertTrue(await(() -> !Ui.cards(list).isEmpty()));
        // Takes off the queue the screen the home starts on its own (HomeActivityTest shows the
        // first home of a day opens the sign-in notice), so a later Ui.next() returns a screen the
        // card's clicks started.
        Ui.next();
        return Ui.cards(list).get(0);
    }

    /**
     * String.valueOf turns "no toast yet" into the text "null" instead of a NullPointerException,
     * so the wait just keeps polling until the expected text appears or await gives up.
     */
    static boolean toast(String text) throws InterruptedException {
        return await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aZanCountsOnceOnTheCard() throws Exception {
        View card = card(Servers.TEL1);
        TextView count = (TextView) card.findViewById(R.id.trends_item_bottom_zan_text);
        // The trend was just published, so nobody has zanned it yet and the count starts at 0.
        assertEquals("0", count.getText().toString());
        card.findViewById(R.id.trends_item_bottom_left_layout).performClick();
        assertTrue(await(() -> "1".equals(count.getText().toString())));

        // A second zan by the same viewer is refused with a toast, and the count read right after
        // that toast must still be 1.
        card.findViewById(R.id.trends_item_bottom_left_layout).performClick();
        assertTrue(toast("不可重复点赞"));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void theMenuOfAnotherUsersTrendCirclesBlocksAndReportsItsAuthor() throws Exception {
        View card = card(Servers.TEL1);
        int me = servers.api.uid(Servers.TEL1), author = servers.api.uid(Ui.TEL3);
        // The right layout opens the menu dialog, whose first button reads 圈他 while the author is
        // not yet circled.
        card.findViewById(R.id.trends_item_bottom_right_layout).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("圈他", ((TextView) menu.findViewById(R.id.btn_01)).getText().toString());
        menu.findViewById(R.id.btn_01).performClick();
        assertTrue(toast("已圈"));
        // Only bit 32 of the relation is checked, because the later steps set and clear bit 2 on
        // the same relation.
        assertEquals(32, servers.api.relation(me, author) & 32);

        // The same menu now offers 移出圈子 on the first button, which shows it is rebuilt from the
        // current relation each time it opens.
        card.findViewById(R.id.trends_item_bottom_right_layout).performClick();
        menu = ShadowDialog.getLatestDialog();
        assertEquals("移出圈子", ((TextView) menu.findViewById(R.id.btn_01)).getText().toString());
        assertEquals("拉黑", ((TextView) menu.findViewById(R.id.btn_02)).getText().toString());
        menu.findViewById(R.id.btn_02).performClick();
        assertTrue(toast("已拉黑"));
        assertEquals(2, servers.api.relation(me, author) & 2);

        // Once the author is blocked, the second button turns into 从黑名单移出, and clicking it clears
        // bit 2 again.
        card.findViewById(R.id.trends_item_bottom_right_layout).performClick();
        menu = ShadowDialog.getLatestDialog();
        assertEquals("从黑名单移出", ((TextView) menu.findViewById(R.id.btn_02)).getText().toString());
        menu.findViewById(R.id.btn_02).performClick();
        assertTrue(toast("已从黑名单移出"));
        assertEquals(0, servers.api.relation(me, author) & 2);

        card.findViewById(R.id.trends_item_bottom_right_layout).performClick();
        // The third button also ends with the 已拉黑 toast and bit 2 set, so the block is checked
        // again from a cleared state.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_03).performClick();
        assertTrue(toast("已拉黑"));
        assertEquals(2, servers.api.relation(me, author) & 2);
    }

    @Test
    public void aCardsPartsOpenTheDetailThePictureAndTheAuthorsSpace() throws Exception {
        View card = card(Servers.TEL1);
        card.findViewById(R.id.trends_item_view).performClick();
        Intent detail = Ui.next();
        assertEquals(TrendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default true passed to getBooleanExtra means this passes only if the detail intent
        // carries showInput explicitly as false.
        assertEquals(false, detail.getBooleanExtra("showInput", true));
        card.findViewById(R.id.trends_item_bottom_middle_layout).performClick();
        // The middle (comment) layout opens the detail with showInput true; the default false
        // means the extra has to be set.
        assertEquals(true, Ui.next().getBooleanExtra("showInput", false));

        card.findViewById(R.id.trends_photos_one_image).performClick();
        assertEquals(SimplePictureActivity.class.getName(), Ui.next().getComponent().getClassName());
        card.findViewById(R.id.trends_item_baseinfo_head_image).performClick();
        Intent space = Ui.next();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
    }

    /**
     * The h2000dp screen is tall enough for the list to lay out all three cards, so Ui.cards
     * returns each of them.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aSinglePhotosCardSaysLongForATallPhotoAndWideForAWideOne() throws Exception {
        Servers.login(Ui.TEL3);
        Ui.publishPhoto("", Ui.photo("wide", 60, 20));
        Ui.publishPhoto("", Ui.photo("tall", 20, 60));
        // card() publishes one more default photo after the two, so the newest-first list holds
        // that one at index 0, the tall photo (20×60) at 1 and the wide one (60×20) at 2.
        List<View> cards = Ui.cards((ListView) card(Servers.TEL1).getParent());
        String[] words = new String[3];
        for (int i = 0; i < 3; i++) words[i] = Ui.shown(cards.get(i).findViewById(R.id.trends_photos_one_layout));
        // The default photo gets no label; a photo taller than wide is labelled 长图 and a wider one
        // 宽图.
        assertArrayEquals(new String[] {"", "长图\n", "宽图\n"}, words);
        // each opens in the picture screen's large-image view, which tiles the whole photo
        for (int i = 1; i < 3; i++) {
            cards.get(i).findViewById(R.id.trends_photos_one_image).performClick();
            SimplePictureActivity picture = Ui.open(SimplePictureActivity.class);
            ViewGroup page = (ViewGroup) ((ViewGroup) picture.findViewById(R.id.viewpager_big_picture)).getChildAt(0);
            LargeImageView view = (LargeImageView) page.getChildAt(0);
            // Index 1 is the 20-wide tall photo and index 2 the 60-wide one; the picture screen
            // must load each at its full source width.
            int width = i == 1 ? 20 : 60;
            assertTrue(await(() -> view.hasImage() && view.getSWidth() == width));
        }
    }

    /**
     * Scans the adapter's items for a trend id, so a test can see whether a trend is still listed
     * without depending on what the list has drawn.
     */
    static boolean lists(TrendsAdapter adapter, int id) {
        for (Object trend : adapter.items) {
            if (((TrendsModel) trend).getId() == id) return true;
        }
        return false;
    }

    /** 删除 in an own card's menu: the id of the trend it showed */
    static int delete(View card) {
        // The id is read from the card's holder before the click, because the card may be rebound
        // to another trend once the delete goes through.
        int id = ((TrendsAdapter.ViewHolder) card.getTag()).trend.getId();
        card.findViewById(R.id.trends_item_bottom_right_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_01).performClick();
        return id;
    }

    @Test
    public void anOwnTrendDeletedLeavesTheServerTheFeedAndTheUsersTrends() throws Exception {
        Account zhe = Servers.login(Ui.TEL3);
        Ui.publishPhoto("");
        // card(Ui.TEL3) publishes a second own photo, so the feed holds two of 阿哲's trends: the
        // first delete takes the newest, and the user's trends page still has one left to delete.
        View card = card(Ui.TEL3);
        TrendsAdapter feed = ((TrendsAdapter.ViewHolder) card.getTag()).outer;
        int first = delete(card);
        assertTrue(await(() -> !lists(feed, first)));
        // Page 234 asked for the deleted id answers with code -1, which shows the server no longer
        // has the trend.
        assertEquals(-1, CoreRun.page(234, "t", zhe.getToken(), "brid", "" + first).getInt("code"));

        UserTrendsActivity mine = Robolectric.buildActivity(UserTrendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserTrendsActivity.class).putExtra("uid", zhe.getId())).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listview);
        assertTrue(await(() -> !Ui.cards(list).isEmpty()));
        TrendsAdapter trends = ((TrendsAdapter.ViewHolder) Ui.cards(list).get(0).getTag()).outer;
        int second = delete(Ui.cards(list).get(0));
        // Right after a delete from the user's trends page, the feed still lists the trend; both
        // adapters drop it later, so both are awaited together.
        assertTrue(lists(feed, second));
        assertTrue(await(() -> !lists(trends, second) && !lists(feed, second)));
        assertEquals(-1, CoreRun.page(234, "t", zhe.getToken(), "brid", "" + second).getInt("code"));
    }
}
