/*
 * Opens 远山's space as 晴天 through yuanShan(), which logs in TEL1, passes TEL2's uid as userId, and
 * waits until userAllInfo has loaded. Each test starts there, taps the screen, answers the latest
 * dialog through dialogButton, and confirms the outcome on screen, by opening the space again, or
 * by asking the server as the other account. Opening the space again through yuanShan() also logs
 * in TEL1 again.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.call;
import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.settle;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.text;
import static com.zallarix.lingai.module.space.SpaceTesting.tip;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.activity.ReportActivity;
import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Another user's space (UserSpaceActivity): what it shows, the visit it leaves, circle, black list, report, voice. */
@RunWith(RobolectricTestRunner.class)
public class UserSpaceActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** 晴天 opens 远山's space, as a tap on a user does */
    static UserSpaceActivity yuanShan() throws Exception {
        Servers.login(Servers.TEL1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class)
                .putExtra("userId", Servers.start().api.uid(Servers.TEL2));
        UserSpaceActivity space = open(UserSpaceActivity.class, intent);
        assertTrue(until(() -> space.userAllInfo != null));
        return space;
    }

    static TextView dialogButton(int id) {
        // Only the most recent dialog is searched, so each button must be looked up after the
        // dialog that holds it has opened.
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void aSpaceShowsItsOwnerAndTheOwnerSeesTheVisit() throws Exception {
        UserSpaceActivity space = yuanShan();
        assertEquals("远山", text(space, R.id.nick_text));
        assertEquals("周末爬山，工作日写代码", text(space, R.id.introduce_text));
        assertEquals("北京北京", text(space, R.id.info_text));
        assertEquals("圈他", text(space, R.id.attention_text));
        // The voice area stays hidden here because this test uploads no voice.
        assertEquals(View.GONE, space.findViewById(R.id.voice_intro_layout).getVisibility());

        Servers.login(Servers.TEL2);
        // Asked as 远山, the visitor list starts with 晴天 because of the open above.
        ArrayList<?> visitors = (ArrayList<?>) call(l -> SpaceRequests.startToggle(null, 7, true, l));
        assertEquals("晴天", ((Contact) visitors.get(0)).getNick());
    }

    @Test
    public void theCircleButtonAddsAndRemovesAfterConfirming() throws Exception {
        UserSpaceActivity space = yuanShan();
        space.findViewById(R.id.attention_layout).performClick();
        assertTrue(until(() -> text(space, R.id.attention_text).equals("已圈")));
        // A second tap asks for confirmation, and button2 confirms the removal.
        space.findViewById(R.id.attention_layout).performClick();
        dialogButton(R.id.button2).performClick();
        assertTrue(until(() -> text(space, R.id.attention_text).equals("圈他")));
        // A fresh open reads the relation from the server, and the bit tested with 0x20 must be
        // clear there.
        assertEquals(0, yuanShan().user.relation & 0x20);
    }

    @Test
    public void theMenuBlackListsAfterConfirmingAndReportsWithAReason() throws Exception {
        UserSpaceActivity space = yuanShan();
        space.findViewById(R.id.iv_right_titlebar).performClick();
        assertEquals("拉黑", dialogButton(R.id.black_button).getText().toString());
        // The black-list button also asks for confirmation, which button2 gives.
        dialogButton(R.id.black_button).performClick();
        dialogButton(R.id.button2).performClick();
        assertTrue(until(() -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast())));
        // A fresh open must show the bit tested with 2 set.
        assertEquals(2, yuanShan().user.relation & 2);

        space.findViewById(R.id.iv_right_titlebar).performClick();
        // The report entry opens a reason dialog, and picking btn_02 starts ReportActivity.
        dialogButton(R.id.black_report_button).performClick();
        dialogButton(R.id.btn_02).performClick();
        assertEquals(ReportActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theVoiceIntroductionPlaysOnlyForAViewerWhoseProfileIsSixtyPercentComplete() throws Exception {
        Servers.login(Servers.TEL2);
        File voice = File.createTempFile("voice", ".spx");
        Files.write(voice.toPath(), new byte[] {1, 2, 3, 4});
        // 远山 uploads a four-byte voice with length 8, which the space then shows as 8".
        call(l -> SpaceRequests.uploadVoice(voice.getPath(), 8, l));

        UserSpaceActivity space = yuanShan();
        assertEquals("8\"", text(space, R.id.voice_length));
        // The first tap only shows a tip, because 晴天's profile is not complete enough yet.
        space.findViewById(R.id.view_voice_record).performClick();
        assertTrue(until(() -> "资料完整度达到60%以上才能收听语音介绍".equals(tip(space))));

        // Still logged in as 晴天 from yuanShan(), two profile fields are filled in, which is enough
        // for the next tap to play.
        call(l -> SpaceRequests.startPublish(null, "curstatus", "1", "education", "3", 1, l));
        // The reset means the dialog found next is the player and not an earlier dialog.
        ShadowDialog.reset();
        space.findViewById(R.id.view_voice_record).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog player = ShadowDialog.getLatestDialog();
        Button zan = (Button) player.findViewById(R.id.btn_zan);
        assertEquals("赞一个", zan.getText().toString());
        zan.performClick();
        assertEquals("已赞", zan.getText().toString());
        // Pending work is settled so the like has reached the server before the space is loaded
        // again.
        settle();
        assertEquals(1, yuanShan().userAllInfo.audioIslaud);
    }
}
