/*
 * Lists the signed-in account's albums in a single grid. initData, and ALBUM_CHANGED or
 * PHOTOS_CHANGED bus events, start a status fetch. Its success callback builds a new adapter from
 * the returned list and attaches the tap and long-press listeners. A tap opens
 * AlbumContentActivity for that album, and a long press opens a two-entry list dialog.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.space.activity.adapter.AlbumNewAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.api.UserStatusRequest;
import com.zallarix.lingai.module.space.model.AlbumModel;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class UserAlbumActivity_New extends TitleActivity implements View.OnClickListener {

    private static final String TAG = "UserAlbumActivity_New";

    GridView albumGrid;

    ArrayList albumPhotos;

    /********** misc ************/
    Dialog progressDialog;

    AlbumNewAdapter albumAdapter;

    /**
     * No user is passed; the album owner is always read from Account when a tile is tapped.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UserAlbumActivity_New.class);
        return intent;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("个人相册", this);
        titleBar.showLeftBack();

        // The status fetch is reported through albumCallback, typed for UserStatusRequest with a
        // list result.
        SpaceRequests.startFetchStatus(albumCallback);
    }

    @Override
    protected void findViews() {
        super.findViews();
        albumGrid = (GridView) findViewById(R.id.gridview_user_ablum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refetches only start while the
        // activity is alive.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.activity_user_ablum_new);
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(progressDialog);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread by EventBus. Both event kinds simply repeat the initial status
     * fetch.
     */
    public void onEventMainThread(AppEvent event) {
        final int type = event.getCode();
        if (type == EventType.ALBUM_CHANGED ||
                type == EventType.PHOTOS_CHANGED) {
            SpaceRequests.startFetchStatus(albumCallback);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The signed-in account is passed as the owner for every album opened from this grid.
            User u = Account.getAccount();
            // Items are cast to AlbumModel, so the adapter must hold AlbumModel objects.
            AlbumModel album = (AlbumModel) parent.getItemAtPosition(position) ;
            // The tapped album's name and id travel to AlbumContentActivity together with the
            // account user.
            Intent intent = AlbumContentActivity.createIntent(UserAlbumActivity_New.this, album.name, album.id, u);
            startActivity(intent);
        }
    };

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            String[] menuArrays = {"编辑", "删除"};
            // Any earlier menu is closed first, so progressDialog tracks at most one dialog, and
            // onDestroy dismisses it.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = DialogUtils.showListDialog(UserAlbumActivity_New.this, null, menuArrays, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, null, true);


            // Returning true consumes the long press, so no normal click fires after it.
            return true;
        }
    };


    BaseHttpTask albumCallback = new BaseHttpTask<UserStatusRequest, ArrayList>(this) {

        @Override
        protected void onTaskSuccess(UserStatusRequest request, ArrayList data, boolean fromCache) {
            LogHelper.debug(TAG, "SpaceFragmentNew albumCallback -- > onTaskSuccess()");
            // Every result rebuilds the adapter, so deleted albums disappear and the new-album
            // entry at position 0 stays.
            albumAdapter = new AlbumNewAdapter(UserAlbumActivity_New.this, data);
            // Listeners are set again after each new adapter, so they exist only once a result has
            // arrived. fromCache is ignored, so cached and fresh results both rebuild the grid.
            albumGrid.setAdapter(albumAdapter);
            albumGrid.setOnItemClickListener(itemClickListener);
            albumGrid.setOnItemLongClickListener(itemLongClickListener);
        }

        @Override
        protected void onTaskFailure(UserStatusRequest request) {
            // A failure only logs; the grid keeps whatever adapter it already had.
            LogHelper.debug(TAG, "SpaceFragmentNew albumCallback -- > onTaskFailure()");
        }
    };

    BaseHttpTask refreshCallback = new BaseHttpTask<UserStatusRequest, Object>(this) {

        @Override
        protected void onTaskSuccess(UserStatusRequest request, Object data, boolean fromCache) {
            LogHelper.debug(TAG, "SpaceFragmentNew refreshCallback -- > onTaskSuccess()");
        }

        @Override
        protected void onTaskFailure(UserStatusRequest request) {
            LogHelper.debug(TAG, "SpaceFragmentNew refreshCallback -- > onTaskFailure()");

        }
    };

}
