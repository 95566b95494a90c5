/*
 * Fills a ContactsActivity from a loaded ContactsData, rebuilding the contact list with starred
 * entries first and mutual-like entries after them. The adapter is told the size of each group.
 * applyContacts takes an HTTP task's response, and onContactsLoaded runs the same steps for a flag
 * task's result. A failed task only shows a tip.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.model.ContactsData;

class ContactsLoadCallback extends ErrorToaster
{
    private final ContactsActivity activity;

    ContactsLoadCallback(ContactsActivity activity, Activity context)
    {
        super(context);
        this.activity = activity;
    }

    public void onContactsLoaded(FlagTask task, ContactsData contacts)
    {
        // contacts is cleared first, so a reload never stacks on the previous rows, even when both
        // new lists are empty.
        activity.contacts.clear();
        activity.likeList = contacts.getStarlList();
        // pageIndex and pageCount here hold the sizes of the starred and mutual-like lists, and
        // they are passed on as the adapter's two counts.
        activity.pageIndex = activity.likeList.size();
        activity.likeMeList = contacts.getLikeEachOtherList();
        activity.pageCount = activity.likeMeList.size();
        if (activity.pageIndex == 0 && activity.pageCount == 0)
        {
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.adapter.setStarredCount(0);
            activity.adapter.setMutualLikeCount(0);
            activity.adapter.notifyDataSetChanged();
        }
        else
        {
            activity.tipsLayout.setVisibility(View.GONE);
            activity.contacts.addAll(activity.likeList);
            // Inserting at pageIndex, the end of the starred block, puts the mutual-like entries
            // after them; e.g. 2 starred and 3 mutual give [s0, s1, m0, m1, m2] with counts 2 and
            // 3.
            activity.contacts.addAll(activity.pageIndex, activity.likeMeList);
            activity.adapter.setStarredCount(activity.pageIndex);
            activity.adapter.setMutualLikeCount(activity.pageCount);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Object result)
    {
        onContactsLoaded(task, (ContactsData) result);
    }

    public void applyContacts(Task task, HttpResponse2 response)
    {
        ContactsData contacts = (ContactsData) response.getBody();

        activity.contacts.clear();
        activity.likeList = contacts.getStarlList();
        activity.pageIndex = activity.likeList.size();
        activity.likeMeList = contacts.getLikeEachOtherList();
        activity.pageCount = activity.likeMeList.size();
        // With no entries in either list, the tips layout shows and both adapter counts are reset
        // to 0.
        if (activity.pageIndex == 0 && activity.pageCount == 0)
        {
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.adapter.setStarredCount(0);
            activity.adapter.setMutualLikeCount(0);
            activity.adapter.notifyDataSetChanged();
        }
        else
        {
            activity.tipsLayout.setVisibility(View.GONE);
            activity.contacts.addAll(activity.likeList);
            activity.contacts.addAll(activity.pageIndex, activity.likeMeList);
            activity.adapter.setStarredCount(activity.pageIndex);
            activity.adapter.setMutualLikeCount(activity.pageCount);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTaskFailed(final Task task, final Exception ex)
    {
        activity.showTip("获取失败");
    }

    @Override
    public void onTaskSucceeded(Task task, Object result)
    {
        applyContacts(task, (HttpResponse2) result);
    }
}
