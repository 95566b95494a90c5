/*
 * Drives the find tab's board screens in Robolectric against servers started once per class,
 * logging in as TEL1 or TEL2 before each screen opens. Tests act through clicks, result intents
 * and FindJobs waits, then check texts shown, intents opened, model fields and drawable resources.
 * shows tests a bitmap's size, and photoWall opens the wall and waits for its first page. icon and
 * choices read which drawables a page's like and unlike icons were made from, and choices runs
 * twice so the states must survive reopening the wall.
 */
package com.zallarix.lingai.module.find.activity;

import static com.zallarix.lingai.module.find.FindJobs.answered;
import static com.zallarix.lingai.module.find.FindJobs.assertShows;
import static com.zallarix.lingai.module.find.FindJobs.opened;
import static com.zallarix.lingai.module.find.FindJobs.shown;
import static com.zallarix.lingai.module.find.FindJobs.start;
import static com.zallarix.lingai.module.find.FindJobs.tap;
import static com.zallarix.lingai.module.find.FindJobs.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.AudioDevice;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.activity.PhotoCutActivity;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.find.model.VoiceWallModel;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The find tab's boards: rank boards, the show case and its applications, the voice wall (its voices played), the social circle, the photo wall (its photos shown). */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Test
    public void theRankBoardsShowTheBoardOfTheTabOpenedAndOfEachTabTapped() throws Exception {
        Servers.login(Servers.TEL1);
        // The "tab" extra picks which board shows first; each later tab tap is followed by an
        // assertShows wait, since the new board's texts arrive later.
        RankBoardActivity boards = start(RankBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankBoardActivity.class).putExtra("tab", 3));
        assertShows(boards, "积分 300");
        assertShows(boards, "学无止境");
        boards.findViewById(R.id.ll_praise_king).performClick();
        assertShows(boards, "赞 120");
        assertShows(boards, "谢谢大家的赞");
        boards.findViewById(R.id.ll_photo_king).performClick();
        assertShows(boards, "爱心 64");
    }

    @Test
    public void theShowCaseShowsTheOtherSexAndAnApplicationTakesTwoOfMyLabelsThenEditsThem() throws Exception {
        Servers.login(Servers.TEL1);
        ShowCaseActivity showCase = start(ShowCaseActivity.class, null);
        assertShows(showCase, "远山");
        assertShows(showCase, "靠谱");
        tap(showCase, "申请");
        ApplyShowActivity apply = opened(ApplyShowActivity.class);
        tap(apply, "爱旅行");
        // With only one label picked, the title bar's action asks for two instead of submitting;
        // picking 文艺 as well lets it submit and finish.
        apply.titleBar.rightText.performClick();
        assertShows(apply, "请选择适合您的两个标签");
        tap(apply, "文艺");
        apply.titleBar.rightText.performClick();
        assertShows(apply, "申请已提交");
        until(apply::isFinishing);

        tap(showCase, "申请");
        ApplyShowActivity edit = opened(ApplyShowActivity.class);
        assertShows(edit, "爱旅行");
        // Reopening shows the labels already submitted; tapping 文艺 again unpicks it, and the add
        // button turns the typed KTV into a picked label.
        tap(edit, "文艺");
        edit.etLabel.setText("KTV");
        edit.findViewById(R.id.apply_show_listview_head_add_button).performClick();
        edit.titleBar.rightText.performClick();
        until(edit::isFinishing);

        tap(showCase, "申请");
        ApplyShowActivity again = opened(ApplyShowActivity.class);
        assertShows(again, "KTV");
        // shown ends each text with a newline, so exactly these two labels must remain in the
        // label layout, in this order.
        assertEquals("爱旅行\nKTV\n", shown(again.findViewById(R.id.apply_show_lable_layout)));
    }

    @Test
    public void theVoiceWallShowsTheOtherSexsVoicesALikeCountsOnceAndOnePlays() throws Exception {
        Servers.login(Servers.TEL1);
        VoiceWallActivity wall = start(VoiceWallActivity.class, null);
        assertShows(wall, "远山");
        // Item 0 of boyAdapter is the voice shown first, starting with no likes.
        VoiceWallModel voice = (VoiceWallModel) wall.boyAdapter.getItem(0);
        assertEquals(0, voice.laudnum);
        wall.findViewById(R.id.voice_zan_view).performClick();
        // One tap must raise laudnum to 1 and set haslaud to 1, both read from the same model
        // object.
        until(() -> voice.laudnum == 1 && voice.haslaud == 1);
        wall.findViewById(R.id.user_name_text).performClick();
        Intent space = opened();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        // Tapping the name opens UserSpaceActivity for the voice's owner, passed as the userId
        // extra.
        assertEquals(voice.user.getId(), space.getIntExtra("userId", 0));

        // his voice plays: the speaker gets it decoded, as long as the wall says
        AudioDevice device = new AudioDevice();
        device.speaker(new File(AppDirs.getMediaDir(), "temp.wav"));
        wall.findViewById(R.id.iv_input_state).performClick();
        until(() -> device.played() != null);
        // A WAV file has a 44-byte header and this sound takes 16000 bytes a second. So 44 + 48000
        // bytes played give 3.0 s, which must lie within 0.05 of vl.
        assertEquals(voice.vl, (device.played().length - 44) / 16000.0, 0.05);
    }

    @Test
    public void theSocialCircleShowsWhoSharedTheirAccountsElsewhere() throws Exception {
        Servers.login(Servers.TEL1);
        SocialActivity social = start(SocialActivity.class, null);
        assertShows(social, "远山");
        // Only the first account icon is visible; the second is GONE.
        assertEquals(View.VISIBLE, social.findViewById(R.id.social_image1).getVisibility());
        assertEquals(View.GONE, social.findViewById(R.id.social_image2).getVisibility());
    }

    /** whether the image view shows a picture of this size (not a drawable of the app's own) */
    static boolean shows(View image, int width, int height) {
        // A null drawable or one that is not a BitmapDrawable yields false; both sides of the
        // bitmap must match.
        Drawable picture = ((ImageView) image).getDrawable();
        return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == width
                && ((BitmapDrawable) picture).getBitmap().getHeight() == height;
    }

    static PhotoWallActivity photoWall() throws InterruptedException {
        PhotoWallActivity wall = start(PhotoWallActivity.class, null);
        // Waits for the pager field as well as its first page, since either may be null right
        // after setup.
        until(() -> wall.pager != null && wall.pager.getViewForPosition(0) != null);
        return wall;
    }

    @Test
    public void thePhotoWallShowsAPhotoUploadedFromItFirstMovesOnWithEachLikeAndAfterTheLastOpensThePhotoBoard() throws Exception {
        // 远山 uploads a photo from the wall's menu: the phone's album, then the crop screen's result
        Servers.login(Servers.TEL2);
        PhotoWallActivity mine = photoWall();
        // The title bar's right icon opens a menu dialog whose forth_button starts the album
        // screen.
        mine.findViewById(R.id.iv_right_titlebar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.forth_button).performClick();
        Intent album = opened();
        String photo = Jobs.photo("wall");
        // The album's result carries the picked path list, after which the wall starts the crop
        // screen.
        shadowOf(mine).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPaths", new ArrayList<>(Collections.singletonList(photo))));
        Intent crop = opened();
        assertEquals(PhotoCutActivity.class.getName(), crop.getComponent().getClassName());
        // answered makes sure the requests started by the crop result, the upload among them, are
        // answered before TEL1 logs in.
        answered(() -> shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("protraitPath", photo)));

        Servers.login(Servers.TEL1);
        PhotoWallActivity wall = photoWall();
        // the photo lies whole on the screen (a title bar as high as the screen left the pager none)
        View first = wall.pager.getViewForPosition(0).findViewById(R.id.iv_photo);
        Rect shown = new Rect();
        until(() -> first.getGlobalVisibleRect(shown) && shown.height() == first.getHeight() && shown.height() > 0);
        // The upload comes first, ahead of the data file's other three photos: 4 in all.
        assertEquals(4, wall.photos.size());
        assertEquals("远山", ((TPhoto) wall.photos.get(0)).user.getNick());
        // the data file's photos after it: the first shows its picture
        until(() -> wall.pager.getViewForPosition(1) != null && shows(wall.pager.getViewForPosition(1).findViewById(R.id.iv_photo), 150, 150));
        // A like moves the pager to the next page; the dislike on page 2 opens RankBoardActivity
        // with tab 2 rather than moving on.
        wall.pager.getViewForPosition(0).findViewById(R.id.iv_like).performClick();
        until(() -> wall.pager.getCurrentItem() == 1);
        wall.pager.getViewForPosition(1).findViewById(R.id.iv_like).performClick();
        until(() -> wall.pager.getCurrentItem() == 2);
        wall.pager.getViewForPosition(2).findViewById(R.id.iv_unlike).performClick();
        Intent board = opened();
        assertEquals(RankBoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(2, board.getIntExtra("tab", 0));
        // back at them, the first shows its heart and the third its dislike taken, and so when the wall opens again
        choices(wall);
        // Finishing and reopening the wall makes choices read the states loaded anew, not those
        // left in the first wall's pages.
        wall.finish();
        choices(photoWall());
    }

    /** the picture an icon of the wall's page shows */
    static int icon(PhotoWallActivity wall, int page, int id) throws InterruptedException {
        // Moves to the page first so its view exists, then reads the resource id that the shadow
        // of its drawable records.
        wall.pager.setCurrentItem(page);
        until(() -> wall.pager.getViewForPosition(page) != null);
        return shadowOf(((ImageView) wall.pager.getViewForPosition(page).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void choices(PhotoWallActivity wall) throws InterruptedException {
        // Page 0 was liked and not disliked, and page 2 was disliked; page 1's icons are not
        // checked.
        assertEquals(R.drawable.icon_like_sel, icon(wall, 0, R.id.iv_like));
        assertEquals(R.drawable.photo_wall_dislike, icon(wall, 0, R.id.iv_unlike));
        assertEquals(R.drawable.icon_dislike_sel, icon(wall, 2, R.id.iv_unlike));
    }
}
