/*
 * Merges the ps texts from a response into the groups already shown by FindFragment's adapter,
 * then refreshes the list. Only the Task overload does work; the FlagTask path and failures end in
 * empty methods.
 */
package com.zallarix.lingai.module.find.activity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.FindModel;

import java.util.ArrayList;

class FindPsMergeCallback extends ErrorToaster {
    final FindFragment fragment;


    FindPsMergeCallback(FindFragment fragment, Fragment host) {
        super(host);
        this.fragment = fragment;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onListSuccess(task, (ArrayList) result);
    }


    public void onListSuccess(FlagTask task, ArrayList list) {
    }


    @Override
    public void onTaskFailed(Task task, Exception e) {
    }


    // Copies the non-empty "ps" texts of the response onto the adapter's items with the same title.
    public void mergePs(Task task, HttpResponse2 response) {
        // The body is a list of groups, each a list of FindModel, and the current adapter groups
        // have the same shape.
        ArrayList newGroups = (ArrayList) response.getBody();
        ArrayList currentGroups = this.fragment.adapter.getGroups();
        // Every new item is compared with every current item across all group pairs, so matching
        // is by title alone, regardless of group. When several new items share a title, the last
        // one visited wins.
        for (ArrayList newGroup : (ArrayList<ArrayList>) newGroups) {
            for (ArrayList currentGroup : (ArrayList<ArrayList>) currentGroups) {
                for (FindModel newModel : (ArrayList<FindModel>) newGroup) {
                    for (FindModel currentModel : (ArrayList<FindModel>) currentGroup) {
                        if (!TextUtils.isEmpty(newModel.ps) && currentModel.title.equals(newModel.title)) {
                            currentModel.ps = newModel.ps;
                        }
                    }
                }
            }
        }
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.mergePs(task, (HttpResponse2) result);
    }
}
