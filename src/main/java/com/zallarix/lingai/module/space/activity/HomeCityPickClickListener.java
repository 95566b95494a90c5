/*
 * Handles a tap on a province/city choice for the home region. The view's tag holds
 * {provinceIndex, cityIndex}, which RegionData turns into names. The names are shown in value view
 * 16, stored in userInfo.prov_home and city_home, and published with extraInfoListener.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.wheelview.RegionData;

class HomeCityPickClickListener implements View.OnClickListener
{
    HomeCityPickClickListener(UserInfoActivity userInfoActivity)
    {
        activity = userInfoActivity;
    }

    final UserInfoActivity activity;

    @Override
    public void onClick(View view)
    {
        int[] tag = (int[])view.getTag();
        // A null tag or one shorter than two skips the updates, though the dialog is still
        // dismissed.
        if ((tag != null) && (tag.length >= 2))
        {
            activity.provinceId = tag[0];
            String[] provinces = RegionData.getArray(R.array.china_province, false);
            activity.provinceName = provinces[activity.provinceId];
            activity.cityId = tag[1];
            String[] cities = RegionData.getCities(activity.provinceId, false);
            // For example, tag {1, 0} resolves to provinces[1] and the first city of province 1;
            // an index outside an array throws.
            activity.cityName = cities[activity.cityId];
            activity.valueViews[16].setText(activity.provinceName + " " + activity.cityName);
            activity.userInfo.prov_home = activity.provinceName;
            activity.userInfo.city_home = activity.cityName;
            // The province is sent as its index in text form and the city as its name.
            SpaceRequests.startPublish(activity, "prov_home", "" + activity.provinceId, "city_home",
                    activity.cityName, 1, activity.extraInfoListener);
        }
        // Runs on every tap, so activity.dialog must be set before this listener is used.
        activity.dialog.dismiss();
    }

}
