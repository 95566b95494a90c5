/*
 * Covers star levels, ID card checks and the phone binding reached from my info; each test opens
 * my info through MyInfoActivityTest.myInfo for the logged-in account. Screens started for a
 * result are chained by hand: started() takes the intent just launched, open builds that activity
 * from it, and answer hands the child's result back to its parent. setStar returns its launch
 * intent through a one-slot array so the caller can answer it after checking the outcome.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.answer;
import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.picture;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.tip;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** Star level (SetStar, StarApply), ID card authentication and the phone binding, from my info. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    static int shownStars(MyInfoActivity info) {
        // The number of stars shown is the number of visible children in the star container.
        ViewGroup stars = (ViewGroup) info.findViewById(R.id.star_container_layout);
        int shown = 0;
        for (int i = 0; i < stars.getChildCount(); i++) if (stars.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        return shown;
    }

    /** my info's star row opens the star screen; the given star is picked and saved */
    static SetStarActivity setStar(MyInfoActivity info, int star, Intent[] request) throws Exception {
        info.findViewById(R.id.star_layout).performClick();
        // The launch intent is saved before the star screen opens, so the caller can later answer
        // it.
        request[0] = started();
        SetStarActivity set = open(SetStarActivity.class, request[0]);
        ((ListView) set.findViewById(R.id.lv)).performItemClick(null, star, star);
        set.findViewById(R.id.tv_right_titlebar).performClick();
        // a refusal is a dialog with its button (not the loading dialog shown meanwhile)
        until(() -> set.isFinishing()
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button) != null);
        // The wait's outcome is not asserted here; callers tell success (isFinishing) from refusal
        // (a dialog with a button).
        return set;
    }

    @Test
    public void aStarLevelIsSetAndShownOnMyInfo() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        MyInfoActivity info = MyInfoActivityTest.myInfo(me);
        // No stars show at first. The star count is checked again on a freshly opened my info,
        // which proves it was saved and not only shown.
        assertEquals(0, shownStars(info));
        Intent[] request = new Intent[1];
        SetStarActivity set = setStar(info, 3, request);
        assertTrue(set.isFinishing());
        // The star screen's result must reach my info before the stars change there.
        answer(info, request[0], set);
        assertEquals(3, shownStars(info));
        assertEquals(3, shownStars(MyInfoActivityTest.myInfo(me)));
    }

    @Test
    public void aHigherStarTakesAnApplicationThatStaysUnderReview() throws Exception {
        Account me = Servers.login(Servers.TEL2);
        MyInfoActivity info = MyInfoActivityTest.myInfo(me);
        SetStarActivity set = setStar(info, 5, new Intent[1]);
        Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal's button starts the application screen.
        refused.findViewById(R.id.button).performClick();
        StarApplyActivity apply = open(StarApplyActivity.class, started());
        apply.findViewById(R.id.tv_right_titlebar).performClick();
        // An empty form is refused with a tip; the text is filled in next, and each choice dialog
        // is confirmed with right_button.
        assertEquals("请填写完整的申请资料", tip(apply));
        ((EditText) apply.findViewById(R.id.edit_text)).setText("星联科技");
        for (int choice : new int[] {R.id.tv_type, R.id.tv_option}) {
            apply.findViewById(choice).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        }
        apply.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(until(apply::isFinishing));

        // The reset means the dialog found next comes from the second attempt.
        ShadowDialog.reset();
        SetStarActivity again = setStar(info, 5, new Intent[1]);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertEquals("你的星级申请正在审核中...", tip(again));
        // The application is still under review, so my info shows no stars.
        assertEquals(0, shownStars(MyInfoActivityTest.myInfo(me)));
    }

    @Test
    public void anIdCardIsCheckedAndSentWithBothPhotos() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        MyInfoActivity info = MyInfoActivityTest.myInfo(me);
        info.findViewById(R.id.iv_authenticate_Id).performClick();
        AuthenticateIdCardFirstActivity first = open(AuthenticateIdCardFirstActivity.class, started());
        // Each row holds a name, an ID number and the expected tip, and the rows follow the order
        // in which the checks fire: empty name, non-Chinese name, empty number, wrong length.
        String[][] wrong = {{"", "", "名字不能为空"}, {"Qing", "", "名字只能输入2-6个汉字"}, {"李晴", "", "身份证号码不能为空"},
                {"李晴", "1101051949", "身份证号码长度应该为15位或18位"}};
        for (String[] input : wrong) {
            ((EditText) first.findViewById(R.id.et_input_name)).setText(input[0]);
            ((EditText) first.findViewById(R.id.et_id_card)).setText(input[1]);
            first.findViewById(R.id.btn_next).performClick();
            assertEquals(input[2], tip(first));
        }
        ((EditText) first.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        first.findViewById(R.id.btn_next).performClick();
        AuthenticateIdCardSecondActivity second = open(AuthenticateIdCardSecondActivity.class, started());
        second.findViewById(R.id.btn_submit).performClick();
        // Submitting before any photo is refused with a tip about the front side first.
        assertEquals("请先上传身份证正面照", tip(second));
        // For each side, forth_button in the chooser starts the album, the album is answered with
        // one picture, and that starts the cut screen. The cut screen's result is answered back to
        // the second screen.
        for (int side : new int[] {R.id.iv_upload_id_card_first, R.id.iv_upload_id_card_second}) {
            second.findViewById(side).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.forth_button).performClick();
            Intent album = started();
            ArrayList<String> picked = new ArrayList<>(Collections.singletonList(picture()));
            shadowOf(second).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedPaths", picked));
            Intent cut = started();
            PictureCutActivity cutter = open(PictureCutActivity.class, cut);
            cutter.findViewById(R.id.photo_cut_use_button).performClick();
            assertTrue(until(cutter::isFinishing));
            answer(second, cut, cutter);
        }
        second.findViewById(R.id.btn_submit).performClick();
        assertTrue(until(second::isFinishing));
    }

    @Test
    public void theBoundPhoneOnlyTellsSoWhileAnUnverifiedIdOpensItsFlow() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        MyInfoActivity info = MyInfoActivityTest.myInfo(me);
        // A background on the bind icon marks my info as loaded.
        assertTrue(until(() -> info.findViewById(R.id.iv_bind_phone).getBackground() != null));
        // Takes any intent already started, so the null check below proves the tap started
        // nothing.
        started();
        info.findViewById(R.id.iv_bind_phone).performClick();
        assertEquals("您已绑定过手机", tip(info));
        assertNull(started());
        info.findViewById(R.id.iv_authenticate_Id).performClick();
        assertEquals(AuthenticateIdCardFirstActivity.class.getName(), started().getComponent().getClassName());
    }
}
