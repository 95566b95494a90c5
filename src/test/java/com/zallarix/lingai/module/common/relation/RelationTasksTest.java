/*
 * Checks relation changes made through RequestLauncher against the test servers, requiring three
 * views to agree: the bits RelationDao stores for the other user, that User object's relation
 * field, and the server's answer to post 232. user() fetches and saves the other user; set() runs
 * one request to completion and reads the stored bits back.
 */
package com.zallarix.lingai.module.common.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The relations set from a user's page (204.aspx): circle (type 14), star (13) and black list (0), each kept in
 * RelationDao's bits (2 black list, 0x10 star, 0x20 circle, 0x100 mutual) and on the user shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationTasksTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    /**
     * Resolves the phone's uid through the servers' api, fetches that user with fetchUserAndSave
     * and blocks on the Result until it is answered.
     */
    static User user(String tel) throws Exception {
        Jobs.Result user = new Jobs.Result();
        RequestLauncher.fetchUserAndSave(Servers.start().api.uid(tel), user);
        return (User) user.get();
    }

    /** sets a relation as a user's page does; returns the bits then kept for that user */
    static int set(User user, java.util.function.Consumer<Jobs.Result> request) throws Exception {
        Jobs.Result result = new Jobs.Result();
        request.accept(result);
        // Waits for the answer before reading the DAO, then requires that it carried no error.
        result.get();
        assertNull(result.error);
        return LingAiApplication.getInstance2().getDao().getRelationDao().getRelation(user.id);
    }

    @Test
    public void circlingSomeoneWhoCircledMeMakesUsMutual() throws Exception {
        Account other = Servers.login(Servers.TEL2);
        // TEL2 circles TEL1 first (type 14), so TEL1 circling back yields 0x20 circle plus 0x100
        // mutual, 0x120.
        Jobs.post(204, other.getToken(), "uid", "" + Servers.start().api.uid(Servers.TEL1), "type", "14");
        Servers.login(Servers.TEL1);
        User user = user(Servers.TEL2);
        assertEquals(0x120, set(user, r -> RequestLauncher.setCircleFollow(true, user, r)));
        assertEquals(0x120, user.relation);
        // 32 | 256 is the same 0x120, as the server reports it.
        assertEquals(32 | 256, Jobs.post(232, Servers.login(Servers.TEL1).getToken(), "uid", "" + user.id).getInt("msg"));
    }

    @Test
    public void theBlackListDropsCircleAndStarAndTheCircleDropsTheBlackList() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        User user = user("13800000003");
        // setBlocked(true) leaves 0x10; circling next adds 0x20 to it, 0x10 | 0x20 = 0x30.
        assertEquals(0x10, set(user, r -> RequestLauncher.setBlocked(true, user, r)));
        assertEquals(0x30, set(user, r -> RequestLauncher.setCircleFollow(true, user, r)));
        assertEquals(0x30, user.relation);
        // setFollow(true) leaves only 2, the black-list bit, clearing both 0x10 and 0x20 in the
        // DAO, on the User and on the server.
        assertEquals(2, set(user, r -> RequestLauncher.setFollow(true, user, r)));
        assertEquals(2, user.relation);
        assertEquals(2, Jobs.post(232, me.getToken(), "uid", "" + user.id).getInt("msg"));

        // Circling the black-listed user replaces 2 with 0x20 rather than adding to it.
        assertEquals(0x20, set(user, r -> RequestLauncher.setCircleFollow(true, user, r)));
        assertEquals(32, Jobs.post(232, me.getToken(), "uid", "" + user.id).getInt("msg"));
        // Each undo brings the bits back to 0, checked at the end on the User and the server as
        // well.
        assertEquals(0, set(user, r -> RequestLauncher.setCircleFollow(false, user, r)));
        assertEquals(2, set(user, r -> RequestLauncher.setFollow(true, user, r)));
        assertEquals(0, set(user, r -> RequestLauncher.setFollow(false, user, r)));
        assertEquals(0, user.relation);
        assertEquals(0, Jobs.post(232, me.getToken(), "uid", "" + user.id).getInt("msg"));
    }
}
