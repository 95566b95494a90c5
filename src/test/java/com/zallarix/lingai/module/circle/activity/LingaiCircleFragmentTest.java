package com.zallarix.lingai.module.circle.activity;

import static com.zallarix.lingai.module.circle.Ui.await;
import static com.zallarix.lingai.module.circle.Ui.shown;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle tab: the feed, its refresh, older pages and filter. */
@RunWith(RobolectricTestRunner.class)
public class LingaiCircleFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** the logged-in user publishes a photo trend (the app's own request) */
    static void publishPhoto(String text) throws Exception {
        Ui.Result result = new Ui.Result();
        CircleApi.publishTrends(TrendsModel.TYPE_TRENDS_PHOTO, 0, null, null, new String[] {Ui.photo("p")},
                new String[1], text, null, null, 0, 0, 0, result);
        assertTrue(await(result::done));
    }

    static LingaiCircleFragment circle(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LingaiCircleFragment) return (LingaiCircleFragment) f;
        }
        throw new AssertionError("no circle tab");
    }

    @Test
    public void theCircleTabShowsTheTrendsOnTheServer() throws Exception {
        Servers.login(Ui.TEL3);
        publishPhoto("");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LingaiCircleFragment circle = circle(home);
        assertTrue(await(() -> circle.adapter.getItems().size() == 1));
        assertTrue(shown(circle.listView).contains("阿哲"));
    }
}
