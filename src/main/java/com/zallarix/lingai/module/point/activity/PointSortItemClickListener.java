/*
 * Opens the category detail screen for a tapped category row, passing the row's category, title
 * and description as extras.
 */
package com.zallarix.lingai.module.point.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.point.activity.adapter.PointSortAdapter;

class PointSortItemClickListener implements AdapterView.OnItemClickListener
{
    final PointFragment fragment;

    PointSortItemClickListener(PointFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(fragment.getActivity(), PointSortDetailActivity.class);
        // The values come from the PointSortHolder stored as the row view's tag, not from the
        // adapter's data, so every row must carry that tag or the cast fails.
        int category = ((PointSortAdapter.PointSortHolder) view.getTag()).category;
        String title = ((PointSortAdapter.PointSortHolder) view.getTag()).title;
        String desc = ((PointSortAdapter.PointSortHolder) view.getTag()).desc;
        intent.putExtra("category", category);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        fragment.startActivity(intent);
    }
}
