/*
 * Parses the contacts payload into a star list and a circle list, then splits the circle list by
 * the mutual flag into mutual contacts and one-way ones. The star and mutual lists are kept sorted
 * by name with a Collator for Locale.CHINA, both in parseJson and in their setters. The circle and
 * one-way lists keep the payload order. The no-argument constructor starts with four empty lists;
 * the JSON constructor fills them through parseJson.
 */
package com.zallarix.lingai.module.session.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsData extends JsonModel {

	private ArrayList<Contact> starlList;
	private ArrayList<Contact> circleList;

	private ArrayList<Contact> OnlyCirleList;// 只是单方关注的 我圈的人
	private ArrayList<Contact> likeEachOtherList;// 双方互相关注的 互相亲近的人;

	public ContactsData() {

		starlList = new ArrayList<Contact>();
		circleList = new ArrayList<Contact>();

		OnlyCirleList = new ArrayList<Contact>();
		likeEachOtherList = new ArrayList<Contact>();
	}

	public ContactsData(String json) throws JSONException {
		super();
		JSONObject obj = new JSONObject(json);
		parseJson(obj);
	}

	public ArrayList<Contact> getCircleList() {
		return circleList;
	}

	public ArrayList<Contact> getLikeEachOtherList() {
		return likeEachOtherList;
	}

	public ArrayList<Contact> getOnlyCirleList() {

		return OnlyCirleList;
	}
	public ArrayList<Contact> getStarlList() {
		return starlList;
	}

	@Override
	public void parseJson(JSONObject obj) throws JSONException {
		// A missing star or circle key passes null to Contact.toList, which then returns an empty
		// list.
		starlList = Contact.toList(obj.optString("star", null));
		Collections.sort(starlList, new SortNick());
		circleList = Contact.toList(obj.optString("circle", null));

		// Rebuilt on every parse so contacts from a previous payload don't linger.
		OnlyCirleList = new ArrayList<Contact>();
		likeEachOtherList = new ArrayList<Contact>();

		if (circleList != null && circleList.size() > 0) {

			for (Contact user : circleList) {
				// mutual equal to 1 puts the contact in the mutual list; any other value puts it
				// in the one-way list.
				if (user.mutual == 1) {
					likeEachOtherList.add(user);
				} else {
					OnlyCirleList.add(user);
				}
			}

			Collections.sort(likeEachOtherList, new SortNick());

		}

	}

	public void setCircleList(ArrayList<Contact> circleList) {
		this.circleList = circleList;
	}

	public void setLikeEachOtherList(ArrayList<Contact> likeEachOtherList) {
		// Sorts the caller's list in place before keeping it.
		Collections.sort(likeEachOtherList, new SortNick());
		this.likeEachOtherList = likeEachOtherList;
	}

	public void setOnlyCirleList(ArrayList<Contact> onlyCirleList) {
		OnlyCirleList = onlyCirleList;
	}

	public void setStarlList(ArrayList<Contact> starlList) {
		Collections.sort(starlList, new SortNick());
		this.starlList = starlList;
	}

	/**
	 * Same name ordering as Contact.SortNick, but typed for any User. As an inner class it needs a
	 * ContactsData instance to be created.
	 */
	public class SortNick implements Comparator<User>
	{
		Collator cmp = Collator.getInstance(Locale.CHINA);

		public int compare(User o1, User o2)
		{
			return cmp.compare(o1.getName(), o2.getName()) > 0 ? 1 : cmp
					.compare(o1.getName(), o2.getName()) < 0 ? -1 : 0;
		}
	}
}
