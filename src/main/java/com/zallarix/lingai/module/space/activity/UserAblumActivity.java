/*
 * Shows one user's photos in two grids. The person grid sits inside the header of a
 * pull-to-refresh grid, and the main grid holds life photos. initData starts two list fetches.
 * Each callback stores its list and sets its loaded flag, and refreshAlbumViews rebuilds both
 * adapters only once both flags are true. The upload entry appears only on the signed-in account's
 * own album; images picked or taken from its photo menu go to PublishPhotosTrendActivity, while
 * bus events refetch or redraw the grids.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.module.circle.activity.PublishPhotosTrendActivity;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.space.activity.adapter.AlbumAdapter;
import com.zallarix.lingai.module.space.api.SpaceListRequest;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.gridview.HeaderGridView;
import com.zallarix.lingai.view.pulltorefresh.library.PullToRefreshBase;
import com.zallarix.lingai.view.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class UserAblumActivity extends TitleActivity implements View.OnClickListener {

    PullToRefreshHeaderGridView pullRefreshGrid;
    private HeaderGridView headerGridView;
    private GridView headerGrid;
    private TextView tipsText;

    private View headerView;
    private TextView personTitle;
    private TextView lifeTitle;
    private View uploadLayout;

    private AlbumAdapter personAdapter;
    AlbumAdapter lifeAdapter;

    /*********** params ***********/
    User albumUser;

    /**
     * Set only by the two success callbacks. Each stays null until its first success, which is why
     * refreshAlbumViews returns early until both loaded flags are set.
     */
    ArrayList personPhotos;
    ArrayList lifePhotos;

    /********** misc ************/
    private Dialog loadingDialog;

    /**
     * Set true by each list's first success and never reset. After the first full load, every
     * later success from either fetch rebuilds both grids, reusing the other list as last stored.
     */
    boolean personLoaded = false;
    boolean lifeLoaded = false;

    /**
     * Both success callbacks call this. It dismisses loadingDialog and ends the refresh indicator
     * before the readiness check, so the first list to arrive already clears the loading state
     * while the grids stay unbuilt. loadingDialog also holds the photo menu after an upload click,
     * so a fetch finishing then closes that menu.
     */
    final void refreshAlbumViews() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        pullRefreshGrid.onRefreshComplete();

        if (!personLoaded || !lifeLoaded) {
            return;
        }

        // 第一次进来，绑定刷新
        if (firstLoad) {
            // Binding only here means pull gestures cannot start new fetches before both initial
            // lists have arrived.
            bindRefreshListener();
            firstLoad = false;
        }

        boolean isEmpty = false;


        // An empty person list hides the header grid and its title. Both are set back to VISIBLE
        // once the list fills again.
        if (personPhotos.size() > 0) {
            // A fresh adapter is made on every rebuild. personAdapter stays null while the person
            // list has never been non-empty, which onEventMainThread checks.
            personAdapter = new AlbumAdapter(this, albumUser);
            headerGrid.setAdapter(personAdapter);
            personAdapter.setPhotos(personPhotos);
            personTitle.setVisibility(View.VISIBLE);
            headerGrid.setVisibility(View.VISIBLE);
        } else {
            personTitle.setVisibility(View.GONE);
            headerGrid.setVisibility(View.GONE);
        }

        // Made visible before the adapter swap; the both-empty check below settles its final
        // visibility.
        headerGridView.setVisibility(View.VISIBLE);
        // The life adapter is set even when lifePhotos is empty, because the header holding the
        // person grid belongs to this view and is only shown through it.
        lifeAdapter = new AlbumAdapter(this, albumUser);
        headerGridView.setAdapter(lifeAdapter);
        lifeAdapter.setPhotos(lifePhotos);


        if (lifePhotos.size() > 0) {
            lifeTitle.setVisibility(View.VISIBLE);
        } else {
            lifeTitle.setVisibility(View.GONE);
        }

        // Only when both lists are empty is the whole grid, header included, replaced by tipsText.
        // For example, 0 person and 3 life photos keeps the grid but hides the person title.
        if (personPhotos.size() == 0 && lifePhotos.size() == 0) {
            isEmpty = true;
        }

        if (isEmpty) {
            headerGridView.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            headerGridView.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
        }
    }

    /*************** 常量 ***********************/
    private final int requestPickImage = 1;
    /**
     * Both codes are handed to the photo menu in onClick and matched again in onActivityResult.
     */
    private final int requestTakePhoto = 2;

    /**
     * The user travels as a Serializable extra under "user". A null user leads handleIntent to
     * fall back to the signed-in account.
     */
    public static Intent createIntent(Context context, User user) {
        Intent intent = new Intent(context, UserAblumActivity.class);
        intent.putExtra("user", user);
        return intent;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // initData calls albumUser.getId(), so this fallback keeps albumUser non-null when the
        // extra is missing.
        albumUser = (User) intent.getSerializableExtra("user");
        if (albumUser == null) {
            albumUser = Account.getAccount();
        }

    }

    /**
     * Album type values sent with the person and life fetches. The same pair is repeated in every
     * fetch call below.
     */
    private final int personAlbumType = 52;
    private final int lifeAlbumType = 21;

    private boolean firstLoad = true;

    @Override
    protected void initData() {
        super.initData();

        // 是否显示上传按钮
        if (albumUser.getId() == Account.getAccount().getId()) {
            uploadLayout.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
        }


        titleBar.setTitle("个人相册", this);
        titleBar.setLeftBackImage(this);


        // Only pulling from the end is enabled, so onPullUpToRefresh is the handler that runs;
        // onPullDownToRefresh performs the same two fetches.
        pullRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


        // Inflated with no parent and added as a header, so the person grid and both titles scroll
        // as the first item of the life grid.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_userablum_gridview_header, null);
        personTitle = (TextView) headerView.findViewById(R.id.tv_person_title);
        lifeTitle = (TextView) headerView.findViewById(R.id.tv_life_title);
        headerGrid = (GridView) headerView.findViewById(R.id.gridview_header);
        headerGridView.addHeaderView(headerView);


        // One dialog covers both fetches. It is kept in a field so refreshAlbumViews, the failure
        // callbacks and onDestroy can all close it.
        loadingDialog = DialogUtils.showLoadingDialog(this, "加载中");
        // The last string is the current time in whole seconds; for example, 12345678 ms becomes
        // "12345". The life fetch below differs only in its fourth argument and album type.
        SpaceRequests.startFetchSpaceList(-1,albumUser.getId(), -1,
                1, -1,personAlbumType,
                1, (System.currentTimeMillis() / 1000) + "", personAlbumCallback);

        SpaceRequests.startFetchSpaceList(-1,albumUser.getId(), -1,
                101, -1,lifeAlbumType,
                1, (System.currentTimeMillis() / 1000) + "", lifeAlbumCallback);
    }

    /**
     * Failure shows a tip, ends the loading state and leaves personLoaded false, so the grids stay
     * unbuilt until a later success.
     */
    BaseHttpTask personAlbumCallback = new BaseHttpTask<SpaceListRequest, ArrayList>(this) {

        @Override
        protected void onTaskSuccess(SpaceListRequest request, ArrayList data, boolean fromCache) {
            personLoaded = true;
            personPhotos = data;
            refreshAlbumViews();
        }

        @Override
        protected void onTaskFailure(SpaceListRequest request) {
            showTip(request.taskDescription);
            DialogUtils.dismissDialog(loadingDialog);
            pullRefreshGrid.onRefreshComplete();
        }
    };

    /**
     * Mirrors personAlbumCallback for the life list. A failure here leaves lifeLoaded false, with
     * the same effect.
     */
    BaseHttpTask lifeAlbumCallback = new BaseHttpTask<SpaceListRequest, ArrayList>(this) {
        @Override
        protected void onTaskSuccess(SpaceListRequest request, ArrayList data, boolean fromCache) {
            lifeLoaded = true;
            lifePhotos = data;
            refreshAlbumViews();
        }

        @Override
        protected void onTaskFailure(SpaceListRequest request) {
            showTip(request.taskDescription);
            DialogUtils.dismissDialog(loadingDialog);
            pullRefreshGrid.onRefreshComplete();

        }
    };

    BaseHttpTask albumCallback = new BaseHttpTask<SpaceListRequest, ArrayList>(this) {
        @Override
        protected void onTaskSuccess(SpaceListRequest request, ArrayList data, boolean fromCache) {
        }

        @Override
        protected void onTaskFailure(SpaceListRequest request) {
            showTip(request.taskDescription);
        }
    };

    /**
     * Both gestures refetch both lists with a fresh timestamp. The callbacks assign the returned
     * lists, so each refresh replaces rather than appends.
     */
    private void bindRefreshListener() {
        pullRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                SpaceRequests.startFetchSpaceList(-1,albumUser.getId(), -1,
                        1, -1,personAlbumType,
                        1, (System.currentTimeMillis() / 1000) + "", personAlbumCallback);

                SpaceRequests.startFetchSpaceList(-1,albumUser.getId(), -1,
                        101, -1,lifeAlbumType,
                        1, (System.currentTimeMillis() / 1000) + "", lifeAlbumCallback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                SpaceRequests.startFetchSpaceList(-1,albumUser.getId(), -1,
                        1, -1,personAlbumType,
                        1, (System.currentTimeMillis() / 1000) + "", personAlbumCallback);

                SpaceRequests.startFetchSpaceList(-1,albumUser.getId(), -1,
                        101, -1,lifeAlbumType,
                        1, (System.currentTimeMillis() / 1000) + "", lifeAlbumCallback);
            }
        });
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        uploadLayout.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        uploadLayout = findViewById(R.id.layout_upload);
        pullRefreshGrid = (PullToRefreshHeaderGridView) findViewById(R.id.pull_refresh_grid);
        headerGridView = (HeaderGridView) pullRefreshGrid.getRefreshableView();
        tipsText = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored. A null path list starts nothing.
        if (requestCode == requestPickImage && resultCode == RESULT_OK) {
            ArrayList<String> list = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
            if (list != null) {
                Intent intent = new Intent(UserAblumActivity.this, PublishPhotosTrendActivity.class);
                intent.putExtra("type", 1);
                intent.putStringArrayListExtra("picPaths", list);

                startActivity(intent);
            }
        } else if (requestCode == requestTakePhoto && resultCode == RESULT_OK) {
            // The captured photo's path is read from PhotoCaptureUtil rather than from the result
            // intent, and an empty path starts nothing.
            String filePath = PhotoCaptureUtil.getPhotoPath();
            if (!TextUtils.isEmpty(filePath)) {
                Intent intent = new Intent(this, PublishPhotosTrendActivity.class);
                // Both branches open the publish screen with type 1 and the paths under
                // "picPaths"; a captured photo travels as a single-item list.
                intent.putExtra("type", 1);
                ArrayList<String> list = new ArrayList<String>();
                list.add(filePath);
                intent.putStringArrayListExtra("picPaths", list);

                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left back image was registered with this listener in initData.
            case R.id.iv_left_titlebar:
                finish();
                break;
            case R.id.layout_upload:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The menu is stored in loadingDialog so onDestroy dismisses it. Its choices come
                // back through requestTakePhoto and requestPickImage.
                loadingDialog = com.zallarix.lingai.module.common.activity.dialog.DialogUtils.showPhotoMenu(this, 9, requestTakePhoto, requestPickImage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events only reach a live activity.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.activity_user_ablum);
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(loadingDialog);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread, so it can touch views directly.
     */
    public void onEventMainThread(AppEvent event) {
        final int type = event.getCode();
        if (type == EventType.PHOTOS_CHANGED) {
            // Only the person list is refetched. The rebuild then reuses the stored lifePhotos.
            SpaceRequests.startFetchSpaceList(-1,albumUser.getId(), -1,
                    1, -1,personAlbumType,
                    1, (System.currentTimeMillis() / 1000) + "", personAlbumCallback);

        } else if (type == EventType.NOTIFY_ADAPTER) {
            LogHelper.verbose("test", "ACTION_NOTIFY_ADATER");
            // Adapters are null until the first full load. This branch only redraws existing
            // adapters and titles, leaving headerGrid and tipsText as last set.
            if (personAdapter != null) {
                personAdapter.notifyDataSetChanged();

                if (personPhotos.size() == 0) {
                    personTitle.setVisibility(View.GONE);
                } else {
                    personTitle.setVisibility(View.VISIBLE);
                }
            }

            if (lifeAdapter != null) {
                lifeAdapter.notifyDataSetChanged();

                if (lifePhotos.size() == 0) {
                    lifeTitle.setVisibility(View.GONE);
                } else {
                    lifeTitle.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
