/*
 * Defines the int codes an AppEvent carries on the EventBus; subscribers compare getCode() with
 * these constants, as LingaiCircleFragment does. Many names share one value, so an event posted
 * under any alias reaches every handler that checks another alias of it. The number, not the name,
 * decides who reacts. Codes are grouped by area in ranges of ten, and a new code needs a number
 * not used here, or it will also trigger the handlers of the event it collides with.
 */
package com.zallarix.lingai.app;

/**
 * Codes of the {@link AppEvent}s posted on the EventBus. A code that is posted under one name and
 * read under another stands here once, with the other names as aliases of it.
 */
public class EventType {

	public static final int LOGIN = 1;
	public static final int SESSION_EXPIRED = 2;
	/**
	 * TOKEN_EXPIRED and SESSION_EXPIRED are the same event, code 2.
	 */
	public static final int TOKEN_EXPIRED = SESSION_EXPIRED;
	public static final int ACCOUNT_ACTIVATED = 3;
	public static final int SWITCH_TAB = 4;
	public static final int UNREAD_COUNT = 5;
	public static final int SKIN_CHANGED = 6;
	public static final int SKIN = SKIN_CHANGED;

	// chat and sessions
	public static final int NEW_MESSAGE = 10;
	public static final int MESSAGE_RECEIVED = NEW_MESSAGE;
	public static final int MESSAGE_UPDATED = 11;
	public static final int MESSAGE_UPDATE = MESSAGE_UPDATED;
	/**
	 * Sending-state changes share code 11 with message updates, so a handler cannot tell them
	 * apart by code alone.
	 */
	public static final int CHAT_SEND_STATE_CHANGED = MESSAGE_UPDATED;
	public static final int SESSION_LIST_UPDATE = 12;
	public static final int SESSION_LIST = SESSION_LIST_UPDATE;
	public static final int SESSION_REFRESH = 13;
	public static final int PHOTOS_SELECTED = 14;
	public static final int SEND_IMAGES = PHOTOS_SELECTED;
	public static final int SEND_LOCATION = 15;
	public static final int CLEAR_MESSAGES = 16;
	public static final int REMARK_CHANGED = 17;
	public static final int GREET_SENT = 18;
	/**
	 * Sent and removed greetings share code 18; any difference must come from the event's data.
	 */
	public static final int GREET_REMOVED = GREET_SENT;
	public static final int CONTACTS_UPDATED = 19;
	public static final int BLACKLIST_UPDATED = 20;
	public static final int REFRESH_SECRETARY = 21;
	public static final int REFRESH_TIPS = 22;

	// socket notices
	public static final int INTERACTION_REMIND = 30;
	public static final int NEW_INTERACTION_REMIND = INTERACTION_REMIND;
	public static final int NEW_INTERACTION_TIPS = INTERACTION_REMIND;
	public static final int NEW_PRESENT = 31;
	public static final int NEW_PRESENT_TIPS = NEW_PRESENT;
	public static final int POINT_SIGN = 32;
	public static final int NEW_SIGN = POINT_SIGN;
	/**
	 * DATA_CHANGED, NEW_SIGN and POINT_SIGN are all 32.
	 */
	public static final int DATA_CHANGED = POINT_SIGN;
	public static final int TRENDS_FLAG = 33;
	public static final int NEW_ZAN = 34;

	// circle
	public static final int CIRCLE_REFRESH = 40;
	public static final int CIRCLE_SHOW = 41;
	public static final int CIRCLE_TAB_RESELECTED = 42;
	public static final int TRENDS_ADDED = 43;
	/**
	 * E is 43, so posting it triggers the same trends reload in LingaiCircleFragment as
	 * TRENDS_ADDED.
	 */
	public static final int E = TRENDS_ADDED;
	public static final int TRENDS_DELETED = 44;
	public static final int TRENDS_COMMENT_COUNT = 45;

	// point
	public static final int POINT_PUBLISHED = 50;
	public static final int REFRESH_POINT_LIST = POINT_PUBLISHED;
	public static final int NOTICE_PAGE_CLOSED = 51;
	/**
	 * POINT_MINE_CHANGED is 51, the same value as NOTICE_PAGE_CLOSED, not a code of its own.
	 */
	public static final int POINT_MINE_CHANGED = NOTICE_PAGE_CLOSED;
	/**
	 * POINT_LIST_CHANGED, REFRESH_POINT_LIST and POINT_PUBLISHED are all 50.
	 */
	public static final int POINT_LIST_CHANGED = POINT_PUBLISHED;
	public static final int COMMENT_SENT = 53;
	public static final int COMMENT_POSTED = COMMENT_SENT;
	public static final int SELECTED_PHOTOS_PREVIEW = 55;
	/**
	 * INSERT_IMAGES shares 55 with SELECTED_PHOTOS_PREVIEW.
	 */
	public static final int INSERT_IMAGES = SELECTED_PHOTOS_PREVIEW;

	// space, account and relations
	public static final int AVATAR_SAVED = 60;
	/**
	 * Both portrait names are aliases of 60.
	 */
	public static final int PORTRAIT_CHANGED = AVATAR_SAVED;
	public static final int PORTRAIT_UPDATED = AVATAR_SAVED;
	public static final int PHOTO_CHANGED = 61;
	public static final int ACCOUNT_PHOTO_CHANGED = PHOTO_CHANGED;
	public static final int ACCOUNT_PHOTO_UPDATED = PHOTO_CHANGED;
	public static final int SELF_DESC = 62;
	public static final int SELF_DESC_CHANGED = SELF_DESC;
	public static final int SELF_DESC_UPDATED = SELF_DESC;
	public static final int NICK_UPDATED = 63;
	public static final int NICK_CHANGED = NICK_UPDATED;
	public static final int CONTACT_CHANGED = 64;
	/**
	 * RELATION_CHANGED (64) equals CONTACT_CHANGED and differs from RELATION_UPDATED (65).
	 */
	public static final int RELATION_CHANGED = CONTACT_CHANGED;
	public static final int RELATION_UPDATED = 65;
	public static final int ATTENTION_CHANGED = 66;
	public static final int NOTICE_MODE_CHANGED = 67;
	public static final int RECEIVE_MODE_CHANGED = NOTICE_MODE_CHANGED;
	public static final int USER_INFO_CHANGED = 68;
	public static final int USER_INFO_REFRESH = 69;
	public static final int CUSTOM_INFO_SAVED = 70;
	public static final int INFO_SUBMITTED = 71;
	public static final int PROFILE_COMPLETED = 72;
	public static final int IDENTITY_VERIFIED = 73;
	public static final int VOICE_INTRO_UPDATED = 74;
	public static final int PHOTOS_CHANGED = 75;
	public static final int PHOTO_DELETED = 76;
	public static final int NOTIFY_ADAPTER = 77;
	public static final int ALBUM_CHANGED = 78;
	public static final int ALBUM_NAME_CHANGED = 79;
	public static final int REFRESH_ALBUM_ADD = 80;
	public static final int LABELS_CHANGED = 81;
	public static final int PRESENT_SENT = 82;
	public static final int SVIP_INFO_CHANGED = 83;
	public static final int GOLD_INFO_CHANGED = 84;
}
