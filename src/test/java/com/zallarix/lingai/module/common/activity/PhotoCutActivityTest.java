/*
 * Runs the avatar change end to end with real bitmap decoding (native graphics mode).
 * PhotoCutActivity crops a picture file and starts PreviewActivity with the cropped path.
 * Confirming the preview uploads it and posts AVATAR_SAVED on the event bus. The test then fetches
 * the user again and compares the bytes at the new photo URL with the cropped file.
 */
package com.zallarix.lingai.module.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

/**
 * Changing the avatar: the picture cropped (PhotoCutActivity), previewed and uploaded (PreviewActivity,
 * 5.aspx), with the native graphics the start command runs (its picture decoded from the file).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCutActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    /** what the space pages hear of a saved avatar */
    public static class AvatarListener {
        volatile String path;

        /**
         * EventBus delivers onEventMainThread on the main thread, which Jobs.await runs by idling
         * the main looper; other event codes are ignored.
         */
        public void onEventMainThread(AppEvent event) {
            if (event.getCode() == EventType.AVATAR_SAVED) path = ((Bundle) event.getData()).getString("protraitPath");
        }
    }

    @Test
    public void aCroppedPictureIsPreviewedThenUploadedAsTheAvatar() throws Exception {
        int me = Servers.login(Servers.TEL1).getId();
        // as the space pages start it with a picture from the album or the camera
        PhotoCutActivity cut = Jobs.open(PhotoCutActivity.class, new Intent().putExtra("protraitPath", Jobs.photo("me")));
        // Using the crop finishes the cut screen and starts the preview, passing the cropped
        // file's path under the same protraitPath key.
        cut.findViewById(R.id.photo_cut_use_button).performClick();
        Intent next = Jobs.next();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        String cropped = next.getStringExtra("protraitPath");
        assertTrue(new File(cropped).length() > 0);
        assertTrue(cut.isFinishing());

        // Registered before the preview is confirmed so the AVATAR_SAVED event is not missed, and
        // unregistered once seen so the bus does not keep it after the test.
        AvatarListener space = new AvatarListener();
        EventBus.getDefault().register(space);
        PreviewActivity preview = Jobs.open(PreviewActivity.class, next);
        preview.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(Jobs.await(() -> cropped.equals(space.path)));
        EventBus.getDefault().unregister(space);
        assertTrue(preview.isFinishing());

        Jobs.Result user = new Jobs.Result();
        RequestLauncher.fetchUserAndSave(me, user);
        byte[] avatar = new URL(((User) user.get()).getPhoto()).openStream().readAllBytes();
        // The server returns the uploaded avatar byte for byte, so the upload sent the cropped
        // file unchanged.
        assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), avatar);
    }
}
