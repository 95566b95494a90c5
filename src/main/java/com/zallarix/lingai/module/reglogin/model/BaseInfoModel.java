/*
 * Holds a profile's basic fields with preset defaults and supplies static helpers that turn
 * string-array resources into picker item lists. toArray reads a resource array and, when all is
 * true, prepends "不限" through arrayAdd. toCityArray picks a city array from cityItemsId and then
 * calls toArray. parseJson only delegates to JsonModel, so this class fills none of its own fields
 * from JSON.
 */
package com.zallarix.lingai.module.reglogin.model;

import android.app.Activity;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoModel extends JsonModel {
	public String nickname = "";

	/** 0男 1女 */
	public int gender = -1;

	public int birthDay = -1;
	public int birthMonth = -1;
	public int birthYear = -1;

	/** 身高 */
	public int height = -1;

	/** 是否结婚(0 未婚 1 单身 2 离异 3 丧偶) */
	public int marriage = 0;

	/** 学历 */
	public int education = 2;

	/** 收入 */
	public int income = 3;

	/** 行业 */
	public int industry = -1;

	/** 是否有房 */
	public int house = -1;

	/** 是否有车 */
	public int car = -1;

	/** 职位(0 初级 1 中级 2 高级  3 创业)*/
	public int position = 2;

	/** 现在单位*/
	public int company = -1;

	public int age = 1;

	public String educationString = "";
	public String incomeString = "";
	public String industryString = "";
	public String positionString = "";
	public String companyString = "";

	public int province = 0;
	public String provinceString = "";
	public int cityId = 0;
	public String city = "";

	/** 性别选择配置 */
	public static final String[] genderItems = { "男", "女" };
	public static final int START = 120;
	public static final int END = 220;

	/** 省份城市配置 */

	public static final int[] cityItemsId = { R.array.province0,
			R.array.province1, R.array.province2, R.array.province3,
			R.array.province4, R.array.province5, R.array.province6,
			R.array.province7, R.array.province8, R.array.province9,
			R.array.province10, R.array.province11, R.array.province12,
			R.array.province13, R.array.province14, R.array.province15,
			R.array.province16, R.array.province17, R.array.province18,
			R.array.province19, R.array.province20, R.array.province21,
			R.array.province22, R.array.province23, R.array.province24,
			R.array.province25, R.array.province26, R.array.province27,
			R.array.province28, R.array.province29, R.array.province30,
			R.array.province31, R.array.province32, R.array.province33,
			R.array.province34 };

	public BaseInfoModel() {
		super();
	}

	public BaseInfoModel(String jsonText) throws JSONException {
		super(jsonText);
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
	}

	/**
	 * Returns a new array one longer, with add at index 0 and the original items shifted right by
	 * one; the input array is left untouched. Example: {"a","b"} plus "不限" gives {"不限","a","b"}. A
	 * null array throws NullPointerException at array.length.
	 */
	public static String[] arrayAdd(String[] array, String add) {
		String[] newArray = new String[array.length + 1];
		newArray[0] = add;
		for (int i = 0; i < array.length; i++) {
			newArray[i + 1] = array[i];
		}
		return newArray;
	}

	public static String[] toArray(Activity context, int id, boolean all) {
		String[] items = context.getResources().getStringArray(id);
		return all ? arrayAdd(items, "不限") : items;
	}

	/**
	 * With all true, id indexes cityItemsId directly and the result gains the "不限" entry. With all
	 * false the index is id + 1 and no entry is added. Example: id 3 gives province3 with "不限"
	 * first, or province4 without it. cityItemsId has 35 entries, so the chosen index must stay
	 * within 0..34.
	 */
	public static String[] toCityArray(Activity context, int id, boolean all) {
		int realId = all ? id : id + 1;
		return toArray(context, cityItemsId[realId], all);
	}
}
