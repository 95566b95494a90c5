/*
 * Represents a contact as a User plus the sviponly flag and the time it was added, both -1 when
 * the source gives none. Two list parsers serve two payload shapes: toContactModelList expects
 * wrapper objects holding user, sviponly and time, while toList expects bare user objects.
 * sortListByNick orders a list in place by name using a Collator for Locale.CHINA.
 */
package com.zallarix.lingai.module.session.model;

import com.zallarix.lingai.module.common.model.User;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends User {

    private int sviponly = -1 ;

    private long time = -1; // 添加联系人 时间

    public Contact() {}

    public Contact(JSONObject jsonobj , int sviponly , long time) throws JSONException {
        super(jsonobj );
        this.sviponly = sviponly ;

        this.time = time ;
    }



    /**
     * Expects an object with a user object plus optional sviponly and time; only user is required,
     * and a missing user throws JSONException.
     */
    public static Contact generate(String json ) throws JSONException {
        JSONObject obj = new JSONObject(json) ;

        return new Contact(obj.getJSONObject("user") , obj.optInt("sviponly", -1) , obj.optLong("time", -1));
    }



    public static void sortListByNick(ArrayList<Contact> mContactList) {
        Collections.sort(mContactList, new SortNick());
    }
    public static ArrayList<Contact> toContactModelList(String json) throws JSONException {
        ArrayList<Contact> result = new ArrayList<Contact>();


        if (json != null) {

            result.clear();

            JSONArray jsonarray = new JSONArray(json);
            int length = jsonarray.length();


            for (int i = 0; i < length; i++) {
                // Each element is turned back into text and reparsed through generate, so one
                // malformed element aborts the whole list by throwing.
                result.add( Contact.generate(jsonarray.getJSONObject(i).toString()) );
            }


        }
        return result;
    }

    public static ArrayList<Contact> toList(String json) throws JSONException {
        ArrayList<Contact> result = new ArrayList<Contact>();
        if (json != null) {
            JSONArray jsonarray = new JSONArray(json);
            int length = jsonarray.length();
            for (int i = 0; i < length; i++) {
                JSONObject user = jsonarray.getJSONObject(i);
                // Bare user objects carry no wrapper, so both extra fields get their -1 defaults.
                result.add(new Contact(user , -1  , -1)); // sviponly -1;
            }
        }
        return result;
    }

    public int getSviponly() {
        return sviponly;
    }



    public long getTime() {
        return time;
    }





    static class SortNick implements Comparator<Contact>
    {
        Collator cmp = Collator.getInstance(Locale.CHINA);

        public int compare(Contact o1, Contact o2)
        {
            // Folds the Collator result into exactly -1, 0 or 1; names the Collator rates equal
            // compare as 0.
            return cmp.compare(o1.getName(), o2.getName()) > 0 ? 1 : cmp
                    .compare(o1.getName(), o2.getName()) < 0 ? -1 : 0;
        }
    }

}
