/*
 * Loads SchoolActivity's today data. A response through the Task overload is kept as todayData,
 * and its week value is shown in weekScoreText. SchoolItemClickListener later reads
 * todayData.level for the result text. The FlagTask overload forwards to an empty hook.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.SchoolTodayDataModel;

class SchoolTodayDataCallback extends ErrorToaster {
    final SchoolActivity schoolActivity;

    SchoolTodayDataCallback(SchoolActivity schoolActivity, Activity activity) {
        super(activity);
        this.schoolActivity = schoolActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        onTodayDataLoaded(task, (SchoolTodayDataModel) data);


    }

    public void onTodayDataLoaded(FlagTask task, SchoolTodayDataModel model) {

    }

    /**
     * Empty override: failures are swallowed here instead of reaching ErrorToaster, so nothing is
     * shown and todayData keeps its previous value.
     */
    @Override
    public void onTaskFailed(Task task, Exception ex) {


    }

    public void onTodayDataResult(Task task, HttpResponse2 result) {
        schoolActivity.todayData = (SchoolTodayDataModel) result.getBody();
        schoolActivity.weekScoreText.setText("周积分 " + schoolActivity.todayData.week);
    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        onTodayDataResult(task, (HttpResponse2) data);
    }
}
