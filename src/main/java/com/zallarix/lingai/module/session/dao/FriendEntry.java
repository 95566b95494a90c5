/*
 * Holds one contact entry of the current account: the contact's user id, the sviponly flag, the
 * add time and the User. An entry is built either from a server JSON contact object or from stored
 * column values. parseList turns a JSON array string into entries through the JSON constructor.
 * The stored-values constructor reloads the User through the application's DAO by userId. Entries
 * are Comparable through compareByTime.
 */
package com.zallarix.lingai.module.session.dao;

import android.text.TextUtils;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendEntry implements Comparable {

	private Long userId;
    private Integer svipOnly;
    private Long time;
    private long accountId;
    private User user;
	
	public FriendEntry() {
		
	}
	
	/**
	 * Reads sviponly (default -1), then time, the nested user and its uid. A missing time, user or
	 * uid raises JSONException, which is printed and leaves every field after it null. accountId
	 * is still taken from the current Account afterwards in either case.
	 */
	public FriendEntry(JSONObject contactObject) {
		try {
			this.svipOnly = contactObject.optInt("sviponly", -1);
			this.time = contactObject.getLong("time");
			JSONObject userObject = contactObject.getJSONObject("user");
			this.user = new User(userObject);
			this.userId = userObject.getLong("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.accountId = Account.getAccount().id;
	}
	
	public FriendEntry(Long userId, Integer svipOnly, Long time, long accountId) {
		super();
		this.userId = userId;
        // The User is fetched from the user table by userId rather than passed in, so it reflects
        // whatever that table holds for the id.
        this.user = (User) LingAiApplication.getInstance2().getDao().getUserDao().load(userId);
		this.svipOnly = svipOnly;
		this.time = time;
		this.accountId = accountId;
	}
	
	/**
	 * Null or empty input gives an empty list. A malformed array stops parsing and returns
	 * whatever entries were added before the error.
	 */
	public static ArrayList<FriendEntry> parseList(String json) {
		ArrayList<FriendEntry> list = new ArrayList<FriendEntry>();
		if(!TextUtils.isEmpty(json)){
			try {
				JSONArray array = new JSONArray(json);
				int length = array.length();
				for(int i=0; i<length; i++) {
					JSONObject contactObject = array.getJSONObject(i);
					list.add(new FriendEntry(contactObject));
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public int compareByTime(FriendEntry another) {
		if(this.time > another.time) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public long getAccountId() {
		return accountId;
	}
	
	public User getUser() {
		return user;
	}
	
	public Long getUserId() {
		return userId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
    public void setSvipOnly(Integer svipOnly) {
        this.svipOnly = svipOnly;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public Integer getSvipOnly() {
        return svipOnly;
    }
    public void setTime(Long time) {
        this.time = time;
    }
    public Long getTime() {
        return time;
    }
	@Override
	public int compareTo(Object another) {
		// Any argument other than a FriendEntry throws ClassCastException.
		return compareByTime((FriendEntry)another);
	}
}
