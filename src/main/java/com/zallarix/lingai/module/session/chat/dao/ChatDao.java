/*
 * Maps chat messages of many subclasses to rows of the CHAT table for greenDAO, and adds queries
 * and updates on top. Writes go through bindValues and bindEntity, which choose the columns to
 * fill by the message's runtime class. Reads go through buildEntity, which hands every column to
 * MessageFactory to rebuild a message. The row _id doubles as the message's session id: it is set
 * after insert and used as the key for updates, reads and state changes. The time and existence
 * queries and deleteByTargetId filter on the current Account's id, splitting rows into those whose
 * TARGET_ID is 10000 and all others.
 */
package com.zallarix.lingai.module.session.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.EmojiMessage;
import com.zallarix.lingai.module.session.chat.message.ImageMessage;
import com.zallarix.lingai.module.session.chat.message.InviteMessage;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;
import com.zallarix.lingai.module.session.chat.message.MessageFactory;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.message.TextualMessage;
import com.zallarix.lingai.module.session.chat.message.TitledMessage;
import com.zallarix.lingai.module.session.chat.message.UnsupportedMessage;
import com.zallarix.lingai.module.session.chat.message.VideoMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryMessage;
import com.zallarix.lingai.module.session.chat.secretary.model.UnknownMessage;
import com.zallarix.lib.log.LogHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatDao extends AbstractDao<AbstractChatMessage, Long> {

    /**
     * Properties of entity AbstractChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 follow the column order of createTable and the cursor offsets
         * buildEntity reads; statement bind indexes are these ordinals plus one.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property accountId = new Property(2, Integer.class, "accountId", false, "ACCOUNT_ID");
        public final static Property targetId = new Property(3, Integer.class, "tagetId", false, "TARGET_ID");
        public final static Property mailId = new Property(4, Integer.class, "mailId", false, "MAIL_ID");
        public final static Property state = new Property(5, Byte.class, "state", false, "STATE");
        public final static Property time = new Property(6, Long.class, "time", false, "TIME");
        public final static Property body = new Property(7, String.class, "body", false, "BODY");
        public final static Property extend = new Property(8, String.class, "extend", false, "EXTEND");
        public final static Property secryMsgType = new Property(9, String.class, "secryMsgType", false, "SECRY_MSG_TYPE");
        public final static Property direction = new Property(10, Integer.class, "direction", false, "DIRECTION");
    }

    public static final String TABLENAME = "CHAT";
    private DaoSession factory;
    /**
     * A negative value means not loaded: getLatestTime then queries once and keeps the result.
     * That result is 0 when no rows match, and 0 is kept as loaded, so an empty table is not
     * queried again until a setter stores a negative value.
     */
    private double latestTime = -1;
    /**
     * Same cache rule as latestTime, applied to rows whose TARGET_ID is 10000.
     */
    private double latestSystemTime = -1;

    public ChatDao(DaoConfig config, DaoSession _factory) {
        super(config, _factory);
        factory = _factory;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"TYPE\" INTEGER,"
                + "\"ACCOUNT_ID\" INTEGER,"
                + "\"TARGET_ID\" INTEGER,"
                + "\"MAIL_ID\" INTEGER ,"
                + "\"STATE\" INTEGER,"
                + "\"TIME\" INTEGER,"
                + "\"BODY\" TEXT,"
                + "\"EXTEND\" TEXT,"
                + "\"SECRY_MSG_TYPE\" INTEGER,"
                + "\"DIRECTION\" INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AbstractChatMessage entity) {
        bindEntity(stmt, entity);
        // An update sets every column, _id too: it keeps the row's own id (NULL would not fit it).
        if (stmt == statements.getUpdateStatement()) {
            stmt.bindLong(1, entity.getSessionId());
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new row id back into the entity after insert,
        // through updateKeyAfterInsert.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readIdAt(cursor, offset);
    }

    @Override
    public AbstractChatMessage readEntity(Cursor cursor, int offset) {
        return buildEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, AbstractChatMessage entity, int offset) {
        readEntityInto(cursor, entity, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(AbstractChatMessage entity, long rowId) {
        return withInsertedKey(entity, rowId);
    }

    @Override
    public Long getKey(AbstractChatMessage entity) {
        return keyOf(entity);
    }

    public double getLatestTime() {
        if (latestTime < 0.0) {
            latestTime = queryLatestTime();
        }
        return latestTime;
    }

    public double getLatestSystemTime() {
        if (latestSystemTime < 0.0) {
            latestSystemTime = querySystemLatestTime();
        }
        return latestSystemTime;
    }

    public void setLatestTime(double latestTime) {
        this.latestTime = latestTime;
    }

    public void setLatestSystemTime(double latestSystemTime) {
        this.latestSystemTime = latestSystemTime;
    }

    public boolean hasChatMessages() {
        // Only existence matters here: LIMIT 1 keeps at most one row, and the ORDER BY does not
        // change the answer. The account id is concatenated into the SQL text.
        String sql = "WHERE " + Properties.accountId.columnName + "=" + Account.getAccount().getId() + " AND " + Properties.targetId.columnName + "!=10000 ORDER BY " + Properties.time.columnName + " ASC LIMIT 1";
        final List list = queryRaw(sql);
        return list.size() > 0;
    }

    public boolean hasSystemMessages() {
        String sql = "WHERE " + Properties.accountId.columnName + "=" + Account.getAccount().getId() + " AND " + Properties.targetId.columnName + "=10000 ORDER BY " + Properties.time.columnName + " ASC LIMIT 1";
        final List list = queryRaw(sql);
        return list.size() > 0;
    }

    public double queryEarliestTime() {
        String sql = "WHERE " + Properties.accountId.columnName + "=" + Account.getAccount().getId() + " AND " + Properties.targetId.columnName + "!=10000 ORDER BY " + Properties.time.columnName + " ASC LIMIT 1";
        final List list = queryRaw(sql);
        if (list != null && list.size() > 0) {
            AbstractChatMessage message = (AbstractChatMessage) list.get(0);
            return message.getTime();
        }

        // With no matching rows, the current time is returned in whole seconds. The long division
        // drops the milliseconds before widening to double, so 5250 ms gives 5.0.
        return System.currentTimeMillis() / 1000;
    }

    public double queryLatestTime() {
        String sql = "WHERE " + Properties.accountId.columnName + "=" + Account.getAccount().getId() + " AND " + Properties.targetId.columnName + "!=10000 ORDER BY " + Properties.time.columnName + " DESC LIMIT 1";
        final List list = queryRaw(sql);
        if (list != null && list.size() > 0) {
            AbstractChatMessage message = (AbstractChatMessage) list.get(0);
            return message.getTime();
        }

        // No rows gives 0, which the latestTime cache then treats as a loaded value.
        return 0;
    }

    public double querySystemEarliestTime() {
        String sql = "WHERE " + Properties.accountId.columnName + "=" + Account.getAccount().getId() + " AND " + Properties.targetId.columnName + "=10000 ORDER BY " + Properties.time.columnName + " ASC LIMIT 1";
        final List list = queryRaw(sql);
        if (list != null && list.size() > 0) {
            AbstractChatMessage message = (AbstractChatMessage) list.get(0);
            return message.getTime();
        }

        return System.currentTimeMillis() / 1000;
    }

    public double querySystemLatestTime() {
        String sql = "WHERE " + Properties.accountId.columnName + "=" + Account.getAccount().getId() + " AND " + Properties.targetId.columnName + "=10000 ORDER BY " + Properties.time.columnName + " DESC LIMIT 1";
        final List list = queryRaw(sql);
        if (list != null && list.size() > 0) {
            AbstractChatMessage message = (AbstractChatMessage) list.get(0);
            return message.getTime();
        }

        return 0;
    }

    public void markAllRead() {
        ContentValues values = new ContentValues();
        // Every row in any account whose STATE is 2 becomes 4; rows in other states keep their
        // value.
        values.put(Properties.state.columnName, (byte) 4);
        db.update(TABLENAME, values, Properties.state.columnName + " = ?",
                new String[]{Byte.toString((byte) 2)});
    }

    public void markAsRead(AbstractChatMessage message) {
        ContentValues values = new ContentValues();
        values.put(Properties.state.columnName, (byte) 4);
        // The session id is the row _id (see withInsertedKey), and _id is the primary key, so at
        // most one row changes.
        db.update(TABLENAME, values, Properties.id.columnName + " = ?",
                new String[]{Integer.toString(message.getSessionId())});
    }

    public void deleteByTargetId(final long targetId) {
        // Removes every message between the current account and this target; rows of other
        // accounts with the same target stay.
        db.execSQL("DELETE FROM " + ChatDao.TABLENAME + " WHERE " + Properties.accountId.columnName + "=? AND "
                + Properties.targetId.columnName + "=?", new String[]{"" + Account.getAccount().getId(), "" + targetId});
    }

    public void updateContent(AbstractChatMessage entity) {
        ContentValues values = new ContentValues();
        values.put(Properties.mailId.columnName, entity.getMailId());
        // STATE becomes 3 for every type. Only images and voices also get BODY and EXTEND
        // rewritten, and columns such as TIME keep their stored values.
        values.put(Properties.state.columnName, (byte) 3);
        if (entity instanceof ImageMessage) {
            values.put(Properties.extend.columnName, ((ImageMessage) entity).getDisplayPath());
            values.put(Properties.body.columnName, ((ImageMessage) entity).getText());
        }
        if (entity instanceof VoiceMessage) {
            // The duration is stored as decimal text, so 12 becomes "12", which VoiceMessage's row
            // constructor parses back.
            values.put(Properties.extend.columnName, "" + ((VoiceMessage) entity).getDuration());
            values.put(Properties.body.columnName, ((VoiceMessage) entity).getText());
        }

        db.update(TABLENAME, values, Properties.id.columnName + " = ?",
                new String[]{Integer.toString(entity.getSessionId())});
    }

    public AbstractChatMessage buildEntity(Cursor cursor, int offset) {
        LogHelper.info("readEntity", "00 entity= ");
        // Each read uses the column's ordinal from Properties added to offset, so the order of
        // these reads does not matter. DIRECTION at offset+10 comes back as the author flag.
        final short type = cursor.getShort(offset + 1);
        final int id = cursor.getInt(offset + 0);
        final int userId = cursor.getInt(offset + 2);
        final int contactId = cursor.getInt(offset + 3);
        final int mailId = cursor.getInt(offset + 4);
        byte state = (byte) cursor.getInt(offset + 5);
        final double time = cursor.getDouble(offset + 6);
        final int authorFlag = cursor.getInt(offset + 10);

        final String body = cursor.getString(offset + 7);
        final String extend = cursor.getString(offset + 8);
        final int secryMsgType = cursor.getInt(offset + 9);
        // The factory receives the type code and the raw BODY and EXTEND texts; a NULL text column
        // arrives here as null.
        return MessageFactory.createMessageByType(type, id, userId, contactId, mailId,
                state, time, body, extend, secryMsgType, authorFlag);
    }

    public void deleteByMailIds(ArrayList<AbstractChatMessage> arrayList) {
        StringBuilder sb = new StringBuilder();
        // Builds a literal IN list from the mail ids: ids 7 and 9 give MAIL_ID in(7,9) once the
        // trailing comma is removed. Rows of all accounts with these mail ids are deleted.
        sb.append(Properties.mailId.columnName + " in(");
        for (AbstractChatMessage message : arrayList) {
            sb.append(message.getMailId()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1).append(")");
        db.delete(ChatDao.TABLENAME, sb.toString(), null);
    }

    public Long keyOf(AbstractChatMessage entity) {
        // A null entity maps to key 0 rather than to null.
        return entity != null ? Long.valueOf(entity.getSessionId()) : 0l;
    }

    protected Long withInsertedKey(AbstractChatMessage entity, long id) {
        // The new row's id becomes the entity's key: the DAO's cache holds it under that id, and
        // rows are read back by it.
        entity.setSessionId((int) id);
        return id;
    }

    public Long readIdAt(Cursor cursor, int offset) {
        // The _id is read as an int, matching the int session id the entity holds.
        return Long.valueOf(cursor.getInt(offset + 0));
    }

    public void readEntityInto(Cursor cursor, AbstractChatMessage entity, int offset) {
        LogHelper.info("readEntity", "entity= " + entity);
    }


    public List loadHistory(int userId, int contactId, double earliestTime, int size) {
        LogHelper.info("history", "history= " + userId + " " + contactId + " " + earliestTime + " " + size);
        // Newest rows come first, so the limit keeps the size most recent ones. When earliestTime
        // is above zero, the extra condition is ANDed in and keeps only strictly older rows, which
        // pages backward through history.
        QueryBuilder<AbstractChatMessage> qb = queryBuilder().where(Properties.accountId.eq(Integer.toString(userId)),
                Properties.targetId.eq(Integer.toString(contactId))).orderDesc(Properties.time).limit(size);
        if (earliestTime > 0) {
            qb.where(Properties.time.lt(earliestTime));
        }
        List<AbstractChatMessage> result = qb.list();
        // Reversed to oldest first: with times 1 to 5, size 2 and earliestTime 4, the query yields
        // 3, 2 and the caller gets 2, 3.
        Collections.reverse(result);
        return result;
    }

    /**
     * Binds the entity's columns to the statement.
     */
    protected void bindEntity(SQLiteStatement stmt, AbstractChatMessage entity) {
        // The statement is reused, so clearing it first makes any column this message type does
        // not bind go in as NULL rather than the previous message's value. Index 1 (_id) stays
        // unbound here, and on insert NULL lets SQLite assign the id.
        stmt.clearBindings();
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getContactId());
        stmt.bindLong(5, entity.getMailId());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindDouble(7, entity.getTime());
        stmt.bindLong(11, entity.getAuthorFlag());

        // Only the first matching instanceof branch runs, so for a class that passes more than one
        // test, the earlier branch decides which columns are filled.
        if (entity instanceof TextMessage) {
            stmt.bindString(8, ((TextMessage) entity).getText());
        } else if (entity instanceof TextualMessage) {
            stmt.bindString(8, ((TextualMessage) entity).getText());
            if (entity instanceof ImageMessage) {
                String path = ((ImageMessage) entity).getDisplayPath();
                if (path != null) {
                    // A null display path leaves EXTEND NULL, since bindString does not accept
                    // null.
                    stmt.bindString(9, path);
                }
            } else if (entity instanceof VoiceMessage) {
                String duration = ("" + ((VoiceMessage) entity).getDuration()).toString();
                stmt.bindString(9, duration);
            } else if (entity instanceof VideoMessage) {
                stmt.bindString(9, ((VideoMessage) entity).getExtend());
            }
        } else if (entity instanceof TitledMessage) {
            if (entity instanceof InviteMessage) {
                stmt.bindString(8, ((InviteMessage) entity).getInviteText());
            }
            // Every titled message writes its extend; BODY is filled only for invites.
            stmt.bindString(9, ((TitledMessage) entity).getExtend());
        } else if (entity instanceof LocationMessage) {
            stmt.bindString(8, ((LocationMessage) entity).toExtendString());
        } else if (entity instanceof EmojiMessage) {
            stmt.bindString(8, ((EmojiMessage) entity).getEmojiCode());
        } else if (entity instanceof UnsupportedMessage) {
            // The message's raw JSON is kept as text in BODY.
            stmt.bindString(8, ((UnsupportedMessage) entity).getRawJson().toString());
        } else if (entity instanceof SecretaryMessage) {
            stmt.bindString(8, ((SecretaryMessage) entity).getBody());
            // SECRY_MSG_TYPE is bound only in this branch; every other type leaves it NULL.
            stmt.bindLong(10, ((SecretaryMessage) entity).getMessageType());
            if (!TextUtils.isEmpty(((SecretaryMessage) entity).getExtend())) {
                stmt.bindString(9, ((SecretaryMessage) entity).getExtend());
            }

            if (entity instanceof UnknownMessage) {
                // Binding index 9 again replaces the extend bound above, so an unknown message
                // stores its JSON in EXTEND instead.
                stmt.bindString(9, ((UnknownMessage) entity).getJson().toString());
            }
        }

    }
}
