/*
 * Checks home's circle tab under Robolectric while the server has no trends, with the object
 * returned by Servers.start kept static so tests can read a port and user ids from it. banner
 * polls the home list for a shown ViewPager that has pages. tap turns the pager to a page and
 * clicks the view tagged with that page's index. The tests walk every banner page and collect the
 * screens started, confirm an app ad's download prompt and follow it to the install intent, and
 * follow the empty feed's link to the photo wall. The last test loads the game web page and closes
 * it through an address ending the game.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import static com.zallarix.lingai.module.circle.Ui.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.circle.activity.GameMarkActivity;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.find.activity.PhotoWallActivity;
import com.zallarix.lingai.module.find.activity.RankBoardActivity;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** The circle tab with no trends on the server: the ad banner (an app's ad downloads the app), the empty feed's photo wall link; the game page. */
@RunWith(RobolectricTestRunner.class)
public class CircleAdvertisementAdapterTest {

    /**
     * Kept from Servers.start so tests can read the api server's port and the uid behind a phone
     * number.
     */
    static StandIns servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = Servers.start();
    }

    static HomeActivity home() throws Exception {
        Servers.login(Servers.TEL1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Takes off a screen home starts by itself, so Ui.next after a banner tap returns only
        // what the tap started.
        Ui.next();
        return home;
    }

    /** the circle tab's ad banner, once its pages are made */
    static ViewPager banner(HomeActivity home) throws InterruptedException {
        ListView list = (ListView) home.findViewById(R.id.listview);
        ViewPager[] pager = {null};
        assertTrue(await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only a ViewPager that is a direct child of the list and is shown counts. If
                // several match, the last one wins.
                if (list.getChildAt(i) instanceof ViewPager && list.getChildAt(i).isShown()) pager[0] = (ViewPager) list.getChildAt(i);
            }
            // The pages are made after the adapter is set, so the wait also needs at least one
            // child page.
            return pager[0] != null && pager[0].getChildCount() > 0;
        }));
        return pager[0];
    }

    /** turns the banner to this page and taps it */
    static void tap(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        // setCurrentItem without smooth scrolling puts the page in place at once, so the view
        // tagged with its index can be found and clicked.
        pager.findViewWithTag(page).performClick();
    }

    @Test
    public void theBannerShowsTheServersAdsAndATapOpensTheirScreen() throws Exception {
        ViewPager pager = banner(home());
        // three ads, each end padded with the other end's copy so that the pager wraps around
        assertEquals(5, pager.getAdapter().getCount());
        List<String> opened = new ArrayList<>();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            tap(pager, page);
            // (an app's ad asks first, see below)
            Intent next = Ui.next();
            // Taps that start nothing, such as the app ad that only asks, add no name. The copied
            // end pages add names a second time, which contains tolerates.
            if (next != null) opened.add(next.getComponent().getClassName());
        }
        assertTrue(opened.contains(PhotoWallActivity.class.getName()));
        assertTrue(opened.contains(RankBoardActivity.class.getName()));
        // A banner tap stores "clicked" under the user's uid followed by hotsign. The uid is read
        // back from the server for the same phone number.
        assertEquals("clicked", AccountPrefs.getStoredValue(servers.api.uid(Servers.TEL1) + "hotsign"));
    }

    @Test
    public void anAppsAdAsksThenDownloadsTheAppAndOpensItsInstall() throws Exception {
        ViewPager pager = banner(home());
        Dialog ask = null;
        // Stops at the first page whose tap shows the download question. Screens other pages start
        // are drained by the Ui.next loop below.
        for (int page = 0; page < pager.getAdapter().getCount() && ask == null; page++) {
            tap(pager, page);
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing() && Ui.shown(shown.getWindow().getDecorView()).contains("您确定下载领爱游戏吗?")) ask = shown;
        }
        assertNotNull(ask);
        ask.findViewById(R.id.button2).performClick();
        // the install screen once the download is in (the day's sign-in notice, or an ad's screen, may start before it)
        Intent[] install = {null};
        assertTrue(await(() -> {
            // Takes started intents one by one until an ACTION_VIEW shows up, skipping others such
            // as the sign-in screen.
            for (Intent i; (i = Ui.next()) != null; ) if (Intent.ACTION_VIEW.equals(i.getAction())) return (install[0] = i) != null;
            return false;
        }));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (InputStream served = StandIns.class.getResourceAsStream("downloads/lingai-game.apk")) {
            // The file the install intent points at must equal, byte for byte, the apk the server
            // serves.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        }
    }

    @Test
    public void anEmptyFeedLinksToThePhotoWall() throws Exception {
        HomeActivity home = home();
        ListView list = (ListView) home.findViewById(R.id.listview);
        TextView[] empty = {null};
        assertTrue(await(() -> (empty[0] = (TextView) list.findViewById(R.id.tv_empty)) != null && empty[0].isShown()));
        // The empty text carries a ClickableSpan. Its range must cover exactly the 查看照片墙用户 words,
        // and calling its onClick must start the photo wall.
        ClickableSpan[] link = ((Spanned) empty[0].getText()).getSpans(0, empty[0].length(), ClickableSpan.class);
        assertEquals("查看照片墙用户", empty[0].getText().subSequence(((Spanned) empty[0].getText()).getSpanStart(link[0]),
                ((Spanned) empty[0].getText()).getSpanEnd(link[0])).toString());
        link[0].onClick(empty[0]);
        assertEquals(PhotoWallActivity.class.getName(), Ui.next().getComponent().getClassName());
    }

    @Test
    public void theGamePageLoadsTheServersGameForTheUserAndClosesOnItsEndAddress() throws Exception {
        int uid = Servers.login(Servers.TEL1).getId();
        RegLoginTaskLauncher.startBootstrapTask();
        // The test waits until getPush returns an object before building the game page.
        assertTrue(await(() -> LingAiApplication.getInstance2().getPush() != null));
        GameMarkActivity game = Robolectric.buildActivity(GameMarkActivity.class).setup().get();
        WebView web = (WebView) game.findViewById(R.id.webview);
        // The loaded address must use the local api server's port and end with the path, x=1 and
        // the logged-in uid.
        assertEquals(servers.api.getPort(), android.net.Uri.parse(shadowOf(web).getLastLoadedUrl()).getPort());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/game?x=1&uid=" + uid));
        assertTrue(Ui.shown(game).contains("游戏"));
        // The client's override is called directly with an address carrying end=, and the page
        // must finish on it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/web/game?end=207");
        assertTrue(game.isFinishing());
    }
}
