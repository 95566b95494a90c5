/*
 * Lists the phone's album buckets, with a camera button in the title bar. The selection limit
 * comes from the limit extra and is clamped to at least 1. Item and camera clicks go to separate
 * listener classes. onActivityResult forwards successful results to the caller under selectedPaths
 * and finishes: a picked result is passed through unchanged, and a camera shot is wrapped as a
 * one-path list. extractSelectedPaths is the shared reader of that extra, also used by
 * LocalImageActivity.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.module.common.activity.adapter.SystemAlbumListAdapter;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.lingai.view.title.TitleLayouts;
import com.zallarix.lib.image.local.LocalImageBucketAdapter;

import java.util.ArrayList;

/**
 * 系统集 相册列表
 */
public class LocalImageBucketActivity extends com.zallarix.lib.image.local.LocalImageBucketActivity implements LoaderManager.LoaderCallbacks  {

    protected int maxCount;
    /**
     * requestPreview results are forwarded unchanged; requestCamera results are turned into a
     * one-path list.
     */
    private final int requestPreview = 1;
    private final int requestCamera = 2;
    TitleBar titleBar;

    public static Intent createIntent(Context context, int maxCount) {
        Intent intent = new Intent(context, LocalImageBucketActivity.class);
        intent.putExtra("limit", maxCount);
        return intent;
    }

    /**
     * resultCode is ignored; the list is read from data, which therefore must not be null.
     */
    public static ArrayList extractSelectedPaths(int resultCode, Intent data) {
        return data.getStringArrayListExtra("selectedPaths");
    }

    public void applySkin(Skin skin) {
        if (skin != null) {
            titleBar.setSkin(skin);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        maxCount = getIntent().getIntExtra("limit", 1);
        // A zero or negative limit becomes 1.
        if (maxCount < 1) maxCount = 1;
        titleBar.setDefaultLeftBack();
        titleBar.setTitle("手机相册", null);
        titleBar.setRightImage(R.drawable.nav_camera_btn, new LocalImageBucketClickListener(this));
        titleBar.refreshLayout();

        Account account = LingAiApplication.getAccount();
        if (account != null) {
            Skin skin = account.getSkin();
            if (skin != null) {
                applySkin(skin);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(new LocalImageBucketItemClickListener(this));
    }

    @Override
    protected AbsListView createListView() {
        return (AbsListView) findViewById(R.id.system_album_grid);
    }

    @Override
    protected LocalImageBucketAdapter createAdapter() {
        return new SystemAlbumListAdapter(this, null, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK leaves this page open.
        if (requestPreview == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }else if (requestCamera == requestCode && resultCode == Activity.RESULT_OK) {
            // The camera result carries no path, so the file path is read from PhotoCaptureUtil
            // and wrapped in a list to match the shape of gallery picks.
            String path = PhotoCaptureUtil.getPhotoPath();
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(path);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("selectedPaths", paths);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBar(this);
        View contentView = TitleLayouts.layoutTitleAndContent(this, titleBar, R.layout.activity_system_album);
        setContentView(contentView);
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
