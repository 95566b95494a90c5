/*
 * Reuses CityPickListener for the home town row, passing the home province and city keys and 16.
 */
package com.zallarix.lingai.module.space.activity;

/**
 * The region dialog of the info screen's home town row.
 */
class HomeCityListener extends CityPickListener {
    HomeCityListener(MyInfoActivity activity) {
        super(activity, "prov_home", "city_home", 16);
    }
}
