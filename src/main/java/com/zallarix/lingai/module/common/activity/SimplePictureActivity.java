/*
 * Full-screen viewer for a list of ImageItems, with no other controls. Every createIntent overload
 * ends up writing the "pictures" extra, plus an optional start "index" and "type". handleIntent
 * reads them back. onCreate records the screen size and sets the layout. initData gives each item
 * a cache key sized to the screen and fills the pager. A tap on any picture closes the screen.
 */
package com.zallarix.lingai.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.zallarix.lib.imageutil.ImageUrlUtils;
import com.zallarix.lib.showlargeimage.showimage.ImageItem;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.module.common.activity.adapter.ScaleImageViewAlbumAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 大图预览
 */
public class SimplePictureActivity extends BaseActivity {

    ViewPager viewPager;
    /**
     * Required: without the extra this stays null and initData throws when it iterates the list.
     */
    ArrayList pictures;
    /**
     * 0 when the intent carries no index.
     */
    int currentIndex;

    int screenWidth;
    int screenHeight;

    public static Intent createIntent(Context context, ArrayList pictures) {
        Intent intent = new Intent(context, SimplePictureActivity.class);
        intent.putExtra("pictures", pictures);
        return intent;
    }

    public static Intent createIntent(Context context, int index, ArrayList pictures) {
        Intent intent = createIntent(context, pictures);
        intent.putExtra("index", index);
        return intent;
    }

    public static Intent createIntent(Context context, int index, ArrayList pictures, int type) {
        Intent intent = createIntent(context, index, pictures);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * A single picture is wrapped in a one-item list and opened at index 0.
     */
    public static Intent createIntent(Context context, ImageItem picture) {
        ArrayList pictures = new ArrayList();
        pictures.add(picture);
        return createIntent(context, 0, pictures);
    }

    public static Intent newIntent(Context context, int index, ArrayList pictures) {
        // Identical to createIntent with an index.
        return createIntent(context, index, pictures);
    }

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        pictures = (ArrayList) intent.getSerializableExtra("pictures");
        currentIndex = intent.getIntExtra("index", 0);
    }

    @Override
    protected void initData() {
        super.initData();

        // Each item gets a cache key sized to the screen, using the width and height that onCreate
        // reads from the display metrics.
        for (Iterator it = pictures.iterator(); it.hasNext(); ) {
            ImageItem item = (ImageItem) it.next();
            // Replaces any cacheUrl the item came with by a key built from its url and the full
            // screen size, e.g. 1080 by 1920.
            item.cacheUrl = ImageUrlUtils.buildCacheKey(item.url, true, screenWidth, screenHeight);
        }

        // A tap on a picture closes the screen.
        ScaleImageViewAlbumAdapter adapter = new ScaleImageViewAlbumAdapter(this, pictures);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(adapter);
        // Runs after the adapter is set, so the pager has pages to move to.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The pager's id must exist in activity_big_picture.
        viewPager = (ViewPager) findViewById(R.id.viewpager_big_picture);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen size is read before setContentView, so it is already set when the base class
        // later calls initData.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        setContentView(R.layout.activity_big_picture);


    }

}
