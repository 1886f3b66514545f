/*
 * Persists Message objects in the "message" table. The optional from/to validity dates are stored
 * as epoch milliseconds, and the action list is stored as JSON through the shared Gson instance.
 * findActiveMessages selects messages of one type whose window contains the current server time,
 * treating a missing bound as open-ended, and then attaches each message's display history through
 * MessageHistoryTable. The "from" and "to" columns are SQL keywords, so writes and the filter
 * quote them.
 */
package de.rendavia.mticket.peer.manifest;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.model.manifest.MessageAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageTable extends SQLitePeer {

    /**
     * The TypeToken keeps the generic element type, so Gson builds MessageAction elements rather
     * than generic maps.
     */
    private static final Type LIST_TYPE = new TypeToken<ArrayList<MessageAction>>() {
    }.getType();

    public MessageTable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTableName() {
        return "message";
    }

    @Override
    public String getIdColumn() {
        return "id";
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object object) {
        Message message = (Message) object;

        contentValues.put(MessageColumn.ID.columnName, message.getId());

        // A null date puts no key into the values. The key is the quoted name ("from" wrapped in
        // double quotes), because FROM is a reserved word, while fromCursor looks the column up by
        // its plain name.
        if (message.getFrom() != null) {
            contentValues.put(StringHelper.concat(new StringBuilder("\""),
                    MessageColumn.FROM.columnName, "\""),
                    message.getFrom().getTime());
        }

        if (message.getTo() != null) {
            contentValues.put(StringHelper.concat(new StringBuilder("\""),
                    MessageColumn.TO.columnName, "\""),
                    message.getTo().getTime());
        }

        contentValues.put(MessageColumn.TYPE.columnName, message.getType());
        contentValues.put(MessageColumn.INTERVAL.columnName, message.getInterval());
        contentValues.put(MessageColumn.TITLE.columnName, message.getTitle());
        contentValues.put(MessageColumn.CONTENT.columnName, message.getContent());

        // A null action list is written as the JSON text null, which fromJson reads back as a null
        // list.
        contentValues.put(MessageColumn.ACTIONS.columnName, GsonProvider.getGson().toJson(message.getActions()));

        return contentValues;
    }

    @Override
    public Message fromCursor(Cursor cursor) {
        Message message = new Message();
        message.setId(cursor.getString(cursor.getColumnIndex(MessageColumn.ID.columnName)));

        // A NULL column is set explicitly as a null date rather than left at the Message default.
        if (!cursor.isNull(cursor.getColumnIndex(MessageColumn.FROM.columnName))) {
            message.setFrom(new Date(cursor.getLong(cursor.getColumnIndex(MessageColumn.FROM.columnName))));
        } else {
            message.setFrom(null);
        }

        if (!cursor.isNull(cursor.getColumnIndex(MessageColumn.TO.columnName))) {
            message.setTo(new Date(cursor.getLong(cursor.getColumnIndex(MessageColumn.TO.columnName))));
        } else {
            message.setTo(null);
        }

        message.setType(cursor.getString(cursor.getColumnIndex(MessageColumn.TYPE.columnName)));
        message.setInterval(cursor.getString(cursor.getColumnIndex(MessageColumn.INTERVAL.columnName)));
        message.setTitle(cursor.getString(cursor.getColumnIndex(MessageColumn.TITLE.columnName)));
        message.setContent(cursor.getString(cursor.getColumnIndex(MessageColumn.CONTENT.columnName)));

        String actions = cursor.getString(cursor.getColumnIndex(MessageColumn.ACTIONS.columnName));
        // LIST_TYPE makes Gson return a list of MessageAction.
        message.setActions(GsonProvider.getGson().<List<MessageAction>>fromJson(actions, LIST_TYPE));

        return message;
    }

    public List<Message> findActiveMessages(String messageType) {
        List<Message> results = new ArrayList<>();

        // A null type returns an empty list without querying.
        if (messageType == null) {
            return results;
        }

        // The server clock is used rather than the device clock, and it is bound twice, once for
        // each bound.
        long serverTimeMillis = ServerTimeManager.getServerTimeMillis();

        String[] bindArgs = new String[]{
                messageType,
                String.valueOf(serverTimeMillis),
                String.valueOf(serverTimeMillis)
        };

        // This builds: type = ? AND ("from" IS NULL OR "from" <= ?) AND ("to" IS NULL OR "to" >=
        // ?). Both bounds are inclusive. For example, with from = 1000 and to = 2000, server times
        // 1000 through 2000 select the message and 2500 does not.
        StringBuilder sb = new StringBuilder();
        sb.append(MessageColumn.TYPE.columnName).append(" = ? AND (");
        sb.append("\"").append(MessageColumn.FROM.columnName).append("\"").append(" IS NULL").append(" OR");
        sb.append(" \"").append(MessageColumn.FROM.columnName).append("\"").append(" <= ?").append(" ) AND (");
        sb.append("\"").append(MessageColumn.TO.columnName).append("\"").append(" IS NULL").append(" OR");
        sb.append(" \"").append(MessageColumn.TO.columnName).append("\"").append(" >= ?").append(" )");

        Cursor cursor = null;

        try {
            cursor = database.query(getTableName(), null, sb.toString(), bindArgs, null, null, null, null);

            Message message;

            while (cursor.moveToNext()) {
                message = fromCursor(cursor);
                results.add(message);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // History is attached only after the cursor is closed, using the same database provider.
        MessageHistoryTable messageHistoryTable = new MessageHistoryTable(provider);
        messageHistoryTable.attachHistory(results);

        return results;
    }

    /**
     * Column names; "from" and "to" need quoting wherever they appear in SQL.
     */
    public enum MessageColumn {
        ID("id"),
        FROM("from"),
        TO("to"),
        TYPE("type"),
        INTERVAL("interval"),
        TITLE("title"),
        CONTENT("content"),
        ACTIONS("actions");

        public String columnName;

        MessageColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
