/*
 * On a long press, shows a delete bubble over an ordinary session row, while the four special user
 * ids get no bubble. The bubble's click listener receives this listener and the row position.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;
import com.zallarix.lingai.module.session.model.Session;

/**
 * 会话条目长按监听器
 */
class SessionItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SessionFragment fragment;

    SessionItemLongClickListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Session session = (Session) fragment.sessions.get(position - 1);
        switch (session.getUserId()) {
            // 特殊会话无长按删除功能
            case 10000:
            case 10002:
            case 10003:
            case 10004:
                break;
            default:
                // Any bubble already open is dismissed first, so fragment.dialog tracks only one.
                DialogUtil.dismissDialog(fragment.dialog);
                fragment.dialog = DialogHelper.showDeleteBubble(fragment.getActivity(), view, new SessionDeleteClickListener(this, position));
                break;
        }
        // Returns true even for special rows, which consumes the press so no item click follows
        // it.
        return true;
    }
}
