/*
 * Touch listener for LinkedTextView that finds the character under the finger and fires the
 * ClickableSpan found there when the finger lifts.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class TagTouchListener implements View.OnTouchListener {
    final LinkedTextView mTextView;
    TagTouchListener(LinkedTextView mTextView) {
        this.mTextView=mTextView;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        // Copies the text into a Spannable so getSpans can be queried at the touched offset.
        Spannable sp = Spannable.Factory.getInstance().newSpannable(text);
        TextView tv=  (TextView)v;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Event coordinates are relative to the view; removing total padding and adding scroll
            // turns them into layout coordinates. Example: a tap at x=50 with 16 px total left
            // padding and no scroll becomes x=34.
            x -= tv.getTotalPaddingLeft();
            y -= tv.getTotalPaddingTop();

            x += tv.getScrollX();
            y += tv.getScrollY();

            Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = sp.getSpans(off, off, ClickableSpan.class);

            // DOWN and UP over a span are both consumed so the TextView does not handle them
            // itself; only UP fires the click, and only on the first span found.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(tv);
                }

                return true;
            }
        }

        // Returning false lets the TextView handle moves, cancels and touches off any span.
        return false;
    }
}
