/*
 * Interprets the server's answer to a report sent from the report screen. The report field picks
 * the reaction: 0 and 2 each show a short toast, 1 shows the report tip, and 2 also sends a follow
 * request through RequestLauncher. An exttype of 1 sets result 7 and, when fromType is 1, posts
 * SESSION_REFRESH with type 2 and the guid. A failed request shows a toast.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Impression;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import de.greenrobot.event.EventBus;

class ReportCallback extends ErrorToaster
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onReportAck(flagtask, (Impression)obj);
    }

    public void onReportAck(FlagTask flagtask, Impression impression)
    {
    }

    public void onReportResult(Task task, HttpResponse2 httpresponse2)
    {
        Impression impression = (Impression)httpresponse2.getBody();
        if (impression.report == 0)
        {
            Toast.makeText(reportActivity, "\u4f20\u5165\u6807\u793a\u5931\u8d25", 0).show();
        } else
        if (1 == impression.report)
        {
            reportActivity.showReportTip();
        } else
        if (2 == impression.report)
        {
            Toast.makeText(reportActivity, "\u4e3e\u62a5\u53d1\u9001\u6210\u529f", 0).show();
            // The follow request reports to the report screen's callback, not to this one.
            RequestLauncher.setFollow(true, reportActivity.user, reportActivity.callback);
        }
        // This check is independent of report, so an exttype of 1 adds its steps after whichever
        // report branch ran.
        if (1 == impression.exttype)
        {
            if (reportActivity.fromType == 1)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("guid", reportActivity.guid);
                EventBus.getDefault().post(new AppEvent(EventType.SESSION_REFRESH, bundle));
            }
            reportActivity.setResult(7);
        }
        // The screen closes when exttype is 1 or report is 2. For example, report 1 with exttype 0
        // shows the tip and stays open, while report 0 with exttype 1 shows its toast, sets the
        // result and still finishes.
        if (1 == impression.exttype || 2 == impression.report)
        {
            reportActivity.finish();
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
        Toast.makeText(reportActivity, "\u4e3e\u62a5\u5931\u8d25", 0).show();
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onReportResult(task, (HttpResponse2)obj);
    }

    ReportCallback(ReportActivity reportactivity, Activity activity)
    {
        super(activity);
        reportActivity = reportactivity;
    }

    final ReportActivity reportActivity;
}
