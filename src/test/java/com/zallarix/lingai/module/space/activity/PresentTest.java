/*
 * Tests presents sent from a user's space and received on the my-presents screen. shop opens the
 * present list from the space that UserSpaceActivityTest.yuanShan returns and waits for it to
 * load. send picks a present by name and completes the card dialog, either plain or with words
 * typed on its other face. The first test checks the catalogue order, sends with words, logs in as
 * TEL2 and reads the received present's sender, minute and card. Opening the present moves its
 * status from 0 to 1. The second test sends a present the coins cannot cover and expects the
 * recharge tip.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.row;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.text;
import static com.zallarix.lingai.module.space.SpaceTesting.tip;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.model.Present;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Presents: the shop (PresentListActivity) opened from a space, sending one with words, and the received ones (MyPresentActivity). */
@RunWith(RobolectricTestRunner.class)
public class PresentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** 晴天 opens the shop from 远山's space */
    static PresentListActivity shop() throws Exception {
        UserSpaceActivity space = UserSpaceActivityTest.yuanShan();
        space.findViewById(R.id.send_present).performClick();
        PresentListActivity shop = open(PresentListActivity.class, started());
        // isPresentLoaded marks the end of the present list's request, so the grid holds its items
        // when shop returns.
        assertTrue(until(() -> shop.isPresentLoaded));
        return shop;
    }

    /** sends the present named, with these words on its card (the card's other face), or none */
    static Dialog send(PresentListActivity shop, String name, String words) throws InterruptedException {
        GridView grid = (GridView) shop.findViewById(R.id.present_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The grid's item listener opens the card dialog, so the latest dialog below is that
            // card. A name that is not found leaves an older dialog as the latest.
            if (text(row(grid, i), R.id.present_name).equals(name)) grid.performItemClick(null, i, i);
        }
        Dialog card = ShadowDialog.getLatestDialog();
        if (words == null) {
            card.findViewById(R.id.send).performClick();
        } else {
            card.findViewById(R.id.send_with_word).performClick();
            // The card flips to its words face. The text field must be shown and the plain send
            // button hidden before typing.
            assertTrue(until(() -> card.findViewById(R.id.card_text).isShown() && !card.findViewById(R.id.send).isShown()));
            ((EditText) card.findViewById(R.id.card_text)).setText(words);
            card.findViewById(R.id.leave_word).performClick();
        }
        return card;
    }

    @Test
    public void aPresentSentFromASpaceReachesItsReceiverWhoShowsIt() throws Exception {
        PresentListActivity shop = shop();
        List<String> names = new ArrayList<>();
        GridView grid = (GridView) shop.findViewById(R.id.present_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(text(row(grid, i), R.id.present_name));
        assertEquals(java.util.Arrays.asList("一个拥抱", "领带", "钻戒"), names);
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The minute is taken before and after sending, so the check below accepts either one when
        // the send crosses a minute.
        String before = minute.format(new Date());
        Dialog card = send(shop, "一个拥抱", "生日快乐");
        // send_success becomes visible only after the server accepts the present.
        assertTrue(until(() -> card.findViewById(R.id.send_success).getVisibility() == View.VISIBLE));
        String after = minute.format(new Date());

        // The receiver's side is read as TEL2, and the present's id comes from this account.
        Account yuanShan = Servers.login(Servers.TEL2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPresentActivity.class).putExtra("userId", yuanShan.getId());
        MyPresentActivity mine = open(MyPresentActivity.class, intent);
        // hasData marks the received list's arrival, so row 0 exists.
        assertTrue(until(() -> mine.hasData));
        ListView list = (ListView) mine.findViewById(R.id.point_listview);
        View present = row(list, 0);
        assertEquals("一个拥抱", text(present, R.id.present_name));
        assertEquals("晴天", text(present, R.id.send_present_name));
        // the send time as the user reads it, to the minute (the send may cross one)
        String sent = text(present, R.id.send_present_time);
        assertTrue(sent, sent.equals(before) || sent.equals(after));
        // Status 0 is an unopened present. Opening it sets 1.
        assertEquals(0, ((Present) list.getAdapter().getItem(0)).status);
        present.findViewById(R.id.look_gift_btn).performClick();
        assertTrue(until(() -> ((Present) list.getAdapter().getItem(0)).status == 1));
        // The card's words are read from the dialog's decor view, since the dialog itself is not a
        // View.
        assertEquals("生日快乐", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.card_text));
        // A fresh space lists exactly this one present.
        assertEquals(1, UserSpaceActivityTest.yuanShan().userAllInfo.presents.size());
    }

    @Test
    public void aPresentCostingMoreThanTheCoinsLeftAsksForARecharge() throws Exception {
        PresentListActivity shop = shop();
        send(shop, "钻戒", null);
        // The tip is shown on the shop screen, not on the card dialog.
        assertTrue(until(() -> "金币不足，请先充值".equals(tip(shop))));
    }
}
