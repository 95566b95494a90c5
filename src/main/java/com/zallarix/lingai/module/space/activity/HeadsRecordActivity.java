/*
 * Shows the account's avatar history in a grid. initData installs the adapter and requests the
 * list through SpaceRequests.startRefresh into headsCallback. handleHeads reorders the result and
 * pushes it into the adapter. Item clicks go to HeadItemClickListener, and the title and right
 * text share setPhotoListener.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.activity.adapter.HeadPhotoAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.HeadModel;

import java.util.ArrayList;

public class HeadsRecordActivity extends TitleActivity {

    private GridView gridView;

    HeadPhotoAdapter adapter;

    /**
     * -1 means no grid item is selected.
     */
    int selectedPosition = -1;

    private ArrayList heads;

    View.OnClickListener setPhotoListener = new HeadSetPhotoClickListener(this);

    BaseHttpTask headsCallback = new HeadsListCallback(this, this);

    BaseHttpTask uploadCallback = new AvatarUploadCallback(this, this);

    /**
     * A null list is ignored, so the grid keeps its previous contents.
     */
    void handleHeads(ArrayList heads) {
        if (heads != null) {
            this.heads = sortHeads(heads);
            refreshAdapter(this.heads);
        }
    }

    // unchecked heads first, then the current one, then the rest
    private ArrayList sortHeads(ArrayList heads) {
        // An empty list becomes null and is passed on to the adapter as is.
        if (heads == null || heads.size() <= 0) {
            return null;
        }
        // The initial capacity of 4 only presizes the list; it grows as needed. For example, [C,
        // B(cur), A(nocheck)] becomes [A, B, C]. An entry with both flags set is added twice.
        ArrayList<HeadModel> temp = new ArrayList(4);
        for (Object obj : heads) {
            HeadModel entity = (HeadModel) obj;
            if (entity.nocheck == 1) {
                temp.add(entity);
            }
        }
        for (Object obj : heads) {
            HeadModel entity = (HeadModel) obj;
            if (entity.cur == 1) {
                temp.add(entity);
            }
        }
        for (Object obj : heads) {
            HeadModel entity = (HeadModel) obj;
            if (entity.cur != 1 && entity.nocheck != 1) {
                temp.add(entity);
            }
        }
        return temp;
    }

    private void refreshAdapter(ArrayList photos) {
        adapter.setHeads(photos);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("", setPhotoListener);
        titleBar.showBackButton();
        titleBar.setRightText("", setPhotoListener);
        adapter = new HeadPhotoAdapter(this);
        gridView.setAdapter(adapter);
        SpaceRequests.startRefresh(headsCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        gridView.setOnItemClickListener(new HeadItemClickListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gridview);
    }
}
