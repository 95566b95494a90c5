/*
 * Holds the logged-in user's data on top of the User profile: login credentials, the socket
 * connection, and an in-memory list of chat sessions. The list is loaded lazily from SessionDao
 * and padded with placeholder sessions for the fixed IDs 10000, 10002 (girls only), 10003 and
 * 10004. Incoming messages change the list through updateSessionListBySocket, on the caller's
 * thread, and local edits through updateSessionListByLocal, on the primary executor. Both paths
 * can post SESSION_LIST_UPDATE on EventBus and call updateSessionDB, which rewrites the account's
 * stored sessions in a background task. The list object itself is the lock shared by these paths.
 */
package com.zallarix.lingai.module.common.model;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryUser;
import com.zallarix.lingai.module.session.dao.SessionDao;
import com.zallarix.lingai.module.session.model.Session;
import com.zallarix.lingai.socket.SocketConnection;
import com.zallarix.lingai.view.skin.Skin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 登录用户
 **/
public class Account extends User {
	public static final int NON_FIRST_LOGIN = 1;
	public static final int FIRST_LOGIN = 3;

	private String tel;
	private String email;
	private String token;
	private String wyid;
	private String wytoken;

	public int loginCode;
	public int loginStatus;

	public static final int TAG_LOAD_DONE = 0;
	public static final int TAG_LOAD_OLD = 1;
	public static final int TAG_LOAD_NEW = 2;

	private boolean showEquipmentInTrends =false;

	/**
	 * Stays null until the first getSessionList call; after that the same instance is mutated and
	 * used as the monitor, so swapping in a new list would split the locking.
	 */
	ArrayList sessionList;
	private SocketConnection socketClient;
	private Skin skin;
	private int limit = -1;
	//上传照片是否需要审核
	private int imgAudit = -1;

	public Account() {

	}

	public Account(String json) throws JSONException {
		super(json);
	}

	public Account(JSONObject json) throws JSONException {
		super(json);
	}

	public static boolean checkAccount(int accountId) {
		return LingAiApplication.getAccount().getId() == accountId;
	}

	public static boolean checkAccountSvip() {
		LogHelper.info("account_level", LingAiApplication.getAccount().getLevel());
		// Returns true for level 14 and above, and logs the level on every call.
		return LingAiApplication.getAccount().getLevel() >= 14;
	}

	public static void clearAccount() {
		Account account = LingAiApplication.getCachedAccount();
		if (account != null) {
			SocketConnection socketClient = account.getSocketClient();
			if (socketClient != null) {
				socketClient.shutdown();
				account.setSocketClient(null);
			}
			LingAiApplication.setAccount(null);
		}
	}

	public static Account getAccount() {
		return LingAiApplication.getAccount();
	}

	/**
	 * First replaces stored chat rows that match the list's mail IDs, deleting them and then
	 * calling insertInTx. Each message is then routed to a session. Type 2 goes to greet session
	 * 10002 and type 108 to collect session 10003. Any other type goes to 10000 if its session ID
	 * is 10000, or else to 10005, the normal-contact path. Passing false updates only the
	 * in-memory list, without posting events or saving.
	 */
	public void dealWithHistoryChat(ArrayList list) {
		DaoSession daoSession = LingAiApplication.getInstance2().getDao();
		daoSession.getChatDao().deleteByMailIds(list);
		daoSession.getChatDao().insertInTx(list, true);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			AbstractChatMessage tempChatMessage = (AbstractChatMessage) iterator.next();
			int sessionid;
			switch (tempChatMessage.getType()){

				// 打招呼消息
				case 2:
					sessionid = 10002;
					LingAiApplication.getInstance2().getDao().getGreetUserDao().insertOrUpdate(tempChatMessage);
					break;
				// 收藏消息
				case 108:
					sessionid = 10003;
					LingAiApplication.getInstance2().getDao().getLastCollectUserDao().insertOrUpdate(tempChatMessage);
					break;
				default:
					if (tempChatMessage.getSessionId() == 10000){
						sessionid = 10000;
					}else{
						sessionid = 10005;
					}
					break;
			}

			updateSessionListBySocket(tempChatMessage, sessionid,false );
		}


	}

	/**
	 * Sums the unread counts across getSessionList(), which loads the list if needed; for example,
	 * sessions with 2, 0 and 5 unread give 7.
	 */
	public int getAllUnreadCount() {
		int result = 0;
		ArrayList sessionList = getSessionList();
		if (sessionList != null) {
			result = 0;
			for (Iterator iterator = sessionList.iterator(); iterator.hasNext();) {
				Session session = (Session) iterator.next();
				result += session.getUnreadcount();

			}

		}
		return result;
	}

	public String getEmail() {
		return email;
	}

	public int getImgAudit() {
		return imgAudit;
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * On the first call, loads this account's sessions and scans their user IDs for the four fixed
	 * IDs. Each missing one is appended with zero unread and a default title, and 10002 is added
	 * only when isGirl(). Later calls return the cached list, so changes made through it last
	 * until updateSessionDB saves them. The account ID is read from
	 * LingAiApplication.getAccount(), not from this object.
	 */
	public ArrayList getSessionList() {
		if (sessionList == null) {
			final LingAiApplication instance = LingAiApplication.getInstance2();
			int myId = LingAiApplication.getAccount().getId();
			sessionList = (ArrayList) instance.getDao().getSessionDao().loadByAccountId(myId);
			boolean secretary = false;
			boolean greet = false;
			boolean collected = false;
			boolean beViewd = false;
			int listSize = sessionList.size();
			for (int i = 0; i < listSize; i++) {
				if (((Session) sessionList.get(i)).getUserId() == 10000) {
					secretary = true;
					continue;
				}
				if (((Session) sessionList.get(i)).getUserId() == 10002) {
					greet = true;
					continue;
				}
				if (((Session) sessionList.get(i)).getUserId() == 10003) {
					collected = true;
					continue;
				}
				if (((Session) sessionList.get(i)).getUserId() == 10004) {
					beViewd = true;
				}

			}
			if (!secretary) {
				Session session = new Session(10000, getAccount().getId(), 0, 0.0,
						"\u4f60\u597d\uff0c\u6b22\u8fce\u4f7f\u7528\u9886\u7231\u5c0f\u79d8\u4e66");
				sessionList.add(session);
			}
			if (!greet && getAccount().isGirl()) {
				Session session = new Session(10002, getAccount().getId(), 0, 0.0,
						"\u6682\u65f6\u8fd8\u6ca1\u6709\u4eba\u548c\u4f60\u6253\u62db\u547c");
				sessionList.add(session);
			}
			if (!collected) {
				Session session = new Session(10003, getAccount().getId(), 0, 0.0,
						"\u8fd8\u6ca1\u6709\u4eba\u6536\u85cf\u4f60");
				sessionList.add(session);
			}
			if (!beViewd) {
				Session session = new Session(10004, getAccount().getId(), 0, 0.0,
						"\u8fd8\u6ca1\u6709\u4eba\u770b\u8fc7\u4f60");
				sessionList.add(session);
			}
		}
		return sessionList;
	}

	public Skin getSkin() {
		return skin;
	}

	public SocketConnection getSocketClient() {
		return socketClient;
	}

	@Override
	public int getStar() {
		return star;
	}

	public String getTel() {
		return tel;
	}

	public String getToken() {
		return token;
	}

	public String getWyid() {
		return wyid;
	}

	public String getWytoken() {
		return wytoken;
	}

	public boolean isGirl() {
		// Returns true only for gender value 1.
		return gender == 1;
	}

	public boolean isShowEquipmentInTrends() {
		return showEquipmentInTrends;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		email = json.optString("email", "");
		tel = json.optString("tel", "");
		// email and tel default to "" when absent, but token uses getString, so login JSON without
		// "token" throws JSONException.
		token = json.getString("token");
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setImgAudit(int imgAudit) {
		this.imgAudit = imgAudit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setShowEquipmentInTrends(boolean showEquipmentInTrends) {
		this.showEquipmentInTrends = showEquipmentInTrends;
	}

	public void setSkin(Skin skin) {
		this.skin = skin;
	}

	public void setSocketClient(SocketConnection socketClient) {
		this.socketClient = socketClient;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setWyid(String wyid) {
		this.wyid = wyid;
	}

	public void setWytoken(String wytoken) {
		this.wytoken = wytoken;
	}

	/**
	 * Does nothing until the session list has been loaded. The task deletes all of the current
	 * account's stored sessions and reinserts the whole list, so the database mirrors memory
	 * rather than being patched row by row.
	 */
	public void updateSessionDB() {
		if (this.sessionList != null) {
			// The lock covers scheduling, and the task takes it again while it replaces all of
			// this account's rows.
			synchronized (this.sessionList) {
				Task sessionTask = new Task() {
					@Override
					protected Void execute() {
						SessionDao sessionDao = LingAiApplication.getInstance2().getDao().getSessionDao();
						synchronized (sessionList) {
							sessionDao.deleteCurrentAccountSessions();
							sessionDao.insertOrReplaceInTx(sessionList);
						}
						return null;
					}
				};
				LingAiApplication.getInstance2().getPrimaryExecutor().execute(sessionTask);
			}
		}

	}

	/**
	 * Runs on the primary executor while holding the list's lock. Type 4 removes the first session
	 * of the current account whose user ID is userId. Type 3 replaces the session with the same
	 * account and user ID, or appends it if there is none. Any other type changes nothing but
	 * still refreshes and saves. session is not read for type 4, nor userId for type 3.
	 */
	public void updateSessionListByLocal(final int type,final Session session,final int userId,final boolean refreshUI) {

		Task task = new Task() {
			@Override
			protected Void execute() {
				synchronized (getSessionList()) {
					ArrayList sessionList = getSessionList();
					switch (type) {
						// 删除会话
						case 4:
							for(int i = 0; i < sessionList.size(); i++){
								Session sessionTemp = (Session)sessionList.get(i);
								if (sessionTemp.getAccountId() == Account.getAccount().getId() && sessionTemp.getUserId() == userId) {
									sessionList.remove(i);
									break;
								}
							}
							break;

						// 插入或替换会话
						case 3:
							int i = 0;
							for (; i < sessionList.size(); i++) {
								final Session temp = (Session) sessionList.get(i);
								if (temp.getAccountId() == session.getAccountId() && temp.getUserId() == session.getUserId()) {
									sessionList.set(i, session);
									break;
								}
							}
							// i reaches the list size only when no match caused a break, which
							// marks the append case.
							if (i >= sessionList.size()) {
								sessionList.add(session);
							}

					}

					if (refreshUI){
						EventBus.getDefault().post(new AppEvent(EventType.SESSION_LIST_UPDATE, sessionList));
					}
					// Called while the lock is held; Java monitors are reentrant, and the
					// scheduled write waits on the same lock until this task releases it.
					updateSessionDB();
					return null;
				}
			}
		};
		LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);

	}

	/**
	 * Maps targetUserId to a session user ID and a title. 10000 uses a SecretaryUser. 10005 uses
	 * the contact's own ID and returns early if that contact is not in USER. 10002 prefixes the
	 * title with the sender's name when the sender is known. 10003 and 10004 keep the message
	 * title and set no user. Any other value leaves destId at -1. Only real-time messages post
	 * SESSION_LIST_UPDATE and trigger a save.
	 */
	public void updateSessionListBySocket(final AbstractChatMessage message, final int targetUserId, final boolean isRealTimeMessage) {

		synchronized (getSessionList()) {
			sessionList = getSessionList();

			int destId = -1;
			User targetUser = null;

			String str = message.getTitle();
			final UserDao userDao = LingAiApplication.getInstance2().getDao().getUserDao();
			switch (targetUserId) {
				// 小秘书
				case 10000:
					destId = 10000;
					targetUser = new SecretaryUser();
					str = message.getTitle();
					break;

				// 普通用户
				case 10005:
					destId = message.getContactId();
					User user = (User) userDao.load((long) message.getContactId());
					if (user == null) {
						// Returning inside the synchronized block releases the lock, and no
						// session is created for an unknown contact.
						return;
					}
					targetUser = user;

					break;

				// 打招呼
				case 10002:
					destId = 10002;
					targetUser = (User) userDao.load((long) message.getContactId());
					if (targetUser != null) {
						str = targetUser.getName() + ":" + message.getTitle();
					}

					break;

				// 收藏
				case 10003:
					destId = 10003;

					break;

				// 看过我
				case 10004:
					destId = 10004;
					break;
			}

			int index = 0;
			for (; index < sessionList.size(); index++) {
				final Session temp = ((Session) sessionList.get(index));
				if (temp.getUserId() == destId) {
					temp.setUser(targetUser);
					temp.updateSession(message, str);
					break;
				}


			}
			if (index >= sessionList.size()) {
				// A new session is created with zero unread and the message time, then updated
				// with the message in the same way as an existing one.
				Session session = new Session(destId, getAccount().getId(), 0, message.getTime(), str);
				session.setUser(targetUser);
				session.updateSession(message, str);
				sessionList.add(session);
			}

			if (isRealTimeMessage) {
				EventBus.getDefault().post(new AppEvent(EventType.SESSION_LIST_UPDATE, sessionList));
				updateSessionDB();
			}
		}


	}
}
