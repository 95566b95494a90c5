/*
 * Task callback for an answer page: when a plain Task completes, its result is treated as an
 * HttpResponse2 and the response body, cast to a List, becomes the items of the page holder's user
 * adapter.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.List;

class SchoolAnsDetailCallback extends ErrorToaster {
  private final SchoolAnsDetailPagerAdapter.AnswerPageHolder holder;

  SchoolAnsDetailCallback(SchoolAnsDetailPagerAdapter.AnswerPageHolder answerPageHolder, Activity activity) {
    super(activity);
    this.holder = answerPageHolder;
  }

  @Override
  public void onTaskCompleted(FlagTask flagTask, Object result) {
    onListLoaded(flagTask, (ArrayList) result);
  }

  public void onListLoaded(FlagTask flagTask, ArrayList list) {}

  public void onDataLoaded(Task task, HttpResponse2 response) {
    this.holder.userAdapter.setItems((List) response.getBody());
  }

  @Override
  @SuppressWarnings("rawtypes")
  public void onTaskFailed(Task task, Exception exception) {}

  @Override
  @SuppressWarnings("rawtypes")
  public void onTaskCompleted(Task task, Object arg1) {
    // The result must be an HttpResponse2; any other type throws ClassCastException here before
    // onDataLoaded runs.
    onDataLoaded(task, (HttpResponse2) arg1);
  }
}
