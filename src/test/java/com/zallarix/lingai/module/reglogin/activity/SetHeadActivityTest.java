/*
 * Checks the avatar step that follows a new profile: a picture is picked in the album, cropped,
 * and uploaded as the avatar, and a no-account user also gets a recovery picture saved on the
 * phone. `newUser` builds a fresh logged-in user and opens the screen. `pickAndCrop` drives the
 * album and crop screens by hand and hands their results back in order. `avatarOnServer` downloads
 * whatever photo the server now holds, so the uploaded bytes can be compared with the cropped
 * file.
 */
package com.zallarix.lingai.module.reglogin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.PhotoCutActivity;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;
import com.zallarix.lingai.module.reglogin.request.DirectLoginRequest;
import com.zallarix.lingai.module.reglogin.request.ProfileSubmitRequest;
import com.zallarix.lingai.storage.FileStorage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The avatar step after the profile: a picture from the album, cropped, then the recovery picture (276) and the upload (5). */
@RunWith(RobolectricTestRunner.class)
public class SetHeadActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    static SetHeadActivity newUser(boolean noAccount) throws Exception {
        // Every call starts on a new phone with a new account, so the two users in one test don't
        // share state.
        Jobs.newPhone();
        // A device identifier is needed before the direct login request is run.
        DeviceIdentifier.obtainIdentifier(RuntimeEnvironment.getApplication());
        new DirectLoginRequest().run();
        new ProfileSubmitRequest(null, "小雨", 1, 165, 631152000L, 2, "天津").run();
        // as BaseInfoActivity starts it once the profile is saved
        return Jobs.open(SetHeadActivity.class, new Intent().putExtra("isNoAccount", noAccount));
    }

    /** the album's menu item, a picture picked there and cropped: returns the cropped file */
    static String pickAndCrop(SetHeadActivity screen) throws Exception {
        // Tapping the avatar area opens a dialog, and its first button is the album entry.
        screen.findViewById(R.id.head_image_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
        // This takes the album intent off the queue of activities started for a result, so the
        // next call returns the crop intent.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LocalImageBucketActivity.class.getName(), album.getComponent().getClassName());
        // Hands the album a one-picture selection under `selectedPaths`, which makes the screen go
        // on to start the crop.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectedPaths", new ArrayList<>(Arrays.asList(Jobs.photo("me")))));

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Robolectric doesn't run a started activity by itself, so the crop screen is built from
        // the intent the avatar screen sent.
        ActivityController<PhotoCutActivity> cut = Robolectric.buildActivity(PhotoCutActivity.class, crop).setup();
        cut.get().findViewById(R.id.photo_cut_use_button).performClick();
        assertTrue(Jobs.await(() -> cut.get().isFinishing()));
        Intent cropped = shadowOf(cut.get()).getResultIntent();
        // Passes the crop screen's own result code and intent back, just as the system would after
        // the crop screen finishes.
        shadowOf(screen).receiveResult(crop, shadowOf(cut.get()).getResultCode(), cropped);
        // The add icon is hidden once a cropped picture is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.add_head_icon).getVisibility());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The cropped file's path comes back under the extra `protraitPath`, spelled as the crop
        // screen writes it.
        return cropped.getStringExtra("protraitPath");
    }

    /** the avatar the server now shows for this user */
    static byte[] avatarOnServer() throws Exception {
        Jobs.Result user = new Jobs.Result();
        // Fetches the current account's user from the server into a result, then reads the stored
        // photo URL from it.
        RequestLauncher.fetchUserAndSave(LingAiApplication.getAccount().getId(), user);
        return new URL(((User) user.get()).getPhoto()).openStream().readAllBytes();
    }

    @Test
    public void aNoAccountUserSavesItsRecoveryPictureAndItsCroppedAvatarIsUploaded() throws Exception {
        SetHeadActivity screen = newUser(true);
        String cropped = pickAndCrop(screen);
        screen.findViewById(R.id.next_step).performClick();

        assertEquals("HomeActivity", Jobs.nextScreen());
        // The recovery picture is a PNG in the storage directory, named after the new account's
        // id.
        File recovery = new File(FileStorage.getStorageDir(), LingAiApplication.getAccount().getId() + ".png");
        assertTrue(recovery.length() > 0);
        assertEquals(LingAiApplication.getAccount().getId(), screen.recoverId);
        // The saved `photoPath` has the same shape as a recovery code: `HF` followed by eight
        // digits.
        assertTrue(screen.photoPath.matches("HF[0-9]{8}"));
        assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), avatarOnServer());
    }

    @Test
    public void withoutARecoveryPictureTheAvatarAloneIsUploaded() throws Exception {
        // With `isNoAccount` false, the recovery switch is hidden, no recovery picture is made,
        // and `recoverId` stays -1.
        SetHeadActivity account = newUser(false);
        assertEquals(View.GONE, account.findViewById(R.id.recover_picture_switch_layout).getVisibility());
        String cropped = pickAndCrop(account);
        account.findViewById(R.id.next_step).performClick();
        assertEquals("HomeActivity", Jobs.nextScreen());
        assertEquals(-1, account.recoverId);
        assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), avatarOnServer());

        SetHeadActivity switchedOff = newUser(true);
        // Turning the switch off before picking also leaves `recoverId` at -1, even for a
        // no-account user.
        switchedOff.findViewById(R.id.recover_picture_switch_image).performClick();
        pickAndCrop(switchedOff);
        switchedOff.findViewById(R.id.next_step).performClick();
        assertEquals("HomeActivity", Jobs.nextScreen());
        assertEquals(-1, switchedOff.recoverId);
    }

    @Test
    public void withoutAnAvatarNothingIsSent() throws Exception {
        SetHeadActivity screen = newUser(true);
        // With no avatar, the next step only shows a toast; the button stays enabled and no screen
        // is started.
        screen.findViewById(R.id.next_step).performClick();
        assertEquals("请设置您的头像", Jobs.toast());
        assertTrue(screen.findViewById(R.id.next_step).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
