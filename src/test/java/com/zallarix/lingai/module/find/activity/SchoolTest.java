/*
 * Tests the daily-question screen under Robolectric. The school helper starts the screen and waits
 * until both the answer list and today's question have loaded, and answer taps an option by its
 * one-based number. Each test logs in an account, opens screens as that account, and then checks
 * the score lines, the ten-second lock after a wrong answer, the refusal of a second answer, the
 * done tab, and the records screens. Any screen started after Servers.login acts as that account,
 * so an account switch must come before the screens it should affect.
 */
package com.zallarix.lingai.module.find.activity;

import static com.zallarix.lingai.module.find.FindJobs.answered;
import static com.zallarix.lingai.module.find.FindJobs.assertShows;
import static com.zallarix.lingai.module.find.FindJobs.opened;
import static com.zallarix.lingai.module.find.FindJobs.start;
import static com.zallarix.lingai.module.find.FindJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.find.model.SchoolCommonAnswerUserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** 领爱学堂: a question a day per tab, answered against the expert's answer, and the records of one's answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolTest {

    /**
     * Runs once before any test in the class, so every test here works against the same started
     * servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /**
     * Waits on both conditions because the options list and today's question data are filled
     * separately. An assert made after only one of them could read a half-loaded screen.
     */
    static SchoolActivity school() throws InterruptedException {
        SchoolActivity school = start(SchoolActivity.class, null);
        until(() -> school.answerAdapter.getCount() > 0 && school.todayData != null);
        return school;
    }

    /**
     * The option is one-based: answer(school, 3) clicks position 2 and id 2. A fresh row view from
     * the adapter is passed in, so the click does not depend on the list having laid out its
     * children.
     */
    static void answer(SchoolActivity school, int option) throws InterruptedException {
        ListView list = school.answerList;
        answered(() -> list.performItemClick(list.getAdapter().getView(option - 1, null, list), option - 1, option - 1));
    }

    @Test
    public void aRightAnswerScoresTenPointsAndTheNextQuestionFollows() throws Exception {
        Servers.login(Servers.TEL1);
        SchoolActivity school = school();
        assertShows(school, "第一次约会，谁来付账比较好？");
        assertShows(school, "看情况，真诚就好");
        answer(school, 3);
        assertShows(school, "回答正确");
        assertShows(school, "积分：+10   等级：新生");
        // The next button brings the following question, and the weekly total now holds the 10
        // earned above.
        school.findViewById(R.id.btn_next_ques).performClick();
        assertShows(school, "吵架以后，多久联系对方合适？");
        assertShows(school, "周积分 10");

        // leaving, the right answer goes to 微博 as one long picture; no 微博 client here, as its SDK says
        school.findViewById(R.id.iv_left_titlebar).performClick();
        // Two dialogs show in turn: the second button of the leaving dialog brings up the share
        // dialog, which is read again as the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sina_image).performClick();
        // the picture opens with its header: 领爱学堂 on the pink bar
        int top = BitmapFactory.decodeFile(new File(AppDirs.getPicCacheDir(), "schoollist.jpg").getPath()).getPixel(0, 0);
        // Any colour with red above 200 and green below 140 passes, so small rendering differences
        // do not fail the check.
        assertTrue(Color.red(top) > 200 && Color.green(top) < 140);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("微博客户端不支持 SDK 分享"));
    }

    @Test
    public void aWrongAnswerLosesFivePointsAndLocksTheRightAnswerForTenSecondsAndCannotBeRetried() throws Exception {
        Servers.login(Servers.TEL2);
        // Both screens load the question before either answers, so again still offers it after
        // school's answer is recorded.
        SchoolActivity school = school(), again = school();
        // Option 1 is wrong, because C is right, so this costs 5 points.
        answer(school, 1);
        assertShows(school, "积分：-5  等级：新生");
        // While locked, neither the right answer nor the way on is shown.
        assertEquals(View.GONE, school.trueAnswerText.getVisibility());
        assertEquals(View.GONE, school.nextQuestionButton.getVisibility());
        assertShows(school, "答案锁定（10''）");
        // Moves the main looper's clock 11 seconds, one past the lock, so the countdown's posted
        // steps run without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertShows(school, "解锁成功");
        assertShows(school, "正确答案: C  看情况，真诚就好");

        // Option 3 is the right answer, yet it is refused because this account has already
        // answered the question on the other screen.
        answer(again, 3);
        assertShows(again, "此题已经回答过了");
    }

    @Test
    public void myRecordsListMyAnswersAndADetailShowsWhoAnsweredTheSameAndADoneTabShowsItsLastQuestion() throws Exception {
        Servers.login(Servers.TEL2);
        // TEL2 answers the right tab's question first, so TEL1's detail later lists that account
        // as one who chose the same option.
        SchoolActivity done = school();
        done.findViewById(R.id.tv_right_tab).performClick();
        assertShows(done, "婚前最该一起谈清楚的是？");
        answer(done, 1);
        done.findViewById(R.id.btn_next_ques).performClick();
        // After the last question of the tab, the complete view replaces the question view.
        until(() -> done.completeView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, done.questionAnswerView.getVisibility());

        Servers.login(Servers.TEL1);
        SchoolActivity school = school();
        school.findViewById(R.id.tv_right_tab).performClick();
        assertShows(school, "婚前最该一起谈清楚的是？");
        // Option 1 here matches TEL2's choice above.
        answer(school, 1);
        school.findViewById(R.id.iv_right_titlebar).performClick();
        SchoolMyAnsweredActivity records = opened(SchoolMyAnsweredActivity.class);
        assertShows(records, "婚前最该一起谈清楚的是？");
        // Clicks position 1 with no row view, so the records list must open the detail from the
        // position alone.
        records.listView.performItemClick(null, 1, 1);
        SchoolMyAnsweredDetailAvtivity detail = opened(SchoolMyAnsweredDetailAvtivity.class);
        assertShows(detail, "专家建议：A  财务安排");
        GridView users = (GridView) detail.findViewById(R.id.user_list);
        // The grid of users fills after the detail text, so the test waits until the grid holds
        // exactly one user.
        until(() -> users.getAdapter().getCount() == 1);
        assertEquals("远山", ((SchoolCommonAnswerUserModel) users.getAdapter().getItem(0)).user.getName());
    }
}
