/*
 * Model for social entries. Contacts parsed from the "social" text, taken from JSON or from the
 * row's social column, are placed into a fixed seven-slot array indexed by contact type.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.module.circle.dao.Trends;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsSocial extends TrendsModel {

    public static final String TAG = "TrendsSocial";

    /**
     * Slot i holds the contact whose type is i, and a later contact of the same type overwrites an
     * earlier one. Example: type 3 goes to socials[3], and type 31 goes to socials[6].
     */
    public SocialContact[] socials = new SocialContact[7];

    public TrendsSocial(){

    }

    public TrendsSocial(String s) throws JSONException {
        super(s);
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        super.parseJson(obj);
        ArrayList<SocialContact> list = SocialContact.toModelList(obj.optString("social", null));
        for (SocialContact socialContact : list) {
            int index = socialContact.type;
            // types 12 and 31 are stored in slots 5 and 6
            if (12 == index) {
                index = 5;
            }
            if (31 == index) {
                index = 6;
            }
            socials[index] = socialContact;
        }
    }

    @Override
    public void setTODB(Trends trends) {
        // Writes only the base columns; socials is not written by this method.
        super.setTODB(trends);
    }

    @Override
    public void setTrends(Trends trends) {
        super.setTrends(trends);
        ArrayList<SocialContact> list = SocialContact.toModelList(trends.getSocial());
        for (SocialContact socialContact : list) {
            int index = socialContact.type;
            if (12 == index) {
                index = 5;
            }
            if (31 == index) {
                index = 6;
            }
            socials[index] = socialContact;
        }
    }
}
