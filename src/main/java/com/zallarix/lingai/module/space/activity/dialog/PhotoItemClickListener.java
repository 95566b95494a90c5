/*
 * Toggles photo selection in a horizontal picker and keeps the add button in step. The item list
 * and the list of selected paths are shared with the caller and changed in place. Each accepted
 * tap flips the item's selected flag, adds or removes its path, updates both check icons,
 * recentres the list on the tapped cell, and rewrites the button's colour and label.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.activity.adapter.PhotoGridAdapter;
import com.zallarix.lingai.view.xlistview.HorizontalListView;

import java.util.ArrayList;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ArrayList photoItems;
    final ArrayList selectedPaths;
    /**
     * Counts photos already attached; together with selectedPaths.size() it is capped at 6.
     */
    final int existingCount;
    final HorizontalListView listView;
    final TextView addButton;
    final Activity activity;

    PhotoItemClickListener(ArrayList photoItems, ArrayList selectedPaths, int existingCount, HorizontalListView listView, TextView addButton, Activity activity){
        this.photoItems = photoItems;
        this.selectedPaths = selectedPaths;
        this.existingCount = existingCount;
        this.listView = listView;
        this.addButton = addButton;
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ImageView ivCheck = (ImageView) view.findViewById(R.id.imageview_system_icon);
        ImageView ivCheck2 = (ImageView) view.findViewById(R.id.imageview_system_icon2);
        // Deselecting can never exceed the cap, so only the select branch checks it.
        if (((PhotoGridAdapter.PhotoItem) photoItems.get(position)).selected) {
            ((PhotoGridAdapter.PhotoItem) photoItems.get(position)).selected = false;
            ivCheck.setImageResource(R.drawable.topic_check_);
            ivCheck2.setImageResource(R.drawable.topic_check_);
            // Removes the first path equal to the item's; if the same path was present twice, only
            // one copy goes.
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (((PhotoGridAdapter.PhotoItem) photoItems.get(position)).path.equals(selectedPaths
                        .get(i))) {
                    selectedPaths.remove(i);
                    break;
                }
            }
        } else {
            // With existingCount 4 and two paths picked, 2 + 4 = 6 reaches the cap, so the tap
            // returns early and nothing is redrawn.
            if(selectedPaths.size() + existingCount >= 6) {
                return;
            }
            ((PhotoGridAdapter.PhotoItem) photoItems.get(position)).selected = true;
            selectedPaths.add(((PhotoGridAdapter.PhotoItem) photoItems.get(position)).path);
            ivCheck.setImageResource(R.drawable.topic_check);
            ivCheck2.setImageResource(R.drawable.topic_check);
        }

        int width12 = view.getWidth();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // The centre is the cell's screen x plus half its width; for example, a cell at x 300 that
        // is 200 wide gives 400.
        listView.setCenterSelection(location[0]+view.getWidth()/2);

        if (selectedPaths.size() > 0) {
            addButton.setTextColor(Color.parseColor("#6ac5da"));
            addButton.setText("添加(" + selectedPaths.size() + "张)");
            // The toast fires only when a selection brings the total to exactly 6.
            if(6==selectedPaths.size() + existingCount){
                Toast.makeText(activity, "照片数量已满6张", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With nothing selected, the button goes back to its default label and grey colour.
            addButton.setTextColor(Color.parseColor("#333333"));
            addButton.setText("拍照");
        }
    }
}
