/*
 * Shows a shared location as plain text instead of a map. createIntent stores longitude and
 * latitude as double extras under the same keys onCreate reads back. onCreate puts them in a
 * centered TextView, and initData sets the title and back button.
 */
package com.zallarix.lingai.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zallarix.lingai.base.TitleActivity;

/**
 * Shows a location sent in a chat. No map SDK can be had here, so the place stands as its
 * coordinates.
 */
public class AMapShowActivity extends TitleActivity {

    /**
     * Callers should start the screen through this factory so the extra keys match the ones
     * onCreate reads.
     */
    public static Intent createIntent(Context context, double longitude, double latitude) {
        Intent intent = new Intent(context, AMapShowActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView place = new TextView(this);
        place.setGravity(Gravity.CENTER);
        // Latitude is shown first even though the factory takes longitude first; a missing extra
        // shows as 0.0, e.g. "0.0, 0.0".
        place.setText(getIntent().getDoubleExtra("latitude", 0) + ", " + getIntent().getDoubleExtra("longitude", 0));
        setTitledContent(place);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("\u4f4d\u7f6e", null);
        titleBar.showBackButton();
    }
}
