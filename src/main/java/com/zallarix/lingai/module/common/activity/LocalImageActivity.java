/*
 * Shows the images of one album bucket in a grid and lets the user pick up to limit of them.
 * createIntent packs bucketId, bucketName and limit, which initData unpacks before calling
 * super.initData. selectedPaths is the shared selection state: toggleSelection edits it and the
 * SystemAlbumSelectAdapter is given the same list. Item, preview and finish clicks are handled by
 * separate listener classes. Results always carry a selectedPaths extra: RESULT_OK once the
 * preview screen confirms, and RESULT_CANCELED on back with the current picks so the caller can
 * restore them.
 */
package com.zallarix.lingai.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.adapter.SystemAlbumSelectAdapter;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.lingai.view.title.TitleLayouts;
import com.zallarix.lib.image.local.LocalImageAdapter;

import java.util.ArrayList;

/**
 * 本地图片选择
 */
public class LocalImageActivity  extends com.zallarix.lib.image.local.LocalImageActivity {

    protected TitleBar titleBar;
    protected int limit;
    /**
     * The same list object is handed to the adapter, so changes made here show in the grid. After
     * it is replaced in onActivityResult, the adapter must be given the new list.
     */
    protected ArrayList<String> selectedPaths = new ArrayList<String>();
    Drawable checkDrawable = null;
    Drawable checkDrawableAlt = null;
    TextView previewButton;
    /**
     * The request code for the preview screen. It shares its name with the onActivityResult
     * parameter, hence this.requestCode there.
     */
    private final int requestCode = 1001;
    protected String bucketId;
    protected String bucketName;

    private TextView finishButton;

    public static Intent createIntent(Context context, String bucketId, String bucketName, int limit) {
        Intent intent = new Intent(context, LocalImageActivity.class);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("bucketName", bucketName);
        intent.putExtra("limit", limit);
        return intent;
    }

    /**
     * Returns true when at least one path is picked; otherwise shows a toast and returns false, so
     * callers can gate an action on it.
     */
    final boolean hasSelectedImages() {
        if (selectedPaths.size() > 0) return true;
        Toast.makeText(this, "请至少选择1张图片", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void applySkin(Skin skin) {
        if (skin != null) {
            titleBar.setSkin(skin);
        }
    }

    /**
     * Returns true only when the path was newly added. A path already present is removed and false
     * is returned, so duplicates never enter the list. New paths are added only while size is
     * below limit; for example, with limit 3 and three picked, a fourth tap shows the limit toast
     * and returns false.
     */
    protected boolean toggleSelection(String path) {
        boolean selected = false;
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }else{
            if (selectedPaths.size() < limit) {
                selectedPaths.add(path);
                selected = true;
            }else{
                Toast.makeText(this, "本次选择，最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
            }
        }
        return selected;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Extras are read before super.initData so bucketId and limit are already set when it
        // runs; limit defaults to 1 when absent.
        bucketId = intent.getStringExtra("bucketId");
        bucketName = intent.getStringExtra("bucketName");
        limit = intent.getIntExtra("limit", 1);

        super.initData();

        titleBar.setLeftBackImage(new PreviewActivityFinishListener(this));
        titleBar.setTitle(bucketName, null);
        titleBar.refreshLayout();

        // The skin is applied only when both an account and its skin exist.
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
        listView.setOnItemClickListener(new LocalImageItemClickListener(this));
        previewButton.setOnClickListener(new LocalImagePreviewClickListener(this));
        finishButton.setOnClickListener(new LocalImageConfirmClickListener(this));
    }

    @Override
    protected AbsListView createListView() {
        return (AbsListView) findViewById(R.id.system_album_select_gridview);
    }

    @Override
    protected void findViews() {
        // Check drawables are loaded before super.findViews runs.
        checkDrawable = getResources().getDrawable(R.drawable.topic_check);
        checkDrawableAlt = getResources().getDrawable(R.drawable.topic_check_);
        super.findViews();

        previewButton = (TextView)findViewById(R.id.preview_button);
        finishButton = (TextView)findViewById(R.id.finish_button);
    }

    @Override
    protected LocalImageAdapter createAdapter() {
        return createSelectAdapter();
    }

    @Override
    protected String getBucketId() {
        return bucketId;
    }

    protected SystemAlbumSelectAdapter createSelectAdapter(){
        return new SystemAlbumSelectAdapter(this, null, true, selectedPaths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the preview request are handled here.
        if (this.requestCode == requestCode) {
            // The helper reads the selectedPaths extra from data and ignores resultCode, so it
            // needs a non-null data intent.
            ArrayList paths = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
            // RESULT_OK means the preview confirmed the picks, so the list is forwarded to the
            // caller and this page closes.
            if (resultCode == RESULT_OK) {
                //picked, should close now
                Intent intent = new Intent();
                intent.putExtra("selectedPaths", paths);
                setResult(RESULT_OK, intent);
                finish();
            }else if (resultCode == RESULT_CANCELED) {
                //canceled, but maybe some items selected, set those selected again
                selectedPaths = paths;
                // The preview label shows the count in green; for example, two picks give 预览(2).
                // Zero keeps the plain label in gray.
                int count = selectedPaths.size();
                String preview = "预览";
                if (count > 0) {
                    preview += "(" + count + ")";
                    previewButton.setTextColor(getResources().getColor(R.color.light_green));
                }else{
                    previewButton.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                }
                previewButton.setText(preview);
                ((SystemAlbumSelectAdapter)adapter).setSelectedPaths(selectedPaths);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED but still carries the current picks.
        Intent intent = new Intent();
        intent.putExtra("selectedPaths", selectedPaths);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBar(this);
        View contentView = TitleLayouts.layoutTitleAndContent(this, titleBar, R.layout.activity_system_album_select);
        setContentView(contentView);
        // Translucent status bar on KitKat and later.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
