/*
 * Tests the 暗恋 flow with a fake phone book. HiddenLoveActivity shows the chances left and opens
 * PhoneContactHiddenLoveActivity, whose list is filled from a contacts provider that each test
 * registers. The helpers scroll the list until a row is laid out whole, tap a contact to show its
 * numbers, pick one and send through the dialog. Results are read from toasts and from the result
 * intent's leftNum.
 */
package com.zallarix.lingai.module.find.activity;

import static com.zallarix.lingai.module.find.FindJobs.assertShows;
import static com.zallarix.lingai.module.find.FindJobs.opened;
import static com.zallarix.lingai.module.find.FindJobs.start;
import static com.zallarix.lingai.module.find.FindJobs.tap;
import static com.zallarix.lingai.module.find.FindJobs.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.find.model.PhoneContact;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 暗恋: picking from one's phone book (in pinyin order, searchable) whom one has a crush on, a few a day. */
@RunWith(RobolectricTestRunner.class)
public class HiddenLoveTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** the device's phone book: names and numbers, a name's numbers under one contact */
    static void phoneBook(String... nameTel) {
        // Registered under ContactsContract.AUTHORITY, the provider answers every query with the
        // same rows whatever the uri, projection, selection or order; writes change nothing.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(new String[] {"_id", "contact_id", "display_name", "data1", "raw_contact_id", "data2"});
                // Arguments come in name, number pairs, so an odd count throws. contact_id is the
                // name's hashCode, so the two 陈静 entries share one contact.
                for (int i = 0; i < nameTel.length; i += 2) rows.addRow(new Object[] {i, nameTel[i].hashCode(), nameTel[i], nameTel[i + 1], i, 2});
                return rows;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** the contact's row if the list shows it whole (a letter bar as high as the screen left the list 0 high), or null */
    static View row(PhoneContactHiddenLoveActivity book, int row) {
        // getChildAt counts from the first visible row, so the position is shifted by
        // getFirstVisiblePosition; a row not laid out gives null.
        View shown = book.contactList.getChildAt(row - book.contactList.getFirstVisiblePosition());
        // Whole means a height above 0 and a bottom inside the list.
        return shown != null && shown.getHeight() > 0 && shown.getBottom() <= book.contactList.getHeight() ? shown : null;
    }

    /** scrolls to the contact's row until the list shows it whole */
    static View scrolledTo(PhoneContactHiddenLoveActivity book, int row) throws InterruptedException {
        book.contactList.setSelection(row);
        until(() -> row(book, row) != null);
        return row(book, row);
    }

    /** scrolls to the contact's row and taps it, then its number'th number once the row shows it whole */
    static void pick(PhoneContactHiddenLoveActivity book, int row, int number) throws InterruptedException {
        // Tapping the row shows its numbers. The row is selected again, and the wait lasts until
        // the number'th child of its listview_phone exists and fits inside that inner list.
        scrolledTo(book, row).performClick();
        book.contactList.setSelection(row);
        until(() -> {
            View shown = row(book, row);
            ListView numbers = shown == null ? null : (ListView) shown.findViewById(R.id.listview_phone);
            return numbers != null && numbers.getChildCount() > number && numbers.getChildAt(number).getBottom() <= numbers.getHeight();
        });
        ListView numbers = (ListView) row(book, row).findViewById(R.id.listview_phone);
        // Clicking that number picks it for the contact.
        numbers.performItemClick(numbers.getChildAt(number), number, number);
    }

    static String letter(PhoneContactHiddenLoveActivity book, int row) throws InterruptedException {
        return ((TextView) scrolledTo(book, row).findViewById(R.id.textview_letter)).getText().toString();
    }

    /** sends the crush on those picked, with a word */
    static void send(PhoneContactHiddenLoveActivity book, String word) throws InterruptedException {
        // The title bar's right action opens the dialog holding edittext_tips and button_send,
        // found as the latest dialog.
        book.titleBar.rightText.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_tips)).setText(word);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_send).performClick();
        until(book::isFinishing);
    }

    @Test
    public void aCrushPickedFromThePhoneBookInPinyinOrderIsSentAndCostsAChance() throws Exception {
        Servers.login(Servers.TEL1);
        phoneBook("王芳", "139 0000 0003", "张伟", "+86 138-0000-0002", "李娜", "13900000004", "7号", "13900000008",
                "陈静", "13900000009", "陈静", "010-6000 0001");
        HiddenLoveActivity love = start(HiddenLoveActivity.class, null);
        assertShows(love, "3");
        love.expressingLove.performClick();
        PhoneContactHiddenLoveActivity book = opened(PhoneContactHiddenLoveActivity.class);
        // Index 1 is 陈静: the digit-led 7号 sorts first under #, and the merged 陈静 takes a single
        // row, as the letters # C L of rows 0 to 2 show.
        assertEquals("陈静", ((PhoneContact) book.contacts.get(1)).getName());
        assertEquals("# C L", letter(book, 0) + " " + letter(book, 1) + " " + letter(book, 2));
        ((EditText) book.findViewById(R.id.edittext_search)).setText("CHEN");
        book.findViewById(R.id.imageview_search).performClick();
        assertEquals(1, book.contactAdapter.getCount());
        pick(book, 0, 1);
        // Number 1 is the second, 010-6000 0001. The selection keeps its digits only, then the
        // name, each ended by a comma.
        assertEquals("01060000001,陈静,", book.contactAdapter.getSelectedPhones());
        send(book, "想你了");
        assertEquals("暗恋成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        // leftNum 2 is the 3 chances less the one crush sent.
        assertEquals(2, shadowOf(book).getResultIntent().getIntExtra("leftNum", -1));
    }

    @Test
    public void noneOrMoreThanTheChancesLeftCannotBeSentAndNoChanceLeftOpensNoPhoneBook() throws Exception {
        Servers.login(Servers.TEL2);
        phoneBook("Alice Wang", "13900000003", "张伟", "13900000005", "李娜", "13900000004", "赵敏", "13900000006");
        HiddenLoveActivity love = start(HiddenLoveActivity.class, null);
        assertShows(love, "3");
        love.expressingLove.performClick();
        PhoneContactHiddenLoveActivity book = opened(PhoneContactHiddenLoveActivity.class);
        // Sending with nothing picked only toasts and keeps the screen open, so the picks below
        // happen on it.
        book.titleBar.rightText.performClick();
        assertEquals("至少选择一个", ShadowToast.getTextOfLatestToast());
        assertEquals("A", letter(book, 0));
        // Picks the first number of all four rows; the fourth is refused with a toast because only
        // 3 chances are left, so 3 stay picked.
        for (int row = 0; row < 4; row++) pick(book, row, 0);
        assertEquals("当前最多只能选择3个", ShadowToast.getTextOfLatestToast());
        assertEquals(3, book.contactAdapter.getSelectedCount());
        // An empty word still sends, using up all 3 chances.
        send(book, "");
        assertEquals(0, shadowOf(book).getResultIntent().getIntExtra("leftNum", -1));

        HiddenLoveActivity none = start(HiddenLoveActivity.class, null);
        assertShows(none, "0");
        // With 0 chances the tap shows a message instead of opening the phone book.
        none.expressingLove.performClick();
        assertShows(none, "您太厉害了，把所有的匿名表白机会都用光啦！");
    }
}
