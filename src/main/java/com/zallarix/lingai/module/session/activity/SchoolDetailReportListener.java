/*
 * Runs as a Task, so execute does the work. It scans the account's session list for the row whose
 * user id is Session.VISITOR_ID, zeroes its unread count and saves the row through
 * updateSessionListByLocal, then returns null.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.model.Session;

/**
 * Once the visitors have been seen, clears the unread count of the visitors' session row.
 */
class SchoolDetailReportListener extends Task {

    final VisitorActivity activity;

    SchoolDetailReportListener(VisitorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object execute() {
        Account account = Account.getAccount();
        for (Object item : account.getSessionList()) {
            Session session = (Session) item;
            if (session.getUserId() == Session.VISITOR_ID) {
                session.setUnreadcount(0);
                account.updateSessionListByLocal(3, session, -1, true);
                // Only the first matching row is changed; the loop stops there.
                break;
            }
        }
        return null;
    }
}
