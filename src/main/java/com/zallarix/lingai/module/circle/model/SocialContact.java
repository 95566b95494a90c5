/*
 * Models one social account linked to a user: its type, account text, visibility level and a
 * binding-status bitmask. Instances come from JSON through parseJson or toModelList, or are built
 * directly by createContact and createFromContent. toJSONString writes an instance back out,
 * leaving out fields still at the -99 marker that parseJson uses for missing keys. getName maps a
 * type code to its display name in SOCIAL_ITEM_STRINGS.
 */
package com.zallarix.lingai.module.circle.model;

import android.text.TextUtils;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的各种联系方式
 */
public class SocialContact extends JsonModel {
	public static final int TYPE_SINA = 0;
	public static final int TYPE_TX_WEIBO = 1;
	public static final int TYPE_RENREN = 2;
	public static final int TYPE_TIANYA = 3;
	public static final int TYPE_DOUBAN = 4;
	public static final int TYPE_QQ = 12;
	public static final int TYPE_WECHAT = 31;

	public static final int SOCIAL_CONTACT_PUBLIC = 0;// 对所有人公开
	public static final int SOCIAL_CONTACT_PHOTO_SEE = 1;// 对女士群看到可见
	public static final int SOCIAL_CONTACT_APPLY_SEE = 2;// 对于女士群申请通过之后可见
	public static final int SOCIAL_CONTACT_SECRECY = 3;// 无人可见
	private static final String TAG = "SocialContact";
	private static final long serialVersionUID = -7099564336937389836L;
	/**
	 * Indexes 0 to 4 match TYPE_SINA to TYPE_DOUBAN, but QQ (12) and WeChat (31) sit at indexes 5
	 * and 6, so look names up through getName rather than indexing by type.
	 */
	public static final String[] SOCIAL_ITEM_STRINGS = { "新浪微博", "腾讯微博", "人人网",
			"天涯社区", "豆瓣网", "QQ帐号", "微信帐号" };

	/**
	 * 联系方式的账号
	 */
	public String url;

	/**
	 * 联系方式 0：新浪微薄 1：腾讯微博 2：人人网 3: 天涯社区 4: 豆瓣 12：QQ 31：微信
	 */
	public int type;
	/**
	 * 是否此种app的帐号,0:不是，1:是
	 */
	public int app;

	/**
	 * 设置自己可见范围： 0: 所有人可见 1: 女人可见 2: 申请过得通过后可见 3: 无人可见
	 */
	public int pur;

	/**
	 * 绑定状态,包含了以下两个信息, 是否主动绑定的,0被动绑定,1主动绑定, 是否通过认证绑定的,0未认证,1认证 当&1==1时表示主动绑定,&1==0时表示被动绑定
	 * 当&2==2时表示认证绑定,&2==0时表示未认证绑定
	 */
	public int status;

	/**
	 * Defaults to 1, and toJSONString writes it whatever its value.
	 */
	public int vaild = 1;

	public SocialContact() {
		super();
	}

	public SocialContact(String json) throws JSONException {
		super(json);
	}

	/**
	 * 创建联系方式对象
	 * 
	 * @param type
	 *            联系方式，见 {@link #type}
	 * @param url
	 *            内容
	 * @param status
	 *            绑定状态，见 {@link #status}
	 * @param pur
	 *            可见范围，见 {@link #pur}
	 */
	public static SocialContact createContact(int type, String url, int status,
			int pur) {
		// Sets only the four given fields; app keeps the int default 0 and vaild stays 1, so
		// toJSONString includes app as 0.
		SocialContact contact = new SocialContact();

		contact.pur = pur;
		contact.url = url;
		contact.type = type;
		contact.status = status;
		return contact;
	}

	/**
	 * 创建联系方式对象，内容为空时返回null
	 * 
	 * @param text
	 *            内容
	 * @param type
	 *            联系方式，见 {@link #type}
	 * @param pur
	 *            可见范围，见 {@link #pur}
	 * @param status
	 *            绑定状态，见 {@link #status}
	 */
	public static SocialContact createFromContent(String text, int type,
			int pur, int status) {
		// Null or empty text returns null, so callers can skip blank inputs; otherwise the result
		// matches createContact with the same values.
		if (TextUtils.isEmpty(text)) {
			return null;
		} else {
			SocialContact contact = new SocialContact();

			contact.pur = pur;
			contact.url = text;
			contact.type = type;
			contact.status = status;
			return contact;
		}
	}

	public static String getName(int type) {
		// Any code not listed, such as -99 from a missing JSON type, falls through to the fallback
		// name.
		switch (type) {
		case TYPE_SINA:
			return SOCIAL_ITEM_STRINGS[0];
		case TYPE_TX_WEIBO:
			return SOCIAL_ITEM_STRINGS[1];
		case TYPE_RENREN:
			return SOCIAL_ITEM_STRINGS[2];
		case TYPE_TIANYA:
			return SOCIAL_ITEM_STRINGS[3];
		case TYPE_DOUBAN:
			return SOCIAL_ITEM_STRINGS[4];
		case TYPE_WECHAT:
			return SOCIAL_ITEM_STRINGS[6];
		case TYPE_QQ:
			return SOCIAL_ITEM_STRINGS[5];
		}
		return "未知";
	}

	/**
	 * 根据JSON字符串构造元素为SocialContact的{@link ArrayList}对象
	 * 
	 * @param jsonStr
	 *            json字符串
	 * @return 返回元素为SocialContact的{@link ArrayList}对象
	 */
	public static ArrayList toModelList(String jsonStr) {
		// A null string gives an empty list; a malformed array stops at the error and returns the
		// contacts parsed so far.
		ArrayList list = new ArrayList<SocialContact>();
		JSONArray array;
		SocialContact model;
		try {
			if (jsonStr != null) {
				array = new JSONArray(jsonStr);
				int jsonLength = array.length();
				for (int i = 0; i < jsonLength; i++) {
					model = new SocialContact();
					model.parseJson(array.getJSONObject(i));
					list.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void parseJson(JSONObject json) {
			// -99 marks a missing key so that toJSONString can omit it; url defaults to an empty
			// string, which toJSONString also omits.
			pur = json.optInt("pur", -99);
			app = json.optInt("app", -99);
			url = json.optString("url", "");
			type = json.optInt("type", -99);
			status = json.optInt("status", -99);
			vaild = json.optInt("vaild", 1);

	}

	public String toJSONString() {
		// Returns null only if building the object throws. For example, pur 1, app -99, empty url,
		// type 12 and status 3 produce the keys pur, type, status and vaild.
		try {
			JSONObject json = new JSONObject();
			if (pur != -99) {
				json.put("pur", pur);
			}
			if (app != -99) {
				json.put("app", app);
			}
			if (!TextUtils.isEmpty(url)) {
				json.put("url", url);
			}
			if (type != -99) {
				json.put("type", type);
			}
			if (status != -99) {
				json.put("status", status);
			}
			json.put("vaild", vaild);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
