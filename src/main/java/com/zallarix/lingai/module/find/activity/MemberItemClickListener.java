/*
 * On a tap in the member list, takes the tapped member's uid and requests that profile, with a
 * UserInfoCallback that may open the member's user space.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.find.model.WYMemberModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

class MemberItemClickListener implements AdapterView.OnItemClickListener{

	final WYMemberFragment fragment;
	MemberItemClickListener(WYMemberFragment fragment){
		this.fragment = fragment;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions are offset by one, so tapping position 1 reads item 0. The uid is converted to
		// an Integer before the request.
		FindTaskLauncher.loadProfile(Integer.valueOf(((WYMemberModel)fragment.adapter.getItems().get(position-1)).uid), 
										new UserInfoCallback(this,fragment));	
	}
}
