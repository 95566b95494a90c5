/*
 * Tests emoticon handling without servers. One test builds the first page of the emoticon keyboard
 * over an EditText and taps its cells with touch events. The other renders a message through
 * EmoticonHelper. Both count EmoticonSpan spans, because the characters remain the code text and
 * only the spans make them pictures.
 */
package com.zallarix.lingai.view.gif;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallarix.lingai.StartApp;
import com.zallarix.lingai.module.common.activity.adapter.EmoticonGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Emoticons in text: a code shown as its picture, one tapped on the keyboard typed as its code, the delete key taking it whole. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonTextTest {

    /**
     * A down and then an up at the same point, 50 ms apart, sent to the cell itself rather than
     * through performClick.
     */
    private static void tap(View cell) {
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static int emoticons(CharSequence text) {
        // Counts spans over the whole text, so the text must be Spanned.
        return ((Spanned) text).getSpans(0, text.length(), EmoticonSpan.class).length;
    }

    @Test
    public void aTappedEmoticonIsTypedAsItsCodeAndDeletedWhole() throws Exception {
        StartApp.host();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(screen);
        input.setText("你好");
        // The cursor sits at the end, after both characters, which is where the code is inserted.
        input.setSelection(2);
        // the keyboard's first page, as EmoticonPagerAdapter builds it
        EmoticonGridAdapter.applySmallLayout();
        // Page 0 of the keyboard, built after applySmallLayout.
        EmoticonGridAdapter page = new EmoticonGridAdapter(screen, input, new ViewPager(screen), 0, false);
        FrameLayout grid = new FrameLayout(screen);
        tap(page.getView(0, null, grid));
        // Cell 0 inserts its code at the cursor, giving 你好 followed by /微笑, with one span over the
        // code.
        assertEquals("你好/微笑", input.getText().toString());
        assertEquals(1, emoticons(input.getText()));

        // Position 20 on this page is the delete key.
        View delete = page.getView(20, null, grid);
        tap(delete);
        // The first delete removes all three characters of /微笑 at once; the second finds no code
        // before the cursor and removes only 好.
        assertEquals("你好", input.getText().toString());
        tap(delete);
        assertEquals("你", input.getText().toString());
    }

    /** "/name" (animated) and "[name]" (still) codes become pictures; other text and unknown codes stay text */
    @Test
    public void aMessagesCodesShowAsPictures() throws Exception {
        TextView view = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        // /睡觉 and [微笑] become two spans, 1/2 and [不存在] are not known codes and stay plain, and the
        // characters themselves are unchanged.
        EmoticonHelper.setEmoticonText(view.getContext(), view, "晚安/睡觉[微笑] 1/2 [不存在]", -1);
        assertEquals("晚安/睡觉[微笑] 1/2 [不存在]", view.getText().toString());
        assertEquals(2, emoticons(view.getText()));
    }
}
