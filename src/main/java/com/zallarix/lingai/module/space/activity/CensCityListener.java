/*
 * Reuses CityPickListener with the keys prov_cens and city_cens and infoTexts row 17.
 */
package com.zallarix.lingai.module.space.activity;

/**
 * The region dialog of the info screen's household registration row.
 */
class CensCityListener extends CityPickListener {
    CensCityListener(MyInfoActivity activity) {
        super(activity, "prov_cens", "city_cens", 17);
    }
}
