package com.zallarix.lingai.module.session.model;

/**
 * 联系人列表 特殊联系人内容： 星标朋友
 */
public class StarFriends extends FakeUser {
	/**
	 * Special contact-list entry whose nickname is fixed to the starred friends label.
	 */
	public StarFriends() {
		this.nick = "★ 星标朋友";
	}
}
