/*
 * Reads region names from the app's resources through BaseApplication's instance. getProvinces
 * loads a string array and can append OVERSEAS, and getCities finds a city array by building its
 * resource name from the province index. A picker's province index is passed straight to
 * getCities, so the order of the provinces must match the numbering of the province arrays.
 */
package com.zallarix.lingai.view.wheelview;

import android.content.res.Resources;

import com.zallarix.lib.base.BaseApplication;

/**
 * The province and city names of the region pickers: the provinces of an array resource, and the
 * cities of province i in the array resource "province(i + 1)". With overseas, "海外" follows
 * the provinces as one more, whose only city is itself.
 */
public class RegionData {

	public static final String OVERSEAS = "海外";

	public static String[] getProvinces(int arrayId, boolean overseas) {
		String[] provinces = BaseApplication.getInstance().getResources().getStringArray(arrayId);
		if (!overseas) return provinces;
		// E.g. 34 provinces give a new array of 35 with OVERSEAS at index 34; the array from the
		// resources is left unchanged.
		String[] all = new String[provinces.length + 1];
		System.arraycopy(provinces, 0, all, 0, provinces.length);
		all[provinces.length] = OVERSEAS;
		return all;
	}

	public static String[] getArray(int arrayId, boolean overseas) {
		return getProvinces(arrayId, overseas);
	}

	public static String[] getCities(int province, boolean overseas) {
		Resources res = BaseApplication.getInstance().getResources();
		// Looked up by name at run time, so index 0 gives province1; getIdentifier returns 0 when
		// no such array exists.
		int id = res.getIdentifier("province" + (province + 1), "array", BaseApplication.getInstance().getPackageName());
		if (id == 0) {
			// An index past the last province array, such as the appended OVERSEAS entry, finds no
			// array; with overseas it gets itself as its only city, otherwise an empty array.
			return overseas ? new String[] {OVERSEAS} : new String[0];
		}
		return res.getStringArray(id);
	}
}
