/*
 * Handles a tap on a province/city choice for the census region. The tapped view's tag holds
 * {provinceIndex, cityIndex}, which are turned into names through RegionData. The names go into
 * the activity's fields, value view 17 and userInfo, and are then published with extraInfoListener
 * as the callback.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.wheelview.RegionData;

class CensusCityPickClickListener implements View.OnClickListener
{
    CensusCityPickClickListener(UserInfoActivity userInfoActivity)
    {
        activity = userInfoActivity;
    }


    final UserInfoActivity activity;

    @Override
    public void onClick(View view)
    {
        int[] tag = (int[])view.getTag();
        // A missing or short tag skips every update, but the dialog below is still dismissed.
        if ((tag != null) && (tag.length >= 2))
        {
            activity.provinceId = tag[0];
            String[] provinces = RegionData.getArray(R.array.china_province, false);
            // The indices go straight into the arrays. For example, tag {3, 5} gives provinces[3]
            // and getCities(3, false)[5]; an index outside an array throws.
            activity.provinceName = provinces[activity.provinceId];
            activity.cityId = tag[1];
            String[] cities = RegionData.getCities(activity.provinceId, false);
            activity.cityName = cities[activity.cityId];
            activity.valueViews[17].setText(activity.provinceName + " " + activity.cityName);
            activity.userInfo.prov_cens = activity.provinceName;
            activity.userInfo.city_cens = activity.cityName;
            // The province is sent as its index in text form, such as "3", while the city is sent
            // by name.
            SpaceRequests.startPublish(activity, "prov_cens", "" + activity.provinceId, "city_cens", activity.cityName, 1, activity.extraInfoListener);
        }
        // Runs on every tap, so activity.dialog must be non-null here.
        activity.dialog.dismiss();
    }
}
