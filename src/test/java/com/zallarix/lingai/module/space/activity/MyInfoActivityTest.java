/*
 * Tests the my-info screen and its editors against the test servers. Rows on my info start editor
 * screens. The helpers type or pick there, submit, wait for the editor to finish, and hand its
 * result back with answer, as the system would. Each test then reads my info's texts, and reopens
 * it to see what the server kept. The last test opens the text editor directly with its extras and
 * checks that forbidden words, numbers out of range, over-long input and number-only nicks are
 * refused while the editor stays open.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.answer;
import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.text;
import static com.zallarix.lingai.module.space.SpaceTesting.tip;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.model.Account;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My info (MyInfoActivity) and its editors: the nick and other free texts, choices, the one-line introduction. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    static MyInfoActivity myInfo(Account me) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class).putExtra("uid", me.getId());
        MyInfoActivity info = open(MyInfoActivity.class, intent);
        // infoTexts[1] holds the nick, so non-empty text there means the user's info has arrived.
        assertTrue(until(() -> info.infoTexts[1].getText().length() > 0));
        return info;
    }

    /** taps a row, types into the text editor it opens and submits; the editor's result goes back to my info */
    static UserInfoCustomActivity edit(MyInfoActivity info, int row, String text) throws Exception {
        info.findViewById(row).performClick();
        Intent request = started();
        UserInfoCustomActivity editor = open(UserInfoCustomActivity.class, request);
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        editor.findViewById(R.id.tv_right_titlebar).performClick();
        // The result of until is ignored. When the editor refuses the text, it never finishes,
        // until runs its full ~30 s, and answer hands back whatever result is set.
        until(editor::isFinishing);
        answer(info, request, editor);
        return editor;
    }

    @Test
    public void aNewNickIsSavedAndShownOnMyInfo() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        MyInfoActivity info = myInfo(me);
        assertEquals("晴天", info.infoTexts[1].getText().toString());
        edit(info, R.id.nick_layout, "小晴");
        assertEquals("小晴", info.infoTexts[1].getText().toString());
        assertEquals("小晴", text(info, R.id.nick_text));
        // A fresh screen shows the new nick, so it was saved on the server, not only passed back.
        assertEquals("小晴", myInfo(me).infoTexts[1].getText().toString());
    }

    @Test
    public void theOneLineIntroductionIsSavedAndShown() throws Exception {
        Account me = Servers.login(Servers.TEL2);
        MyInfoActivity info = myInfo(me);
        info.findViewById(R.id.write_click_layout).performClick();
        SubmitActivity submit = open(SubmitActivity.class, started());
        EditText input = (EditText) submit.findViewById(R.id.edit_text);
        // The editor opens with the introduction the TEL2 account already has.
        assertEquals("周末爬山，工作日写代码", input.getText().toString());
        input.setText("只想认真谈一场恋爱");
        submit.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(until(submit::isFinishing));
        // Unlike edit, no result is handed back with answer, yet the open my-info screen must show
        // the new introduction.
        assertEquals("只想认真谈一场恋爱", text(info, R.id.introduce_text));
        MyInfoActivity again = myInfo(me);
        assertTrue(until(() -> text(again, R.id.introduce_text).equals("只想认真谈一场恋爱")));
    }

    /** taps a row, picks an option of the list it opens and submits; the choice goes back to my info */
    static void choose(MyInfoActivity info, int row, int option) throws Exception {
        info.findViewById(row).performClick();
        Intent request = started();
        UserInfoHalfCustomActivity choice = open(UserInfoHalfCustomActivity.class, request);
        ListView options = (ListView) choice.findViewById(R.id.list);
        // The option is picked by position with a null view. Positions 1 and 3 below decide the
        // expected texts.
        options.performItemClick(null, option, option);
        choice.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(until(choice::isFinishing));
        answer(info, request, choice);
    }

    @Test
    public void choicesFromTheirListsAreSavedAndShownAgainOnReopening() throws Exception {
        Account me = Servers.login(Servers.TEL2);
        MyInfoActivity info = myInfo(me);
        choose(info, R.id.curstatus_layout, 1);
        choose(info, R.id.education_layout, 3);
        // infoTexts[5] holds the current status and infoTexts[7] the education, each set from the
        // chosen option.
        assertEquals("离异", info.infoTexts[5].getText().toString());
        assertEquals("本科", info.infoTexts[7].getText().toString());
        MyInfoActivity again = myInfo(me);
        assertTrue(until(() -> "离异".equals(again.infoTexts[5].getText().toString())));
        assertEquals("本科", again.infoTexts[7].getText().toString());
    }

    static UserInfoCustomActivity editor(String title, String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoCustomActivity.class)
                .putExtra("title", title).putExtra("type", 1).putExtra("param", param).putExtra("content", "");
        return open(UserInfoCustomActivity.class, intent);
    }

    static void submit(UserInfoCustomActivity editor, String text) throws Exception {
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        editor.findViewById(R.id.tv_right_titlebar).performClick();
        // As in edit, a refused submit never finishes the editor, so this wait runs its full ~30
        // s.
        until(editor::isFinishing);
    }

    @Test
    public void theTextEditorsRefuseWhatTheirRulesForbid() throws Exception {
        Servers.login(Servers.TEL2);
        UserInfoCustomActivity school = editor("毕业院校", "school");
        submit(school, "加我微信");
        // A forbidden phrase is refused with the tip, and the editor stays open.
        assertEquals("输入内容违规", tip(school));
        assertFalse(school.isFinishing());
        // A school name carrying a run of digits is also refused.
        submit(school, "清华大学13800000000");
        assertFalse(school.isFinishing());

        UserInfoCustomActivity weight = editor("体重(KG)", "weight");
        submit(weight, "200");
        // 200 is outside 30–150, so the weight is refused with the range toast.
        assertEquals("只能填写30-150内的纯数字", ShadowToast.getTextOfLatestToast());
        assertFalse(weight.isFinishing());

        UserInfoCustomActivity nick = editor("昵称", "nick");
        ((EditText) nick.findViewById(R.id.edit_text)).setText("一二三四五六七八");
        // Eight characters are over the nick's limit, so the field is cleared and the tip is
        // shown.
        assertEquals("", ((EditText) nick.findViewById(R.id.edit_text)).getText().toString());
        assertEquals("输入字数超过限制", tip(nick));
        // a full field's text replaced by a shorter one
        EditText typed = (EditText) nick.findViewById(R.id.edit_text);
        typed.setText("一二三四五六七");
        // Seven characters are accepted, and replacing the whole text with a shorter one must go
        // through unchanged.
        typed.getText().replace(0, typed.length(), "小晴");
        assertEquals("小晴", typed.getText().toString());
        submit(nick, "520520");
        assertFalse(nick.isFinishing());
        // A digits-only nick is refused, but the submit button stays enabled for another try.
        assertTrue(nick.findViewById(R.id.tv_right_titlebar).isEnabled());
    }
}
