/*
 * Tests love Q&amp;A in WhisperActivity. open() opens the chat and waits for the peer's first
 * text. In the first test the account picks two questions and sends them. The questionnaire is
 * fetched on the peer's side through the type-105 mail and answered with updateQA, and the answer
 * message is then opened in LoveQaAnswerActivity. In the second test the peer adds a questionnaire
 * with addQA, and the account answers it in LoveQaReplyActivity; the stored answers are then
 * checked. all() and highlighted() read rows through adapters, so rows out of sight still count.
 */
package com.zallarix.lingai.module.session.chat.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.next;
import static com.zallarix.lingai.module.session.Peer.press;
import static com.zallarix.lingai.module.session.Peer.shown;
import static com.zallarix.lingai.module.session.chat.activity.WhisperActivityTest.last;
import static com.zallarix.lingai.module.session.chat.activity.WhisperActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.module.session.activity.LoveQAActivity;
import com.zallarix.lingai.module.session.activity.LoveQaAnswerActivity;
import com.zallarix.lingai.module.session.activity.LoveQaReplyActivity;
import com.zallarix.lingai.module.session.chat.message.QaAnswerMessage;
import com.zallarix.lingai.module.session.chat.message.QaQuestionMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Love Q&amp;A in a chat: questions picked and sent, the partner's answers read back; a questionnaire received and answered. */
@RunWith(RobolectricTestRunner.class)
public class LoveQaTest {

    /**
     * Set afresh by open() before every test.
     */
    Peer she;
    Account me;
    WhisperActivity chat;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** 远山 opens the chat with 晴天, who is on the chat socket too */
    @Before
    public void open() throws Exception {
        StandIns servers = Servers.start();
        she = new Peer(Servers.TEL1);
        me = Servers.login(Servers.TEL2);
        assertTrue(await(() -> servers.chat.online(me.getId())));
        chat = Robolectric.buildActivity(WhisperActivity.class,
                she.chatIntent("晴天", 1)).setup().get();
        // The peer's text gives the chat a last message before the tests begin.
        she.say(me.getId(), "来做个问卷吧");
        assertTrue(await(() -> last(chat) != null));
    }

    @After
    public void close() throws Exception {
        Peer.hangUp();
    }

    /** the texts of all a list's rows, as its adapter makes them (scrolled out of sight or not) */
    static String all(ListView list) {
        StringBuilder texts = new StringBuilder();
        // getView with a null convertView builds a fresh row for every position; a list without an
        // adapter gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.append(shown(list.getAdapter().getView(i, null, list)));
        }
        return texts.toString();
    }

    /** the texts shown in the answer screen's colour for a chosen answer */
    static void highlighted(View view, StringBuilder texts) {
        // Color.parseColor returns the colour with full alpha, so only text in exactly that opaque
        // colour matches.
        if (view instanceof TextView && ((TextView) view).getCurrentTextColor() == Color.parseColor("#576b95")) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        // Walks the whole view tree depth first, so highlighted texts are collected in layout
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            highlighted(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** a tap on the row view of the chat's newest message */
    void tapLast() {
        // Taps the body view of the row the chat shows for its newest message, which opens that
        // message's screen.
        WhisperActivityTest.row(chat, last(chat)).getBodyView().performClick();
    }

    /** the newest questionnaire 晴天 holds: its id from the type-105 message, then the questionnaire */
    JSONObject questionnaire() throws Exception {
        JSONArray mails = she.post(278, "flag", 1, "time", System.currentTimeMillis() / 1000 + 60).getJSONArray("msg");
        // The first type-105 entry is taken; its extend field is the questionnaire id that listQA
        // is asked for.
        for (int i = 0; i < mails.length(); i++) {
            if (mails.getJSONObject(i).getInt("type") == 105) {
                return she.post(400, "node", "hunlianqa/listQA", "qaid", mails.getJSONObject(i).getString("extend")).getJSONObject("msg");
            }
        }
        // Null means no questionnaire has arrived yet, which the caller awaits.
        return null;
    }

    @Test
    public void pickedQuestionsGoToThePartnerAndHerAnswersComeBack() throws Exception {
        // menu(chat, 4) must lead to LoveQAActivity, as the next line requires.
        menu(chat, 4);
        LoveQAActivity qa = next(chat, LoveQAActivity.class).get();
        ListView questions = qa.findViewById(R.id.listview);
        assertTrue(await(() -> all(questions).contains("约会时你更喜欢？\n")));
        qa.findViewById(R.id.tv_right_titlebar).performClick();
        // Sending with nothing picked shows a prompt first; 确定 closes it.
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择要发送的问题"));
        press("确定");
        for (int i = 0; i < questions.getAdapter().getCount(); i++) {
            View row = questions.getAdapter().getView(i, null, questions);
            if (shown(row).contains("约会时你更喜欢？") || shown(row).contains("吵架以后谁先道歉？")) {
                // The send below carries exactly these two questions, which shows these clicks
                // reach the screen's selection.
                row.findViewById(R.id.check_image).performClick();
            }
        }
        qa.findViewById(R.id.tv_right_titlebar).performClick();
        // A send with questions picked finishes the picking screen at once.
        assertTrue(qa.isFinishing());
        assertTrue(await(() -> FreeSmsTest.notified("发送恋爱问卷成功")));
        // The questionnaire is polled, with its checked exception rethrown unchecked inside the
        // lambda.
        assertTrue(await(() -> {
            try {
                return questionnaire() != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        JSONObject sent = questionnaire();
        assertEquals(2, sent.getJSONArray("volume").length());

        // 晴天 answers the first with its second answer, the other with its third
        JSONArray volume = sent.getJSONArray("volume");
        for (int i = 0; i < volume.length(); i++) {
            // The question with _id q1 gets answer b and every other question gets c; the whole
            // volume is then posted back with its _id.
            boolean first = "q1".equals(volume.getJSONObject(i).getJSONObject("question").getString("_id"));
            volume.getJSONObject(i).put("answer", first ? new JSONObject().put("aid", "b").put("atext", "逛公园")
                    : new JSONObject().put("aid", "c").put("atext", "看情况"));
        }
        she.post(400, "node", "hunlianqa/updateQA", "qa", new JSONObject().put("_id", sent.getString("_id")).put("volume", volume));
        // The peer's answers come back into the chat as a QaAnswerMessage.
        assertTrue(await(() -> last(chat) instanceof QaAnswerMessage));
        tapLast();
        LoveQaAnswerActivity answers = next(chat, LoveQaAnswerActivity.class).get();
        // each question's answers, then hers again under them, both standing out (the rows in the order sent)
        ListView shown = answers.findViewById(R.id.lv_qa);
        assertTrue(await(() -> all(shown).contains("他的婚恋观\n")));
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < shown.getAdapter().getCount(); i++) highlighted(shown.getAdapter().getView(i, null, shown), chosen);
        // Each chosen answer must show twice in the highlight colour; the regex accepts either
        // order of the two questions, e.g. q1 first gives 逛公园 twice, then 看情况 twice.
        assertTrue(chosen.toString(), chosen.toString().matches("逛公园\n逛公园\n看情况\n看情况\n|看情况\n看情况\n逛公园\n逛公园\n"));
    }

    @Test
    public void aReceivedQuestionnaireIsAnsweredOneQuestionAtATime() throws Exception {
        JSONArray volume = new JSONArray()
                .put(new JSONObject().put("question", new JSONObject().put("_id", "q1").put("title", "约会时你更喜欢？")
                        .put("answers", new JSONArray().put(new JSONObject().put("aid", "a").put("atext", "看电影"))
                                .put(new JSONObject().put("aid", "c").put("atext", "吃美食")))))
                .put(new JSONObject().put("question", new JSONObject().put("_id", "q3").put("title", "你心目中理想的周末是？")
                        .put("answers", new JSONArray().put(new JSONObject().put("aid", "b").put("atext", "出门旅行")))));
        // Question q1 has answers a and c and question q3 has only b, so positions 1 and 0 below
        // pick 吃美食 and 出门旅行.
        she.post(400, "node", "hunlianqa/addQA", "qa", new JSONObject().put("to", me.getId()).put("volume", volume));
        assertTrue(await(() -> last(chat) instanceof QaQuestionMessage));
        // The id is kept to read the stored answers from the server afterwards.
        String id = ((QaQuestionMessage) last(chat)).getQuestionId();
        tapLast();
        LoveQaReplyActivity reply = next(chat, LoveQaReplyActivity.class).get();
        assertTrue(await(() -> "约会时你更喜欢？".equals(((TextView) reply.findViewById(R.id.tv_qa_title)).getText().toString())));
        // The index label shows the current question over the total: 1 of 2.
        assertEquals("1/2", ((TextView) reply.findViewById(R.id.tv_qa_index)).getText().toString());
        // no answer chosen yet
        reply.findViewById(R.id.btn_qa_next).performClick();
        // Tapping next with no answer chosen shows a tv_msg message instead of moving on.
        assertTrue(await(() -> reply.findViewById(R.id.tv_msg) != null));
        ListView answers = reply.findViewById(R.id.lv_qa);
        // Position 1 picks the second answer of q1.
        answers.performItemClick(answers.getChildAt(1), 1, 1);
        reply.findViewById(R.id.btn_qa_next).performClick();
        assertEquals("2/2", ((TextView) reply.findViewById(R.id.tv_qa_index)).getText().toString());
        // Position 0 picks the only answer of q3.
        answers.performItemClick(answers.getChildAt(0), 0, 0);
        reply.findViewById(R.id.btn_qa_next).performClick();
        // picked and sent again before the answer comes back (as after a failed send): sent again
        answers.performItemClick(answers.getChildAt(0), 0, 0);
        reply.findViewById(R.id.btn_qa_next).performClick();

        assertTrue(await(() -> {
            try {
                JSONObject qa = she.post(400, "node", "hunlianqa/listQA", "qaid", id).optJSONObject("msg");
                // Status 1 on the stored questionnaire means it has been answered.
                return qa != null && qa.getInt("status") == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        JSONArray answered = she.post(400, "node", "hunlianqa/listQA", "qaid", id).getJSONObject("msg").getJSONArray("volume");
        // The first question's stored answer must be the one picked at position 1.
        assertEquals("吃美食", answered.getJSONObject(0).getJSONObject("answer").getString("atext"));
        assertEquals("出门旅行", answered.getJSONObject(1).getJSONObject("answer").getString("atext"));
        // After the answers are sent, the reply screen starts the answer screen.
        assertTrue(await(() -> shadowOf(reply).peekNextStartedActivity() != null));
        next(reply, LoveQaAnswerActivity.class);
    }
}
