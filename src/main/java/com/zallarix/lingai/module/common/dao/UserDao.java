/*
 * Maps rows of the USER table to and from User objects for the greenDAO base class, which calls
 * the overridden hooks. bindValues writes a User into a reused insert or update statement,
 * readEntity and readKey read a cursor row back, and getKey and updateKeyAfterInsert supply the ID
 * column as the key. The ordinals in Properties (0 to 7) must match the column order in
 * createTable and the fixed cursor offsets in readUser and fillUser. Beyond this mapping, the
 * class stores privilege flags per account in SharedPrefs and joins the relation table to build
 * the current account's contact list.
 */
package com.zallarix.lingai.module.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.model.Contact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;

/**
 * Dao for the {@link User} entity.
 */
public class UserDao extends AbstractDao {

	public static final String TABLENAME = "USER";

	/**
	 * Holds the session passed at construction; the base class receives the same session through
	 * super.
	 */
	private DaoSession session;

	/**
	 * Column descriptors; the first argument is the ordinal that readUser and fillUser use as a
	 * cursor offset, and bindUser binds each column at ordinal + 1.
	 */
	public static class Properties {
		public final static Property id = new Property(0, Integer.class, "id", true, "ID");
		public final static Property age = new Property(1, Integer.class, "age", false, "AGE");
		public final static Property gender = new Property(2, Integer.class, "gender", false, "GENDER");
		public final static Property nick = new Property(3, String.class, "nick", false, "NICK");
		public final static Property level = new Property(4, String.class, "level", false, "LEVEL");
		public final static Property photo = new Property(5, String.class, "sphoto", false, "SPHOTO");
		public final static Property star = new Property(6, String.class, "star", false, "STAR");
		public final static Property height = new Property(7, String.class, "hight", false, "HEIGHT");
	}

	public UserDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		session = daoSession;
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLENAME);
		sb.append("(");
		sb.append(Properties.id.columnName + " LONG PRIMARY KEY,");
		sb.append(Properties.age.columnName + " INTEGER,");
		sb.append(Properties.gender.columnName + " INTEGER,");
		sb.append(Properties.nick.columnName + " TEXT,");
		sb.append(Properties.level.columnName + " INTEGER,");
		sb.append(Properties.photo.columnName + " TEXT,");
		sb.append(Properties.star.columnName + " INTEGER,");
		sb.append(Properties.height.columnName + " INTEGER");
		sb.append(");");

		String sql = sb.toString();
		// Logs the generated statement before it is executed.
		LogHelper.info("createTable", sql);
		db.execSQL(sql);
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// When ifExists is false, a plain DROP TABLE fails in SQLite if the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement statement, Object entity) {
		bindUser(statement, (User) entity);
	}

	@Override
	protected void attachEntity(Object entity) {
		attachUser((User) entity);
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Returns key 0 for a null entity; otherwise it unboxes the Integer id, so a User whose id is
	 * null throws a NullPointerException here.
	 */
	public Long keyOf(User entity) {
		return entity != null ? (long) entity.getId() : 0L;
	}

	@Override
	public Object getKey(Object entity) {
		return keyOf((User) entity);
	}

	@Override
	public Object readEntity(Cursor cursor, int offset) {
		return readUser(cursor, offset);
	}

	@Override
	public void readEntity(Cursor cursor, Object entity, int offset) {
		fillUser(cursor, (User) entity, offset);
	}

	@Override
	protected Object updateKeyAfterInsert(Object entity, long rowId) {
		return keyFromInsert((User) entity, rowId);
	}

	@Override
	public Object readKey(Cursor cursor, int offset) {
		return readIdKey(cursor, offset);
	}

	/**
	 * Reads the ID column at offset + 0 as an int and widens it to long.
	 */
	public Long readIdKey(Cursor cursor, int offset) {
		return (long) cursor.getInt(offset + 0);
	}

	/**
	 * Ignores rowId and returns the entity's own id, so the key comes from the value bound at
	 * parameter 1 rather than from SQLite's row id.
	 */
	protected Long keyFromInsert(User user, long rowId) {
		return (long) user.getId();
	}

	/**
	 * Builds a new User from eight consecutive columns starting at i; a NULL column gives a null
	 * field rather than 0, so a row with AGE NULL yields getAge() == null.
	 */
	public User readUser(Cursor cursor, int i) {
		User user = new User();

		user.setId((cursor.isNull(i + 0)) ? null : cursor.getInt(i + 0));
		user.setAge((cursor.isNull(i + 1)) ? null : cursor.getInt(i + 1));
		user.setGender((cursor.isNull(i + 2)) ? null : cursor.getInt(i + 2));
		user.setNick((cursor.isNull(i + 3)) ? null : cursor.getString(i + 3));
		user.setLevel(cursor.isNull(i + 4) ? null : cursor.getInt(i + 4));
		user.setPhoto(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
		user.setStar(cursor.isNull(i + 6) ? null : cursor.getInt(i + 6));
		user.setHeight(cursor.isNull(i + 7) ? null : cursor.getInt(i + 7));

		return user;
	}

	/**
	 * Uses the same mapping as readUser but writes into an existing User, overwriting every field,
	 * and sets a field to null when its column is NULL.
	 */
	public void fillUser(Cursor cursor, User user, int i) {
		user.setId(cursor.isNull(i + 0) ? null : cursor.getInt(i + 0));
		user.setAge(cursor.isNull(i + 1) ? null : cursor.getInt(i + 1));
		user.setGender(cursor.isNull(i + 2) ? null : cursor.getInt(i + 2));
		user.setNick(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
		user.setLevel(cursor.isNull(i + 4) ? null : cursor.getInt(i + 4));
		user.setPhoto(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
		user.setStar(cursor.isNull(i + 6) ? null : cursor.getInt(i + 6));
		user.setHeight(cursor.isNull(i + 7) ? null : cursor.getInt(i + 7));
	}

	/**
	 * Clears the bindings first because the statement is reused; a null field then leaves its
	 * parameter unbound, which gives SQL NULL instead of the previous entity's value.
	 */
	protected void bindUser(SQLiteStatement stmt, User entity) {
		stmt.clearBindings();

		Integer id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer age = entity.getAge();
		if (age != null) {
			stmt.bindLong(2, age);
		}

		Integer gender = entity.getGender();
		if (gender != null) {
			stmt.bindLong(3, gender);
		}

		String nick = entity.getNick();
		if (nick != null) {
			stmt.bindString(4, nick);
		}

		Integer level = entity.getLevel();
		if (level != null) {
			stmt.bindLong(5, level);
		}

		String photo = entity.getPhoto();
		if (photo != null) {
			stmt.bindString(6, photo);
		}

		Integer star = entity.getStar();
		if (star != null) {
			stmt.bindLong(7, star);
		}

		stmt.bindLong(8, entity.getHeight());
	}

	protected void attachUser(User entity) {
		super.attachEntity(entity);
	}

	/**
	 * 根据关系标志查询联系人
	 */
	/**
	 * The privilege flags the server last reported for a chat partner (bit 0x80: a phone must be
	 * bound before writing), kept per account for when there is no network.
	 */
	public void updateFlags(int accountId, int userId, int flags) {
		// The key is "privilege_flags_" plus the partner's ID, stored under the given account, so
		// one partner can hold different flags for different accounts.
		SharedPrefs.putUserInt(accountId, "privilege_flags_" + userId, flags);
	}

	/**
	 * Reads the value written by updateFlags for the account that is logged in now, and returns 0
	 * if none was saved.
	 */
	public int getPrivilegeFlags(int userId) {
		return SharedPrefs.getUserInt(LingAiApplication.getAccount().getId(), "privilege_flags_" + userId, 0);
	}

	/**
	 * Joins the relation rows whose host is the current account with USER on customer = ID, and
	 * keeps a row only if its relation value has every bit of relationFlag set. For example,
	 * relationFlag 32 keeps relation 0x120, which has bit 32, and drops 0x100. The SQL is built by
	 * concatenating ints only. Each row becomes a Contact holding the user columns plus remark and
	 * relation from the join.
	 */
	public ArrayList loadContacts(int relationFlag) {
		int myId = LingAiApplication.getAccount().getId();

		String userId = Properties.id.columnName;
		String strSql = "select * from " + RelationDao.TABLENAME + " JOIN "
				+ "USER" + " ON " + RelationDao.Properties.customer.columnName
				+ " = " + userId + " where " + RelationDao.Properties.host.columnName + " = "
				+ myId  + " and " + RelationDao.Properties.relation.columnName + " & " + relationFlag + " = " + relationFlag ;
		final Cursor query = this.getDatabase().rawQuery(strSql, null);
		ArrayList contacts = new ArrayList();
		try {
		while (query.moveToNext()) {
			final Contact contact = new Contact();
			contact.id = query.getInt(query.getColumnIndex(Properties.id.columnName));
			contact.age = query.getInt(query.getColumnIndex(Properties.age.columnName));
			contact.gender = query.getInt(query.getColumnIndex(Properties.gender.columnName));
			contact.setNick(query.getString(query.getColumnIndex(Properties.nick.columnName)));
			contact.setRemark(query.getString(query.getColumnIndex(RelationDao.Properties.remark.columnName)));
			contact.setRelation(query.getInt(query.getColumnIndex(RelationDao.Properties.relation.columnName)));
			contact.level = query.getInt(query.getColumnIndex(Properties.level.columnName));
			contact.photo = query.getString(query.getColumnIndex(Properties.photo.columnName));
			contact.star = query.getInt(query.getColumnIndex(Properties.star.columnName));
			contact.height = query.getInt(query.getColumnIndex(Properties.height.columnName));
			contacts.add(contact);
		}
		} finally {
			// Closes the cursor in finally, so it is released even if a getter throws partway
			// through.
			query.close();
		}
		return contacts;
	}

	/**
	 * Loads through the application's shared DaoSession, so it can be called without a UserDao
	 * instance; returns true when a row with that ID exists.
	 */
	public static boolean hasUser(int userId) {
		return LingAiApplication.getInstance2().getDao().getUserDao().load((long) userId) != null;
	}
}
