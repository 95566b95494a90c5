package com.zallarix.lingai.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import com.zallarix.lib.imageutil.ImageUrlUtils;
import com.zallarix.lib.showlargeimage.showimage.ImageItem;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 大图预览
 */
public class BigPictureActivity extends BaseActivity {

    ViewPager viewPager;
    ArrayList pictures;
    int currentIndex;

    int screenWidth;
    int screenHeight;

    /**
     * The pictures argument is not put into the intent, so the returned intent carries no picture
     * list.
     */
    public static Intent createIntent(Context context, ArrayList pictures) {
        Intent intent = new Intent(context, BigPictureActivity.class);
        return intent;
    }

    @Override
    protected void initData() {
        super.initData();

        // Each item gets a cache key sized to the screen, using the width and height that onCreate
        // reads from the display metrics.
        for (Iterator it = pictures.iterator(); it.hasNext(); ) {
            ImageItem item = (ImageItem) it.next();
            item.cacheUrl = ImageUrlUtils.buildCacheKey(item.url, true, screenWidth, screenHeight);
        }

        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void findViews() {
        super.findViews();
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
