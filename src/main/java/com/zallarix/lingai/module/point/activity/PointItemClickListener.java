/*
 * Opens the detail screen for a tapped point, passing the point's guid and its author's user id as
 * intent extras; the point is read from the fragment's shared listData.
 */
package com.zallarix.lingai.module.point.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.point.dao.Point;

/**
 * 功能：观点选择
 */
class PointItemClickListener implements AdapterView.OnItemClickListener
{
    final PointFragment fragment;
    PointItemClickListener(PointFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(fragment.getActivity(), PointDetailActivity.class);
        // The clicked position is one ahead of the listData index, so a click at position 3 reads
        // listData entry 2.
        Point point = (Point) fragment.listData.get(position -1);
        intent.putExtra("guid", point.getGuid());
        intent.putExtra("userId", point.getUser().id);
        fragment.startActivity(intent);
    }
}
