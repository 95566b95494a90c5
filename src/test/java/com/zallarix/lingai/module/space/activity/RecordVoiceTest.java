package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.call;
import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.RecordVoiceModel;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The voice introduction (RecordVoiceActivity): a take is uploaded and the server's review note shown, and it is
 * deleted after confirming. The recorder itself needs the native speex codec (README, known limits): the test hands
 * its take on as the recorder does, through the screen's RecordListener.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordVoiceTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    static boolean shows(RecordVoiceActivity voice, String text) {
        for (Object model : voice.recordAdapter.getModels()) {
            if (text.equals(((RecordVoiceModel) model).body)) return true;
        }
        return false;
    }

    static UserAllInfoModel mySpace(Account me) throws Exception {
        return (UserAllInfoModel) call(l -> SpaceRequests.startFetchTimeline(null, me.getId(), 4, l));
    }

    @Test
    public void aTakeIsUploadedThenDeletedAfterConfirming() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVoiceActivity.class)
                .putExtra("audioCheck", -1).putExtra("vl", -1);
        RecordVoiceActivity voice = open(RecordVoiceActivity.class, intent);
        assertTrue(until(() -> voice.recordAdapter.getCount() == 6));

        voice.findViewById(R.id.iv_delete_voice).performClick();
        assertEquals("亲，你还没录制语音，赶紧录制一段语音吧！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_msg_text)).getText().toString());

        File take = File.createTempFile("take", ".spx");
        Files.write(take.toPath(), new byte[] {1, 2, 3, 4, 5});
        new RecordListener(voice).onFileReady(take, 7400);
        assertTrue(until(() -> shows(voice, "语音介绍已收到，审核通过后会显示在你的空间")));
        assertEquals(7, mySpace(me).audioVl);

        voice.findViewById(R.id.iv_delete_voice).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除语音介绍？", ((TextView) confirm.findViewById(R.id.tips_msg_text)).getText().toString());
        confirm.findViewById(R.id.button1).performClick();
        assertTrue(until(() -> shows(voice, "语音介绍已删除")));
        assertTrue(until(() -> {
            try {
                return mySpace(me).audio == null;
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
