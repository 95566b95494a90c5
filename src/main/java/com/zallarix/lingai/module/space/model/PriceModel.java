/*
 * Holds a balance and voucher summary plus a recharge price list from a JSON response. The
 * "products" value arrives as an encrypted string, is decrypted with DesCipher, and is then parsed
 * by PriceItem.toModelList.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.calendar.DesCipher;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceModel extends JsonModel {
    //支付宝键盘支付
    public static final String BUG_SVIP = "alipaysvip";
    public static final String BUY_GOLD = "alipaygold";

    public int voucher;
    public int grandtotal;
    public int balance;
    private String products;

    public ArrayList priceList;

    public PriceModel(String jsonStr) throws JSONException {
        super(jsonStr);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Each count defaults to 0 when its key is missing.
        voucher = jsonObject.optInt("voucher",0); //红包数
        grandtotal = jsonObject.optInt("grandtotal",0); //灵爱币数
        balance = jsonObject.optInt("balance",0);
        if (jsonObject.has("products")) { //金币充值列表
            // priceList stays null rather than empty when "products" is absent.
            priceList = PriceItem.toModelList(DesCipher.decrypt(jsonObject.getString("products")));
        }
    }
}
