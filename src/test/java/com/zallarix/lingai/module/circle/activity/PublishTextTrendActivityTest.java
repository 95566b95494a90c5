/*
 * Drives the text and photo publish screens under Robolectric, with servers started once for the
 * class and a login at the start of every test. One test fills the text box, switches on 求赞
 * through its tip dialog, publishes, and waits for the screen to finish. It then reads the newest
 * trend back through CircleApi to check its content and qiu value. The other tests check the
 * messages for empty input, the two buttons of the cancel dialog, and what happens after a failed
 * photo upload: the screen stays open, shows the error and enables its publish button again.
 */
package com.zallarix.lingai.module.circle.activity;

import static com.zallarix.lingai.module.circle.Ui.await;
import static com.zallarix.lingai.module.circle.Ui.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsMood;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** 发布动态: a text trend (with 求赞), and the publish screens' checks, cancel and failure. */
@RunWith(RobolectricTestRunner.class)
public class PublishTextTrendActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the whole class, so every test uses the same servers. Each test logs in
        // for itself because JUnit does not fix the order of tests.
        Servers.start();
    }

    /** the newest trend on the server, through the app's own list request */
    static Object newest() throws Exception {
        Ui.Result list = new Ui.Result();
        // The current time is passed in seconds, the millisecond clock divided by 1000. The answer
        // arrives asynchronously in list, so it is awaited before body is read.
        CircleApi.loadTrendsList(false, 0, 0, 0, 0, 2, 20, System.currentTimeMillis() / 1000, list);
        assertTrue(await(list::done));
        // The body is cast to a raw ArrayList and its first element is taken. An empty list throws
        // here rather than returning null.
        return ((ArrayList) list.body).get(0);
    }

    @Test
    public void aTextTrendAskingForZansIsPublished() throws Exception {
        Servers.login(Ui.TEL3);
        PublishTextTrendActivity publish = Robolectric.buildActivity(PublishTextTrendActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.edit_content)).setText("今天的晚霞真好看");
        // Tapping btn_dec switches 求赞 on and first shows a tip dialog. Dismissing the tip leaves
        // 求赞 on, as the qiu value of 1 checked below shows.
        publish.findViewById(R.id.btn_dec).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开启求赞后"));
        ShadowDialog.getLatestDialog().dismiss();
        publish.findViewById(R.id.tv_right_titlebar).performClick();
        // The screen finishes only after the publish has been answered. Waiting for isFinishing is
        // what lets the list request below see the new trend.
        assertTrue(await(publish::isFinishing));
        TrendsMood trend = (TrendsMood) newest();
        assertEquals("今天的晚霞真好看", trend.content);
        // A qiu of 1 is how the server reports the 求赞 switched on above.
        assertEquals(1, trend.qiu);
    }

    @Test
    public void nothingToPublishIsSaidAndCancellingAsksFirst() throws Exception {
        Servers.login(Ui.TEL3);
        PublishTextTrendActivity text = Robolectric.buildActivity(PublishTextTrendActivity.class).setup().get();
        ((EditText) text.findViewById(R.id.edit_content)).setText("   ");
        text.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(shown(text).contains("请输入内容"));
        assertTrue(text.titleBar.rightButton.isEnabled());

        // Opened without a picPaths extra, the photo screen has no photos, so its publish tap
        // shows a message instead of sending.
        PublishPhotosTrendActivity photos = Robolectric.buildActivity(PublishPhotosTrendActivity.class).setup().get();
        photos.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(shown(photos).contains("请选择照片"));

        text.findViewById(R.id.tv_left_titlebar).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shown(ask.getWindow().getDecorView()).contains("是否取消发布?"));
        // button1 of the cancel dialog keeps the screen open. button2, tapped after the dialog is
        // opened again, finishes the screen.
        ask.findViewById(R.id.button1).performClick();
        assertFalse(text.isFinishing());
        text.findViewById(R.id.tv_left_titlebar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(text.isFinishing());
    }

    @Test
    public void aFailedPublishIsSaidAndCanBeSentAgain() throws Exception {
        Servers.login(Ui.TEL3);
        // The only picture path points at a file that does not exist, so the publish fails and the
        // screen shows its failure text.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), PublishPhotosTrendActivity.class)
                .putStringArrayListExtra("picPaths", new ArrayList<>(Arrays.asList("/nowhere/deleted.png")));
        PublishPhotosTrendActivity photos = Robolectric.buildActivity(PublishPhotosTrendActivity.class, gone).setup().get();
        photos.findViewById(R.id.tv_right_titlebar).performClick();
        // The button is disabled as soon as it is tapped, before any answer. It is enabled again
        // only after the failure, which is what lets the user send again.
        assertFalse(photos.titleBar.rightButton.isEnabled());
        assertTrue(await(() -> photos.titleBar.rightButton.isEnabled()));
        assertEquals("操作失败:网络错误，请检查网络", ((android.widget.TextView) photos.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(photos.isFinishing());
    }
}
