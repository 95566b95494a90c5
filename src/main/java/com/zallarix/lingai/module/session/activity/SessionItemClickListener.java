/*
 * Routes a tapped session row to its screen: four fixed user ids open dedicated activities, and
 * any other id opens a WhisperActivity chat with that session's user.
 */
package com.zallarix.lingai.module.session.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.chat.secretary.activity.SecretaryActivity;
import com.zallarix.lingai.module.session.model.Session;

/**
 * 会话条目点击事件
 */
class SessionItemClickListener implements AdapterView.OnItemClickListener {

    final SessionFragment fragment;

    SessionItemClickListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is offset by one, so position 1 reads sessions[0] and row 0 has no
        // session.
        Session session = (Session) fragment.sessions.get(position - 1);
        Intent intent;
        // Ids 10000, 10002, 10003 and 10004 map to SecretaryActivity, GreetActivity,
        // LastCollectActivity and VisitorActivity; for example, a session with user id 10003 opens
        // LastCollectActivity.
        switch (session.getUserId()) {
            case 10000:
                intent = new Intent(fragment.getActivity(), SecretaryActivity.class);
                break;
            case 10002:
                intent = new Intent(fragment.getActivity(), GreetActivity.class);
                break;
            case 10003:
                intent = new Intent(fragment.getActivity(), LastCollectActivity.class);
                break;
            case 10004:
                intent = new Intent(fragment.getActivity(), VisitorActivity.class);
                break;
            default:
                intent = WhisperActivity.createIntent(fragment.getActivity(), session.getUser());
                break;
        }
        fragment.startActivity(intent);
    }
}
