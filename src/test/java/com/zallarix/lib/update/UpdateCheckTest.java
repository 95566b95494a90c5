/*
 * Starts the loading screen three times against a release served by StandIns' API: the same
 * version, a newer optional one, and a forced one. After each start it inspects the dialog that
 * appears, or its absence. offer() resets Robolectric's dialog and started-activity records,
 * builds LoadingActivity, and waits for either a dialog or the start of the next screen. text()
 * reads a dialog's text view and returns null for a hidden one.
 */
package com.zallarix.lib.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.StartApp;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.module.reglogin.activity.LoadingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The update check at the start (/getappupdate with this version): a newer version is offered, a forced one cannot be put off. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** the dialog the start shows before it goes on (to the login screen), or null */
    private static Dialog offer() throws Exception {
        // Both resets are needed so that a dialog or activity left over from the previous offer()
        // cannot end the wait below.
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Either signal ends the wait. When the next screen starts without a dialog,
        // getLatestDialog stays null after the reset.
        CoreRun.await(() -> ShadowDialog.getLatestDialog() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // A view that is not VISIBLE yields null, so a hidden button reads as absent.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneCannotBePutOff() throws Exception {
        StandIns servers = Servers.start();
        // host() signs the package and hides the Wi-Fi MAC before the loading screen runs.
        StartApp.host();
        // A release whose appver is "1.0" must bring no dialog.
        servers.api.release(new JSONObject().put("appver", "1.0").put("title", "1.0").put("desc", "").put("url", ""));
        assertNull(offer());

        servers.api.release(new JSONObject().put("appver", "1.2").put("title", "领爱 1.2")
                .put("desc", "聊天更流畅").put("url", "http://127.0.0.1:1/lingai-1.2.apk"));
        Dialog dialog = offer();
        assertEquals("领爱 1.2", text(dialog, R.id.title_text));
        assertEquals("聊天更流畅", text(dialog, R.id.tips_msg_text));
        assertEquals("以后再说", text(dialog, R.id.button2));
        dialog.findViewById(R.id.button1).performClick();
        // Only the toast is checked after tapping button1.
        assertEquals("正在下载，请稍候", ShadowToast.getTextOfLatestToast());

        // With forcever set, the dialog's button1 reads "立即更新" and button2 is hidden, so the
        // update cannot be put off.
        servers.api.release(new JSONObject().put("forcever", "2.0").put("appver", "2.0").put("title", "领爱 2.0")
                .put("desc", "必须更新").put("url", "http://127.0.0.1:1/lingai-2.0.apk"));
        dialog = offer();
        assertEquals("立即更新", text(dialog, R.id.button1));
        assertNull(text(dialog, R.id.button2));
    }
}
