/*
 * Parses a question list response for FindFateActivity. The body is read as a JSON array of
 * FateQuestionModel. Only a list of exactly three sets isSetQuestion and keeps the raw JSON in
 * savedQuestionStr. Other sizes, parse errors and task failures leave both fields as they were.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.fate.model.FateQuestionModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

class FindFateCallback extends ErrorToaster {
    final FindFateActivity activity;

    FindFateCallback(FindFateActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    public void onSuccess(FlagTask task, String s) {

    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onSuccess(task, (String) result);
    }

    public void handleResult(Task task, HttpResponse2 r) {
        try {
            ArrayList<FateQuestionModel> questions = FateQuestionModel.parseToList(
                    new JSONArray((String)r.getBody()), FateQuestionModel.class);
            // A two-element array, for example, is parsed and then dropped. On success the raw
            // string is stored, not the parsed list.
            if(questions.size() == 3) {
                activity.savedQuestionStr = (String) r.getBody();
                activity.isSetQuestion = true;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        handleResult(task, (HttpResponse2) result);
    }
}
