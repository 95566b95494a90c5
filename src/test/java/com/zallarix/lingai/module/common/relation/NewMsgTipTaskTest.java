/*
 * Checks that the new-message tip request stores, per user, how many interactions arrived since
 * the previous request. TEL1 posts a trend (post 233) and TEL2 acts on it (post 240). Two
 * fetchNewMsgTip calls must then store 1 and then 0 under "new_interaction_remind_tips". Servers
 * start once per class, and Jobs is closed after each test.
 */
package com.zallarix.lingai.module.common.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallarix.lingai.Servers;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.model.Session;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message tips HomeActivity asks for when it opens (RequestLauncher.fetchNewMsgTip(511), 289.aspx): the likes
 * and comments on my trends since I last asked, and the secretary's unread messages. (The home screen itself can't
 * stand here: its circle feed draws the trend, which TrendsAdapter's hidden colour does not let it; README.)
 */
@RunWith(RobolectricTestRunner.class)
public class NewMsgTipTaskTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    /**
     * Returns the session in the account's list whose user id is 10000, or null when none has it;
     * elements come back as Object and are cast.
     */
    static Session secretary(Account me) {
        for (Object session : me.getSessionList()) {
            if (((Session) session).getUserId() == 10000) return (Session) session;
        }
        return null;
    }

    @Test
    public void theTipsCountTheLikesOfMyTrendsSinceILastAsked() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        String trend = Jobs.post(233, me.getToken(), "s", "今天去爬山了").getString("msg");
        Jobs.post(240, Servers.login(Servers.TEL2).getToken(), "id", trend);
        // fetchNewMsgTip takes no account, so TEL1 logs in again after TEL2's login, and the count
        // is read under TEL1's id.
        me = Servers.login(Servers.TEL1);
        int uid = me.getId();

        RequestLauncher.fetchNewMsgTip(511, null);
        // The default of -1 tells a value not yet stored apart from a stored 0, so the wait can't
        // pass before the request has written anything.
        assertTrue(Jobs.await(() -> SharedPrefs.getUserInt(uid, "new_interaction_remind_tips", -1) == 1));
        // asked again: nothing new since
        RequestLauncher.fetchNewMsgTip(511, null);
        assertTrue(Jobs.await(() -> SharedPrefs.getUserInt(uid, "new_interaction_remind_tips", -1) == 0));
    }
}
