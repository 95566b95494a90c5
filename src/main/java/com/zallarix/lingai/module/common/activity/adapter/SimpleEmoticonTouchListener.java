/*
 * Handles touches on every cell of a SimpleEmoticonAdapter page. A press shows a larger preview of
 * the cell's current drawable, and a drag up and to the left cancels it. A release either deletes
 * the last emoticon or inserts the cell's emoticon at the cursor. Press state lives on the owning
 * adapter, so this shared listener can follow one press across its events.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.gif.EmoticonHelper;

class SimpleEmoticonTouchListener implements View.OnTouchListener {
    final SimpleEmoticonAdapter owner;

    SimpleEmoticonTouchListener(SimpleEmoticonAdapter owner) {
        this.owner = owner;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SimpleEmoticonAdapter.SimpleEmoticonViewHolder holder;
        holder = (SimpleEmoticonAdapter.SimpleEmoticonViewHolder) v.getTag();
        // Untagged views are not consumed, and every other event is.
        if (holder == null) {
            return false;
        }
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
            	v.setPressed(true);
                // The preview size is 30 times the density times 1.7, for example 102 px at
                // density 2. The delete key gets no preview.
                if (holder.position < SimpleEmoticonAdapter.pageSize - 1) {
                    int res = (int) (30 * ScreenUtils.density * 1.7f);
                    DialogUtils.dismissEmoticonPopup(owner.context);
                    // The preview reuses the drawable already shown in the cell instead of loading
                    // a new one.
                    DialogUtils.showEmoticonPopup(owner.context, v, ((SimpleEmoticonAdapter.SimpleEmoticonViewHolder) v.getTag()).imageView.getDrawable(), res);
                }

                owner.downX = event.getRawX();
                owner.downY = event.getRawY();
                owner.moved = false;
                return true;

            case android.view.MotionEvent.ACTION_MOVE:
                // The thresholds are raw 10 px, not scaled by density, and both the leftward and
                // the upward drift must exceed them.
                if (owner.downX - event.getRawX() > 10 && owner.downY - event.getRawY() > 10) {
                    DialogUtils.dismissEmoticonPopup(owner.context);
                    owner.moved = true;
                    v.setPressed(false);
                }
                return true;
            case android.view.MotionEvent.ACTION_UP:
            	v.setPressed(false);
                // The release reaches the ViewPager before the tap is acted on.
                owner.viewPager.onTouchEvent(event);
                if (owner.moved) {
                    DialogUtils.dismissEmoticonPopup(owner.context);
                    owner.moved = false;
                    v.setPressed(false);
                    break;
                }
                // The delete key acts only on a release whose press did not drift.
                if (holder.position == SimpleEmoticonAdapter.pageSize - 1) {
                    EmoticonHelper.deleteLast(owner.editText);
                    DialogUtils.dismissEmoticonPopup(owner.context);
                    owner.moved = false;
                    v.setPressed(false);
                    break;
                }
                if (holder.position < owner.pageInfo.count) {
                    String path = holder.path;
                    // Insertion is skipped when the current text plus the name would pass 100
                    // characters. For example, 95 characters plus a 6-character name is refused,
                    // but the popup still closes.
                    if (owner.editText.getText().toString().length() + path.length() <= 100) {
                        SpannableString spannableString = EmoticonHelper.toSpannable(v.getContext(), path);
                        owner.editText.getText().insert(owner.getCursorPosition(owner.editText), spannableString);

                    }

                    DialogUtils.dismissEmoticonPopup(owner.context);
                    owner.moved = false;
                    v.setPressed(false);
                }
                break;
            // Cancel and any other action close the preview and clear the press state.
            default:
                DialogUtils.dismissEmoticonPopup(owner.context);
                owner.moved = false;
                v.setPressed(false);
        }
        return true;
    }
}
