/*
 * Checks that the skin follows the logged-in account. login builds an Account from JSON, makes it
 * current and applies its settings; screens built afterwards take their colours from its skin. A
 * SKIN_CHANGED event on the default EventBus reaches HomeActivity, and the test then clicks a tab
 * and idles the main looper before reading the tab colours.
 */
package com.zallarix.lingai.view.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.StartApp;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.activity.WebActivity;
import com.zallarix.lingai.module.common.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** The skin: a girl's account wears pink, a boy's blue; a skin change recolours home's tabs. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    private static Account login(int sex) throws Exception {
        StartApp.host();
        // uid is 7 + sex, so sex 1 gives uid 8 and sex 0 gives uid 7: the two logins are different
        // accounts, each with its own stored skin.
        Account account = new Account("{\"uid\":" + (7 + sex) + ",\"photo\":\"\",\"nick\":\"晴天\",\"sex\":" + sex + ",\"token\":\"t7\"}");
        LingAiApplication.setAccount(account);
        LingAiApplication.applyAccountSettings(account);
        return account;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void theAccountsSkinColoursTheScreensAndAChangeRecoloursHome() throws Exception {
        login(1);
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), "帮助", "about:blank")).setup().get();
        // sex 1 gives a pink title bar.
        assertEquals(color(R.color.skin_pink), ((ColorDrawable) web.titleBar.getBackground()).getColor());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView circle = (TextView) home.findViewById(R.id.tab_circle).findViewById(R.id.tv_name);
        TextView space = (TextView) home.findViewById(R.id.tab_space).findViewById(R.id.tv_name);
        // The selected circle tab's label takes the skin colour, while the unselected tab stays
        // light gray.
        assertEquals(color(R.color.skin_pink), circle.getCurrentTextColor());
        assertEquals(color(R.color.light_gray), space.getCurrentTextColor());

        // Sends green as the new skin; the click selects space so that the newly selected tab
        // shows the colour, and idling runs the work posted to the main looper.
        EventBus.getDefault().post(new AppEvent(EventType.SKIN_CHANGED, Skin.GREEN));
        home.findViewById(R.id.tab_space).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color(R.color.skin_green), space.getCurrentTextColor());
        assertEquals(color(R.color.light_gray), circle.getCurrentTextColor());

        // sex 0, on a different uid, gives blue.
        login(0);
        web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), "帮助", "about:blank")).setup().get();
        assertEquals(color(R.color.skin_blue), ((ColorDrawable) web.titleBar.getBackground()).getColor());
    }
}
