/*
 * Tests the daily fate flow. One account sets three questions, either on the settings screen or
 * sent as JSON. Another account opens its fate from the find entry and answers step by step
 * through answer, and the result leads either to a chat or to the unlock offers. Every question
 * setup here marks the first option as right, so option 1 is the right one throughout.
 * Servers.login decides which account acts next, so who sets and who answers follows the order of
 * logins.
 */
package com.zallarix.lingai.module.find.fate.activity;

import static com.zallarix.lingai.module.find.FindJobs.answered;
import static com.zallarix.lingai.module.find.FindJobs.assertShows;
import static com.zallarix.lingai.module.find.FindJobs.opened;
import static com.zallarix.lingai.module.find.FindJobs.start;
import static com.zallarix.lingai.module.find.FindJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.find.fate.task.FateTasks;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.stream.IntStream;

/** 今日缘分: one's three questions, a fate a day who answers them, the match, the unlocks (coins, the SVIP gift) and the records. */
@RunWith(RobolectricTestRunner.class)
public class FateTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /**
     * Each row holds the question, then its three options, in the order they are typed and shown.
     */
    static final String[][] QUESTIONS = {{"周末最想做什么？", "爬山", "看电影", "睡懒觉"},
            {"更喜欢哪种旅行？", "跟团", "自由行", "说走就走"}, {"理想的晚饭是？", "火锅", "家常菜", "西餐"}};

    /** fills the three questions on the settings screen, each with its first option as the right one, and saves them */
    static void setQuestions(QuestionSettingActivity settings) throws InterruptedException {
        // Per question: the question field, the three option fields, then the first option's
        // answer marker, which is clicked, not filled.
        int[][] ids = {{R.id.et_question_1, R.id.et_option_1_1, R.id.et_option_1_2, R.id.et_option_1_3, R.id.iv_answer_1_1},
                {R.id.et_question_2, R.id.et_option_2_1, R.id.et_option_2_2, R.id.et_option_2_3, R.id.iv_answer_2_1},
                {R.id.et_question_3, R.id.et_option_3_1, R.id.et_option_3_2, R.id.et_option_3_3, R.id.iv_answer_3_1}};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) ((EditText) settings.findViewById(ids[i][j])).setText(QUESTIONS[i][j]);
            settings.findViewById(ids[i][4]).performClick();
        }
        // Leaving with changes asks whether to save them; button2 confirms the save.
        settings.onBackPressed();
        assertShows(settings, "是否保存修改的问题？");
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // Waits until the screen is finishing, so the save is done before the test switches
        // accounts.
        until(settings::isFinishing);
    }

    /** today's fate of the account logged in, opened from the find tab's entry */
    static FateMatchActivity todayFate() throws InterruptedException {
        start(FindFateActivity.class, null);
        // Advances the main looper two seconds, so whatever the entry screen posts with a delay
        // runs before the match screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return opened(FateMatchActivity.class);
    }

    /** 开始答题, then what the screen shows in turn: each question alone, answered with these options, and the result */
    static void answer(FateMatchActivity fate, int... options) {
        // The five blocks in the order the screen shows them. Each step waits until exactly one
        // block, the current one, is shown.
        int[] path = {R.id.include_begin_answer, R.id.include_first_question, R.id.include_second_question,
                R.id.include_third_question, R.id.rl_answer_result};
        try {
            for (int step = 0; step < path.length; step++) {
                // A final copy of the step, for use in the lambda.
                int at = step;
                until(() -> IntStream.range(0, path.length).allMatch(j -> fate.findViewById(path[j]).isShown() == (j == at)));
                // The result block ends the walk. Its text depends on resultSuccess: the chat
                // prompt on a match, the failure line otherwise.
                if (step == 4) {
                    assertShows(fate, fate.resultSuccess ? "开始聊天" : "答对不到两题，匹配失败");
                    return;
                }
                assertShows(fate, step == 0 ? "开始答题" : step + ". " + QUESTIONS[step - 1][0]);
                // The third option's text is checked too, so all options are shown before one is
                // tapped.
                if (step > 0) assertShows(fate, QUESTIONS[step - 1][3]);
                // Option views use the ids 10 × step + option: the second question's option 2 is
                // id 22. Step 0 taps the begin button.
                View tap = fate.findViewById(step == 0 ? R.id.iv_begin_answer : 10 * step + options[step - 1]);
                // Each tap waits until its view is enabled.
                until(tap::isEnabled);
                tap.performClick();
            }
        } catch (InterruptedException e) {
            // The interrupt is rethrown as an AssertionError. answer declares no checked
            // exception, so it can be called inside the lambdas passed to answered.
            throw new AssertionError(e);
        }
    }

    @Test
    public void questionsISetAreTheOnesMyFateAnswersTwoRightAnswersMatchAndOpenTheChatAndIMSeeWhoAnswered() throws Exception {
        Servers.login(Servers.TEL2);
        start(FateGuideActivity.class, null).findViewById(R.id.guide_setting_btn).performClick();
        setQuestions(opened(QuestionSettingActivity.class));

        Servers.login(Servers.TEL1);
        FateMatchActivity fate = todayFate();
        // Against all-first-right questions, the answers 1, 2, 1 get the first and third right:
        // two of three, a match.
        answered(() -> answer(fate, 1, 2, 1));
        assertTrue(fate.resultSuccess);
        until(fate.beginTalkIcon::isEnabled);
        fate.beginTalkIcon.performClick();
        Intent chat = opened();
        assertEquals(WhisperActivity.class.getName(), chat.getComponent().getClassName());

        Servers.login(Servers.TEL2);
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.tab_more).performClick();
        // The find list may not exist yet when the tab opens, hence the null check. The first
        // entry's hot marker shows once someone has answered this account's questions.
        until(() -> {
            ListView entries = (ListView) home.findViewById(R.id.list);
            return entries != null && entries.getChildCount() > 0
                    && entries.getChildAt(0).findViewById(R.id.find_item_only_hot_imageview).getVisibility() == View.VISIBLE;
        });
        AnswerRecordActivity records = start(AnswerRecordActivity.class, null);
        assertShows(records, "TA回答了我的问题");
        assertShows(records, "晴天");
    }

    @Test
    public void aFateNotMatchedIsUnlockedForFiveGoldOrWithTheSvipGiftButNotWithoutThem() throws Exception {
        Servers.login(Servers.TEL2);
        // Before TEL1's questions are sent below, TEL2 has no fate today.
        FindFateActivity none = start(FindFateActivity.class, null);
        assertShows(none, "今天还没有遇到缘分，明天再来看看吧");

        Servers.login(Servers.TEL1);
        StringBuilder json = new StringBuilder("[");
        for (String[] q : QUESTIONS) {
            // The comma goes before every element after the first, because the builder then holds
            // more than "[". Each element is an object with options, topic and answer 1, the first
            // option.
            json.append(json.length() > 1 ? "," : "").append("{\"options\":[\"").append(q[1]).append("\",\"").append(q[2])
                    .append("\",\"").append(q[3]).append("\"],\"topic\":\"").append(q[0]).append("\",\"answer\":1}");
        }
        answered(() -> FateTasks.submitFateList(false, json + "]", null));

        Servers.login(Servers.TEL2);
        FateMatchActivity fate = todayFate();
        // All three answers miss the first option, so none are right and the match fails.
        answered(() -> answer(fate, 2, 2, 3));
        assertTrue(!fate.resultSuccess);
        assertShows(fate, "金币解锁");

        // the fate lost, as it opens again: only its unlocks show
        FateMatchActivity lost = todayFate();
        assertShows(lost, "SVIP解锁");
        for (int block : new int[] {R.id.include_begin_answer, R.id.include_first_question, R.id.rl_answer_result}) {
            assertTrue(!lost.findViewById(block).isShown());
        }
        lost.coinGiftIcon.performClick();
        // button2 confirms the gold unlock, which is refused for lack of gold.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertShows(lost, "金币不足");
        lost.svipGiftIcon.performClick();
        assertShows(lost, "开通SVIP后才能使用");
        // After both refusals the two unlock icons stay enabled, so they can be tried again.
        assertTrue(lost.coinGiftIcon.isEnabled() && lost.svipGiftIcon.isEnabled());

        // Signing in gives this account enough gold for the unlock that follows to succeed.
        answered(() -> CircleApi.signIn(1, null));
        lost.coinGiftIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertShows(opened(BuySuccessActivity.class), "晴天");

        // 阿哲, an SVIP member, unlocks the same questions' fate with the SVIP gift
        Servers.login(Ui.TEL3);
        FateMatchActivity svip = todayFate();
        // The same answers fail as above, and this time the SVIP gift unlocks the fate.
        answered(() -> answer(svip, 2, 2, 3));
        assertTrue(!svip.resultSuccess);
        svip.svipGiftIcon.performClick();
        assertShows(opened(BuySuccessActivity.class), "晴天");
    }

    @Test
    public void aQuestionBegunButIncompleteIsMarkedSoAndLeavingWithoutAllThreeAsksFirst() throws Exception {
        Servers.login(Servers.TEL1);
        QuestionSettingActivity settings = start(QuestionSettingActivity.class, null);
        int[] first = {R.id.et_question_1, R.id.et_option_1_1, R.id.et_option_1_2, R.id.et_option_1_3};
        for (int j = 0; j < 4; j++) ((EditText) settings.findViewById(first[j])).setText(QUESTIONS[0][j]);
        // The first question is complete, with option 2 marked as right.
        settings.findViewById(R.id.iv_answer_1_2).performClick();
        ((EditText) settings.findViewById(R.id.et_question_2)).setText(QUESTIONS[1][0]);
        settings.findViewById(R.id.iv_answer_2_1).performClick();
        // A complete question leaves its state at 1, a begun but incomplete one at 2.
        assertEquals(1, settings.firstState);
        assertEquals(2, settings.secondState);
        settings.onBackPressed();
        assertShows(settings, "问题还没设置完整，确定退出？");
        // button1 confirms leaving without all three questions set.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        until(settings::isFinishing);
    }
}
