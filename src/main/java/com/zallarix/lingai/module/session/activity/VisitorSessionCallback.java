/*
 * Takes the recent visitor list and writes the first visitor into the special visitor session
 * (user id 10004) of the session fragment, then saves that session through the account. A null or
 * empty list leaves the sessions unchanged, and a failure shows a tip.
 */
package com.zallarix.lingai.module.session.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.dao.FriendEntry;
import com.zallarix.lingai.module.session.model.Session;

import java.util.ArrayList;

/**
 * 加载最近访客回调
 */
class VisitorSessionCallback extends ErrorToaster<ArrayList<FriendEntry>> {

    final SessionFragment sessionFragment;

    VisitorSessionCallback(SessionFragment sessionFragment, Fragment ctx) {
        super(ctx);
        this.sessionFragment = sessionFragment;
    }

    @Override
    public void onComplete(FlagTask task, ArrayList<FriendEntry> result) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2<ArrayList<FriendEntry>> response) {
        ArrayList<FriendEntry> friendEntries = response.getBody();
        if (friendEntries != null && friendEntries.size() > 0) {
            // Only the first entry is used; the rest of the list is ignored.
            FriendEntry friendEntry = friendEntries.get(0);
            User user = friendEntry.getUser();
            if (sessionFragment.sessions != null) {
                for (Session session : sessionFragment.sessions) {
                    if (session.getUserId() == 10004) {
                        // Builds a summary such as "Name  25岁  170cm" from the visitor's name, age
                        // and height.
                        session.setContent(user.getName() + "  " + user.getAge() + "岁  " + user.getHeight() + "cm");
                        session.setTime((double) friendEntry.getTime());
                        // Passes 3, the session, the visitor's id and true to
                        // updateSessionListByLocal; the loop stops at the first matching session.
                        sessionFragment.account.updateSessionListByLocal(3, session, user.getId(), true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        sessionFragment.showTip("获取失败");
    }
}
