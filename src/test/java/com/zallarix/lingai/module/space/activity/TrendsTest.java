/*
 * Checks three list screens against the servers: a user's trends, the messages on the account's
 * own trends, and the space likes. Each test seeds data first, through CoreRun.page with a page
 * number and key/value pairs or through the app's request classes via call. Servers.login switches
 * the current account between steps. The screen is then opened and its adapter or rows are polled
 * with until, because loading runs asynchronously.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.call;
import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.picture;
import static com.zallarix.lingai.module.space.SpaceTesting.row;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.text;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.circle.activity.PublishPhotosTrendActivity;
import com.zallarix.lingai.module.circle.activity.TrendsDetailActivity;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** A user's trends (UserTrendsActivity), the trend messages on mine (TrendsMsgActivity), and the space likes (SpaceZanActivity). */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /**
     * Posts text with the author's token and returns the answer's msg field; the messages test
     * passes that value on as the trend's id and guid.
     */
    static String publish(Account author, String text) throws Exception {
        return CoreRun.page(233, "t", author.getToken(), "type", "17", "s", text).getString("msg");
    }

    /** the logged-in user publishes a photo trend through the app's own request */
    static void publishPhoto(String text) throws Exception {
        // A single picture is sent, alongside a one-slot array of the same length as photos.
        String[] photos = {picture()};
        call(l -> CircleApi.publishTrends(TrendsModel.TYPE_TRENDS_PHOTO, 0, null, null, photos, new String[1], text,
                null, null, 0, 0, 0, l));
    }

    @Test
    public void aUsersTrendsAreListedNewestFirst() throws Exception {
        Account zhe = Servers.login("13800000003");
        // Two photo trends are posted by that account, then the view switches to TEL1, so the list
        // is seen as another user sees it.
        publishPhoto("");
        publishPhoto("");
        Servers.login(Servers.TEL1);
        UserTrendsActivity trends = open(UserTrendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserTrendsActivity.class).putExtra("uid", zhe.getId()));
        // Exactly 2 holds only if that account had no trends before this test.
        assertTrue(until(() -> trends.adapter.getCount() == 2));
        // A larger id is taken to mean newer, so item 0 having the larger id is the newest-first
        // order.
        assertTrue(((TrendsModel) trends.adapter.getItem(0)).id > ((TrendsModel) trends.adapter.getItem(1)).id);
    }

    @Test
    public void aTrendPublishedFromMyTrendsMenuIsListedWhenThePublishScreenCloses() throws Exception {
        Account zhe = Servers.login("13800000003");
        UserTrendsActivity trends = open(UserTrendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserTrendsActivity.class).putExtra("uid", zhe.getId()));
        // The adapter is read only after the loading dialog closes; newest is the top id, or 0
        // when the list is empty.
        assertTrue(until(() -> !trends.loadingDialog.isShowing()));
        int newest = trends.adapter.getItems().isEmpty() ? 0 : ((TrendsModel) trends.adapter.getItems().get(0)).id;
        trends.findViewById(R.id.iv_right_titlebar).performClick();
        // The title menu's photo entry starts the album for a result, which is fetched and
        // answered on the next lines.
        trends.dialog.getContentView().findViewById(R.id.view_pub_photo).performClick();
        Intent album = shadowOf(trends).getNextStartedActivityForResult().intent;
        // The album's answer carries one picture under selectedPaths, and that starts the publish
        // screen.
        shadowOf(trends).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPaths", new ArrayList<>(Arrays.asList(picture()))));
        PublishPhotosTrendActivity publish = open(PublishPhotosTrendActivity.class, started());
        publish.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(until(publish::isFinishing));
        // The list refreshes once the publish screen closes, and its top id must then be above the
        // earlier newest.
        assertTrue(until(() -> !trends.adapter.getItems().isEmpty() && ((TrendsModel) trends.adapter.getItems().get(0)).id > newest));
    }

    @Test
    public void likesAndCommentsOnMyTrendAreListedUnreadAndATapOpensTheTrend() throws Exception {
        // TEL2 logs in first only to get its token; TEL1 stays as the current account after the
        // next login.
        Account yuanShan = Servers.login(Servers.TEL2);
        Account me = Servers.login(Servers.TEL1);
        String trend = publish(me, "海边的日落");
        // 远山's token acts on the new trend twice, once with its id and once with a comment, which
        // gives the two messages counted below.
        CoreRun.page(240, "t", yuanShan.getToken(), "id", trend);
        CoreRun.page(219, "t", yuanShan.getToken(), "guid", trend, "s", "真好看");
        // The tip count is set to 2, and it is checked right after opening, so the screen itself
        // resets it to 0.
        SharedPrefs.putUserInt(me.getId(), "new_interaction_remind_tips", 2);

        TrendsMsgActivity messages = open(TrendsMsgActivity.class);
        assertEquals(0, SharedPrefs.getUserInt(me.getId(), "new_interaction_remind_tips", -1));
        ListView list = (ListView) messages.findViewById(R.id.lv);
        assertTrue(until(() -> list.getAdapter().getCount() == 2));
        // Row 0 is the comment, the later of the two actions.
        View comment = row(list, 0);
        assertEquals("远山", text(comment, R.id.name_text));
        assertEquals("真好看", text(comment, R.id.body_text));
        assertEquals("海边的日落", text(comment, R.id.content_text));
        assertEquals(View.VISIBLE, comment.findViewById(R.id.unread_icon).getVisibility());
        comment.findViewById(R.id.ll_item).performClick();
        assertTrue(until(() -> comment.findViewById(R.id.unread_icon).getVisibility() == View.GONE));
        assertEquals(TrendsDetailActivity.class.getName(), started().getComponent().getClassName());

        // A fresh screen loads the list again, so the cleared unread mark must have been kept on
        // the server.
        TrendsMsgActivity again = open(TrendsMsgActivity.class);
        ListView reloaded = (ListView) again.findViewById(R.id.lv);
        assertTrue(until(() -> reloaded.getAdapter().getCount() == 2));
        assertEquals(View.GONE, row(reloaded, 0).findViewById(R.id.unread_icon).getVisibility());
    }

    @Test
    public void whoLikedMySpaceAndWhomILikedAreListedApart() throws Exception {
        Account yuanShan = Servers.login(Servers.TEL2);
        File voice = File.createTempFile("voice", ".spx");
        Files.write(voice.toPath(), new byte[] {1, 2, 3});
        // 远山 uploads a three-byte voice with length 6 before 晴天 looks at the profile.
        call(l -> SpaceRequests.uploadVoice(voice.getPath(), 6, l));
        Servers.login(Servers.TEL1);
        // This profile fetch by 晴天 is what must then appear as a like in 远山's list.
        call(l -> SpaceRequests.startFetchProfile("" + yuanShan.getId(), l));

        Servers.login(Servers.TEL2);
        SpaceZanActivity zan = open(SpaceZanActivity.class);
        ListView list = (ListView) zan.findViewById(R.id.listview);
        assertTrue(until(() -> zan.praiseList.size() == 1));
        // Header rows come first in the ListView, so the first data row is at
        // getHeaderViewsCount().
        assertEquals("晴天", text(row(list, list.getHeaderViewsCount()), R.id.nick_text));
        // Switching to the other list empties praiseList, because 远山 liked nobody.
        zan.findViewById(R.id.wozan_view).performClick();
        assertTrue(until(() -> zan.praiseList.isEmpty()));
    }
}
