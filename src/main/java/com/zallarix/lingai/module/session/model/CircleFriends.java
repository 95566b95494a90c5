/*
 * Special contact-list entry that only sets a fixed display nick.
 */
package com.zallarix.lingai.module.session.model;

/**
 * 联系人列表 特殊联系人内容： 我圈的人
 */
public class CircleFriends extends FakeUser {
	public CircleFriends() {
		this.nick = "我圈的人";
	}
}
