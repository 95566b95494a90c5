/*
 * Shows one album's photos in a pull-to-refresh grid under a header that holds the cover image and
 * the album name. The user can add photos from the gallery or the camera. onCreate registers with
 * EventBus and sets the layout. handleIntent reads the album name, type and owner, findViews
 * builds the header, and initData styles the title bar and fetches the first page through
 * SpaceRequests into listCallback. The album types -1 and -2 get special handling throughout.
 * Later EventBus events rename the header or repeat the first-page fetch, then redraw the grid and
 * the cover from the shared photos list.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.module.circle.activity.PublishPhotosTrendActivity;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.space.activity.adapter.AlbumAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.view.gridview.HeaderGridView;
import com.zallarix.lingai.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zallarix.lingai.view.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.zallarix.lingai.view.title.TitleBar;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class AlbumContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code handed to DialogUtils.showPhotoMenu for the gallery choice and matched in
     * onActivityResult.
     */
    private final int requestPhotos = 1;

    /**
     * Request code for the camera choice; it must differ from requestPhotos so onActivityResult
     * can tell the results apart.
     */
    private final int requestCamera = 2;

    /**
     * Page size sent with every list fetch in this class.
     */
    private final int pageSize = 21;

    PullToRefreshHeaderGridView pullRefreshView;

    HeaderGridView gridView;

    TitleBar titleBar;

    View headerView;

    ImageView coverImage;

    private ImageView editNameButton;

    TextView nameText;

    /**
     * Header height in pixels, set in findViews to two thirds of the screen width.
     */
    int headerHeight;

    private String albumName;

    /**
     * Album type from the intent; -1 and -2 hide name editing and change the fetch arguments, and
     * any other value is sent as the album filter.
     */
    int albumType;

    /**
     * Owner whose album is shown; every fetch uses its id.
     */
    User user;

    private Dialog dialog;

    /**
     * 多张照片上传成功后的回调
     */
    private BaseHttpTask uploadCallback = new AlbumUploadCallback(this, this);

    /**
     * Not assigned in this class; onEventMainThread only touches it and photos when it is
     * non-null.
     */
    AlbumAdapter adapter;

    BaseHttpTask listCallback = new AlbumLoadCallback(this, this);

    BaseHttpTask contentCallback = new AlbumContentCallback(this, this);

    ArrayList photos;

    /**
     * The extra keys must stay in step with handleIntent, which reads them back.
     */
    public static Intent createIntent(Context context, String albumName, int type, User user) {
        Intent intent = new Intent(context, AlbumContentActivity.class);
        intent.putExtra("name", albumName);
        intent.putExtra("", type);
        intent.putExtra("user", user);
        return intent;
    }

    /**
     * Attaches a RefreshListener that holds this activity to the pull-to-refresh view.
     */
    final void initRefresh() {
        pullRefreshView.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        albumName = intent.getStringExtra("name");
        // A missing type defaults to 0, which takes the general branch in initData.
        albumType = intent.getIntExtra("", 0);
        user = (User) intent.getSerializableExtra("user");
        // Falls back to the signed-in account so user.getId() in the fetches has an owner.
        if (user == null) {
            user = Account.getAccount();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Pulling works only from the bottom of the grid; the first page is requested directly
        // below instead.
        pullRefreshView.setMode(Mode.PULL_FROM_END);
        // initListeners also skips the click listener for these two types, so the name stays
        // read-only.
        if (albumType == -1 || albumType == -2) {
            editNameButton.setVisibility(View.GONE);
        }
        nameText.setText(albumName);
        titleBar.setTitle(albumName, null);

        // The album name is shown in the header, so the title text is hidden.
        titleBar.titleView.setVisibility(View.GONE);
        titleBar.showBackButton();
        if (albumType != -2) {
            titleBar.setRightImage(R.drawable.icon_camera, this);
        }

        // Transparent bar over the header image, matching the translucent status bar requested in
        // onCreate.
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        titleBar.applyStyle();
        // Type -2 sends 101 with no album filter (-1), type -1 sends 1 with no filter, and other
        // types send 1 filtered by the type. Each call asks for page 0 with the current time in
        // whole seconds as a string.
        if (albumType == -2)
            SpaceRequests.startFetchSpaceList(-1, user.getId(), -1
                , 101
                , -1, pageSize, 0
                , System.currentTimeMillis() / 1000L + ""
                , listCallback);
        else if (albumType == -1)
            SpaceRequests.startFetchSpaceList(-1, user.getId(), -1
                , 1
                , -1, pageSize, 0
                , System.currentTimeMillis() / 1000L + ""
                , listCallback);
        else
            SpaceRequests.startFetchSpaceList(-1, user.getId(), -1
                , 1
                , albumType, pageSize, 0, System.currentTimeMillis() / 1000L + ""
                , listCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (albumType != -1 && albumType != -2) {
            editNameButton.setOnClickListener(this);
        }
        gridView.setOnScrollListener(new ScrollListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        titleBar = (TitleBar) findViewById(R.id.my_titlebar);
        pullRefreshView = (PullToRefreshHeaderGridView) findViewById(R.id.pull_refresh_gridview);
        gridView = pullRefreshView.getRefreshableView();
        headerView = LayoutInflater.from(this).inflate(R.layout.view_header_ablum_content, null);
        // Multiplying before dividing keeps integer precision; for example, 1080 * 240 / 360 = 720
        // px, whereas 240 / 360 alone would truncate to 0.
        headerHeight = getScreenWidth() * 240 / 360;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        headerView.setLayoutParams(params);
        gridView.addHeaderView(headerView);
        editNameButton = (ImageView) headerView.findViewById(R.id.iv_edit_ablum_name);
        nameText = (TextView) headerView.findViewById(R.id.tv_ablum_name);
        coverImage = (ImageView) headerView.findViewById(R.id.iv_ablum_cover);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selected gallery paths are copied into a String[] and a loading notice is shown. The
        // types -1 and -2 are sent as 0, and the result goes to uploadCallback.
        if (requestCode == requestPhotos && resultCode == RESULT_OK) {
            ArrayList arrays = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
            if (arrays != null) {
                String[] array = new String[arrays.size()];
                for (int i = 0; i < arrays.size(); i++) {
                    array[i] = (String) arrays.get(i);
                }
                NotificationHelper.showStateNotice(this, R.anim.loading, "", false);
                int type_temp = albumType;
                if (albumType == -1 || albumType == -2) {
                    type_temp = 0;
                }
                CircleApi.deleteImages(type_temp, array, uploadCallback);
            }
        } else if (requestCode == requestCamera && resultCode == RESULT_OK) {
            // A camera result uses the single path that PhotoCaptureUtil recorded; an empty path
            // means nothing is sent.
            String photoPath = PhotoCaptureUtil.getPhotoPath();
            if (!TextUtils.isEmpty(photoPath)) {
                String[] array = {photoPath};
                NotificationHelper.showStateNotice(this, R.anim.loading, "", false);
                int type_temp = albumType;
                Intent intent = new Intent(AlbumContentActivity.this, PublishPhotosTrendActivity.class);
                if (albumType == -1 || albumType == -2) {
                    type_temp = 0;
                }
                CircleApi.deleteImages(type_temp, array, uploadCallback);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The camera icon set in initData routes here. Any earlier menu is dismissed first, so
            // the dialog field holds only one dialog and onDestroy can close it.
            case R.id.iv_right_titlebar:
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = DialogUtils.showPhotoMenu(this, 9, requestCamera, requestPhotos);
                break;
            // Opens the name editor with the current name and type; the new name comes back as an
            // ALBUM_NAME_CHANGED event.
            case R.id.iv_edit_ablum_name:
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("content", albumName);
                intent.putExtra("", albumType);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is set before super.onCreate, so the window has it before
        // content is laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ablum_content);
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(AppEvent event) {
        int what = event.getCode();
        // A rename updates only the header text, not the hidden title.
        if (what == EventType.ALBUM_NAME_CHANGED) {
            String name = (String) event.getData();
            nameText.setText(name);
        } else if (what == EventType.REFRESH_ALBUM_ADD) {
            LogHelper.info("", "ACTION_REFRESH_ALBUM_ADD");
            // Repeats the first-page fetch with the same per-type arguments as initData.
            if (albumType == -2) {
                SpaceRequests.startFetchSpaceList(-1, user.getId(), -1
                    , 101
                    , -1, pageSize, 0
                    , System.currentTimeMillis() / 1000L + ""
                    , listCallback);
            } else if (albumType == -1) {
                SpaceRequests.startFetchSpaceList(-1, user.getId(), -1
                    , 1
                    , -1, pageSize, 0
                    , System.currentTimeMillis() / 1000L + ""
                    , listCallback);
            } else
                SpaceRequests.startFetchSpaceList(-1, user.getId(), -1
                    , 1
                    , albumType, pageSize, 0, System.currentTimeMillis() / 1000L + ""
                    , listCallback);
        }
        // Runs after every event code, not only the two above, and redraws the cover from the
        // first photo's bigUrl when the list is non-empty.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (photos.size() > 0) {
                ImageUtils.displayRoundedImageWithCallback(coverImage, ((TPhoto) photos.get(0)).bigUrl,
                    R.drawable.bg_img_loading_square, R.drawable.bg_img_loading_square, 0,
                    ImageUtils.createCenterCropListener());
            }
        }
    }
}
