/*
 * Click handler for a region wheel dialog on MyInfoActivity, set by the preference keys and the
 * infoTexts row it writes. The one-argument constructor uses "prov", "city" and row 4, while
 * CensCityListener passes its own. A click stores the picked ids and name on the activity, shows
 * them, and starts a save whose result goes to aboutMeCallback.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.wheelview.RegionData;

/**
 * The region dialog of the info screen's place of residence: the view's tag {provinceId, cityId}
 * is shown in the row and saved under the row's keys. The dialog closes either way.
 */
class CityPickListener implements View.OnClickListener {
    final MyInfoActivity activity;
    final String provinceKey;
    final String cityKey;
    final int textIndex;

    CityPickListener(MyInfoActivity activity) {
        this(activity, "prov", "city", 4);
    }

    CityPickListener(MyInfoActivity activity, String provinceKey, String cityKey, int textIndex) {
        this.activity = activity;
        this.provinceKey = provinceKey;
        this.cityKey = cityKey;
        this.textIndex = textIndex;
    }

    @Override
    public void onClick(View view) {
        int[] tag = (int[]) view.getTag();
        // A missing tag, or one with fewer than two entries, skips every update.
        if ((tag != null) && (tag.length >= 2)) {
            activity.provinceId = tag[0];
            activity.cityId = tag[1];
            String cityName = RegionData.getCities(tag[0], false)[tag[1]];
            // Example: tag {2, 5} gives province name 2 from china_province, a space, then city 5
            // of province 2.
            activity.locationName = RegionData.getArray(R.array.china_province, false)[tag[0]] + " " + cityName;
            activity.infoTexts[textIndex].setText(activity.locationName);
            // The province is sent as its index, but the city as its name.
            SpaceRequests.startPublish(activity, provinceKey, "" + tag[0], cityKey, cityName, 1, activity.aboutMeCallback);
        }
        activity.dialog.dismiss();
    }
}
