/*
 * Opens the point detail screen for a tapped row in a category list, passing the point's guid, its
 * user's id and a from_sort flag set to true.
 */
package com.zallarix.lingai.module.point.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.point.dao.Point;

class PointSortDetailItemClickListener implements AdapterView.OnItemClickListener {

    final PointSortDetailActivity activity;

    PointSortDetailItemClickListener(PointSortDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions 0 and 1 are not points and are skipped.
        if (position >= 2) {
            Intent intent = new Intent(this.activity, PointDetailActivity.class);
            // List positions run two ahead of items, so position 2 opens items[0] and position 5
            // opens items[3].
            Point item = (Point) this.activity.items.get(position - 2);
            intent.putExtra("guid", item.getGuid());
            intent.putExtra("userId", item.getUser().id);
            intent.putExtra("from_sort", true);
            this.activity.startActivity(intent);
        }
    }
}
