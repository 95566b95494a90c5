/*
 * Handles a tap on a province/city choice for the user's current region. The view's tag carries
 * {provinceIndex, cityIndex}, which are turned into names through RegionData. The names are shown
 * in value view 4, copied into userInfo.prov and userInfo.city, and published with
 * extraInfoListener as the callback.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.wheelview.RegionData;

class CityPickClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    CityPickClickListener(UserInfoActivity userInfoActivity)
    {
        activity = userInfoActivity;
    }

    @Override
    public void onClick(View view)
    {

        // NOTE 因为用户选择了某个目标
        int[] tag = (int[])view.getTag();
        // Without a tag of at least two elements nothing is changed, yet the dialog below is still
        // dismissed.
        if ((tag != null) && (tag.length >= 2))
        {
            activity.provinceId = tag[0];
            String[] provinces = RegionData.getArray(R.array.china_province, false);
            activity.provinceName = provinces[activity.provinceId];
            activity.cityId = tag[1];
            String[] cities = RegionData.getCities(activity.provinceId, false);
            // For example, tag {0, 2} selects provinces[0] and the third city of province 0;
            // indices outside the arrays throw.
            activity.cityName = cities[activity.cityId];
            // NOTE 更新控件显示与资料
            activity.valueViews[4].setText(activity.provinceName + " " + activity.cityName);
            activity.userInfo.prov = activity.provinceName;
            // The province is published as its index in text form and the city by name, matching
            // the other region pickers.
            activity.userInfo.city = activity.cityName;
            // NOTE 发送请求
            SpaceRequests.startPublish(activity, "prov", "" + activity.provinceId, "city", activity.cityName,
                    1, activity.extraInfoListener);
        }
        // Runs on every tap, so activity.dialog must be non-null here.
        activity.dialog.dismiss();
    }

}
