/*
 * Tests the album screens against the test servers. One test has the TEL1 user open their album
 * list, enter an album, and upload two pictures by feeding the picker's result straight into
 * onActivityResult. It then checks the album's cover, deletes a photo from the picture viewer, and
 * reopens the album to confirm the count the server keeps. The other test makes a setup request as
 * TEL2, opens an album from the space that UserSpaceActivityTest.yuanShan returns, and likes a
 * photo twice. Reopening the album then shows that only one like was stored.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.call;
import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.picture;
import static com.zallarix.lingai.module.space.SpaceTesting.row;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.text;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.common.activity.ComplexPictureActivity;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.space.model.AlbumModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Albums: my albums (UserAlbumActivity_New), an album's content (upload, delete), another user's album and a like. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class, before any test logs in.
        Servers.start();
    }

    static ComplexPictureActivity openPhoto(GridView grid, ListAdapter photos, int position) throws Exception {
        // The click goes to the image inside a freshly built row, because the row's listener, not
        // the grid's, opens the viewer.
        photos.getView(position, null, grid).findViewById(R.id.image).performClick();
        return open(ComplexPictureActivity.class, started());
    }

    @Test
    public void photosUploadedToAnAlbumShowInItAndTheirOwnerDeletesOne() throws Exception {
        Servers.login(Servers.TEL1);
        UserAlbumActivity_New albums = open(UserAlbumActivity_New.class);
        GridView grid = (GridView) albums.findViewById(R.id.gridview_user_ablum);
        assertTrue(until(() -> grid.getAdapter() != null));
        // Positions 1 and 2 are the two named albums checked here, so the item clicked below is
        // the first of them.
        assertEquals("个人照", text(row(grid, 1), R.id.tv_ablum_name));
        assertEquals("生活照", text(row(grid, 2), R.id.tv_ablum_name));
        // A null view is enough, since the grid's item listener is driven by position and id. Both
        // are 1 here.
        grid.performItemClick(null, 1, 1);
        AlbumContentActivity content = open(AlbumContentActivity.class, started());
        assertTrue(until(() -> content.adapter != null));
        // The album must start empty for the later count of 2 to mean exactly the two uploads.
        assertEquals(0, content.adapter.getCount());

        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture(), picture()));
        // Request code 1 with a "selectedPaths" string list is the result shape the content screen
        // reads from the picker. Two temp PNG paths make two uploads.
        content.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedPaths", picked));
        assertTrue(until(() -> content.adapter.getCount() == 2));
        // the album's cover is now one of its photos
        GridView covers = (GridView) open(UserAlbumActivity_New.class).findViewById(R.id.gridview_user_ablum);
        // A fresh list screen is opened so the cover comes from the server, not from the first
        // screen's stale adapter. Item 1 is the album that received the uploads.
        assertTrue(until(() -> covers.getAdapter() != null && ((AlbumModel) covers.getAdapter().getItem(1)).bgUri != null));

        ComplexPictureActivity photo = openPhoto(content.gridView, content.adapter, 0);
        photo.findViewById(R.id.btn_delete).performClick();
        // The delete click opens a confirmation dialog, and its button1 confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // The viewer's image list goes from 2 to 1 once the server has deleted the photo.
        assertTrue(until(() -> photo.imageList.size() == 1));
        // Reopening with the same intent reloads the album from the server, so a count of 1 shows
        // the deletion was stored.
        AlbumContentActivity again = open(AlbumContentActivity.class, content.getIntent());
        assertTrue(until(() -> again.adapter != null && again.adapter.getCount() == 1));
    }

    @Test
    public void anotherUserLikesAPhotoOnceFromItsOwnersAlbum() throws Exception {
        Servers.login(Servers.TEL2);
        String[] photos = {picture()};
        // This setup request runs as TEL2 and finishes before any screen opens, because call waits
        // for the network answer.
        call(l -> CircleApi.deleteImages(-1, photos, l));

        UserSpaceActivity space = UserSpaceActivityTest.yuanShan();
        space.findViewById(R.id.user_photo_relativelayout).performClick();
        UserAblumActivity album = open(UserAblumActivity.class, started());
        // the header with the person grid is in the screen once both fetches have set the adapter
        assertTrue(until(() -> album.findViewById(R.id.gridview_header) != null
                && ((GridView) album.findViewById(R.id.gridview_header)).getAdapter() != null
                && ((GridView) album.findViewById(R.id.gridview_header)).getAdapter().getCount() == 1));
        GridView person = (GridView) album.findViewById(R.id.gridview_header);
        ComplexPictureActivity photo = openPhoto(person, person.getAdapter(), 0);
        assertEquals("0", text(photo, R.id.text_good));
        photo.findViewById(R.id.btn_good).performClick();
        // The first like moves the count from 0 to 1.
        assertTrue(until(() -> text(photo, R.id.text_good).equals("1")));
        photo.findViewById(R.id.btn_good).performClick();
        // There is no wait here, so this only checks that the second click does not change the
        // count on screen. The reopened album below checks what the server stored.
        assertEquals("1", text(photo, R.id.text_good));
        UserAblumActivity again = open(UserAblumActivity.class, album.getIntent());
        assertTrue(until(() -> again.personPhotos != null));
        // lovenum of 1 after two clicks means the second like was not counted.
        assertEquals(1, ((TPhoto) again.personPhotos.get(0)).lovenum);
    }
}
