/*
 * Tests the member service, coin recharge and SVIP screens against the test servers and the
 * PayTask result set by the test. The member test reads the starting coins and privileges, signs
 * in once for a 5-coin gain, and reopens the screen to see the signed-in state kept. The recharge
 * test buys with no paid order and expects no credit. It then sets a success result, has the
 * server pay the next order, and expects both the recharge screen and the still-open member screen
 * to show 60 coins. The SVIP test lists two packages and checks that an unpaid order leaves the
 * deadline hidden.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.row;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.text;
import static com.zallarix.lingai.module.space.SpaceTesting.tip;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** VIP and member service (MemberServeActivity, SvipMoreActivity) and coin recharge (RechargeCoinActivity), paid through the Alipay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    static MemberServeActivity memberService() throws Exception {
        MemberServeActivity member = open(MemberServeActivity.class);
        // Both the coin count and the sign-in tip come from requests, so the helper waits until
        // each has text before returning.
        assertTrue(until(() -> text(member, R.id.gold_count).length() > 0 && text(member, R.id.tv_sigin_tips).length() > 0));
        return member;
    }

    @Test
    public void theMemberServiceShowsCoinsAndPrivilegesAndSignsInOncePerDay() throws Exception {
        Servers.login(Servers.TEL1);
        MemberServeActivity member = memberService();
        assertEquals("0个", text(member, R.id.gold_count));
        assertEquals("可享受3项特权！", text(member, R.id.tv_privilege));
        assertEquals(View.GONE, member.findViewById(R.id.deadline_layout).getVisibility());
        assertEquals("今日签到", text(member, R.id.tv_sigin_tips));
        member.findViewById(R.id.iv_signin).performClick();
        // Signing in takes the balance from 0 to 5 coins.
        assertTrue(until(() -> text(member, R.id.gold_count).equals("5个")));
        assertEquals("签到成功获得5金币", text(member, R.id.tv_sigin_tips));
        // A fresh screen still shows the signed-in text, so a second sign-in the same day is not
        // offered.
        assertTrue(text(memberService(), R.id.tv_sigin_tips).startsWith("签到成功"));
    }

    @Test
    public void coinsAreCreditedOnlyForAPaidOrderAndTheScreensLoadTheNewBalance() throws Exception {
        Servers.login(Servers.TEL2);
        MemberServeActivity member = memberService();
        member.findViewById(R.id.obtain_gold_layout).performClick();
        RechargeCoinActivity recharge = open(RechargeCoinActivity.class, started());
        assertTrue(until(() -> text(recharge, R.id.rest_coin_text).equals("金币余额：0")));
        ListView coins = (ListView) recharge.findViewById(R.id.coin_list);
        View sixty = row(coins, 0);
        assertEquals("60金币", text(sixty, R.id.coin_count));
        // Row 0 is the 60-coin package priced at 6.
        assertEquals("6元", text(sixty, R.id.btn_buy_coin));

        sixty.findViewById(R.id.btn_buy_coin).performClick();
        // With no result set on PayTask, the payment is not completed and the balance stays at 0.
        assertTrue(until(() -> "支付未完成".equals(tip(recharge))));
        assertEquals("金币余额：0", text(recharge, R.id.rest_coin_text));

        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        // The PayTask result and the server's paid order are both set before the second purchase,
        // and then the second purchase is made.
        Servers.start().api.payNextOrder(Servers.TEL2);
        sixty.findViewById(R.id.btn_buy_coin).performClick();
        assertTrue(until(() -> "充值成功".equals(tip(recharge))));
        assertTrue(until(() -> text(recharge, R.id.rest_coin_text).equals("金币余额：60")));
        // The member screen opened earlier, not reopened, must also come to show the new balance
        // of 60.
        assertTrue(until(() -> text(member, R.id.gold_count).equals("60个")));
    }

    @Test
    public void theSvipPackagesAreListedAndAnUnpaidOrderLeavesTheMembershipAsItWas() throws Exception {
        Servers.login(Servers.TEL1);
        MemberServeActivity member = memberService();
        member.findViewById(R.id.dredge_svip).performClick();
        SvipMoreActivity more = open(SvipMoreActivity.class, started());
        ListView prices = (ListView) more.findViewById(R.id.price_list);
        // Waiting is needed because the adapter exists before the two packages arrive from the
        // server.
        assertTrue(until(() -> prices.getAdapter().getCount() == 2));
        View month = row(prices, 0);
        assertEquals("1个月SVIP", text(month, R.id.coin_count));
        month.findViewById(R.id.btn_buy_coin).performClick();
        assertTrue(until(() -> "支付未完成".equals(tip(more))));
        // A fresh member screen still hides the deadline, so the unpaid SVIP order did not change
        // the membership.
        assertEquals(View.GONE, memberService().findViewById(R.id.deadline_layout).getVisibility());
    }
}
