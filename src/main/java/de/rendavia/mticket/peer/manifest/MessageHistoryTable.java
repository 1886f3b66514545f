/*
 * Stores per-message display history in "message_history", keyed by message id: last shown and
 * last cancelled dates with their session ids, plus a never-show-again flag. attachHistory looks
 * up each Message's row and sets it on that message. deleteOrphanHistory removes rows whose id no
 * longer appears in the message table. Dates are kept as epoch milliseconds and may be absent, and
 * the flag is stored as 1 or 0.
 */
package de.rendavia.mticket.peer.manifest;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.model.manifest.MessageHistory;

import java.util.Date;
import java.util.List;

public class MessageHistoryTable extends SQLitePeer {

    public MessageHistoryTable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTableName() {
        return "message_history";
    }

    @Override
    public String getIdColumn() {
        return "id";
    }

    public void attachHistory(List<Message> messages) {
        // The predicate "id = ?" is built once and reused for every message, with only the bind
        // value changing.
        String predicate = StringHelper.concat(new StringBuilder(),
                MessageHistoryColumn.ID.columnName, " = ?");

        // One query runs per message, so n messages cost n queries.
        for (Message message : messages) {
            String[] bindArgs = new String[]{message.getId()};

            Cursor cursor = database.query(getTableName(), null, predicate,
                    bindArgs, null, null, null, null);

            // If several rows share an id, the last one wins. If no row matches, setHistory is not
            // called and the message keeps whatever history it already had.
            while (cursor.moveToNext()) {
                MessageHistory messageHistory = fromCursor(cursor);
                message.setHistory(messageHistory);
            }

            cursor.close();
        }
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object object) {
        MessageHistory messageHistory = (MessageHistory)object;

        contentValues.put(MessageHistoryColumn.ID.columnName, messageHistory.getId());

        // A null date puts no key into the values at all; fromCursor reads a NULL column back as a
        // null date.
        if (messageHistory.getLastShownDate() != null) {
            contentValues.put(MessageHistoryColumn.LAST_SHOWN_DATE.columnName,
                    messageHistory.getLastShownDate().getTime());
        }

        contentValues.put(MessageHistoryColumn.LAST_SHOWN_SESSION_ID.columnName,
                messageHistory.getLastShownSessionId());

        if (messageHistory.getLastCancelDate() != null) {
            contentValues.put(MessageHistoryColumn.LAST_CANCEL_DATE.columnName,
                    messageHistory.getLastCancelDate().getTime());
        }

        contentValues.put(MessageHistoryColumn.LAST_CANCEL_SESSION_ID.columnName,
                messageHistory.getLastCancelSessionId());

        // Stored as 1 or 0; fromCursor treats only 1 as true.
        contentValues.put(MessageHistoryColumn.NEVER_SHOW_AGAIN.columnName,
                messageHistory.isNeverShowAgain() ? 1 : 0);

        return contentValues;
    }

    /**
     * Deletes history rows whose id is not among the ids in the "message" table, the same name
     * MessageTable.getTableName returns, and returns the number of deleted rows.
     */
    public int deleteOrphanHistory() {
        // the enum constants are appended by name (e.g. "ID"); SQLite matches column names case-insensitively
        String query = new StringBuilder("DELETE FROM ")
                .append(getTableName())
                .append(" WHERE ")
                .append(MessageHistoryColumn.ID)
                .append(" NOT IN (SELECT ")
                .append(MessageTable.MessageColumn.ID)
                .append(" FROM ")
                .append("message")
                .append(")")
                .toString();
        // The statement stays null if compiling fails, so the finally block closes it only when it
        // exists. Any exception still propagates after that cleanup.
        SQLiteStatement statement = null;
        int updateCount;

        try {
            statement = database.compileStatement(query);
            // The returned count is the number of rows changed by the DELETE statement.
            updateCount = statement.executeUpdateDelete();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }

        return updateCount;
    }

    @Override
    public MessageHistory fromCursor(Cursor cursor) {
        MessageHistory messageHistory = new MessageHistory();

        messageHistory.setId(cursor.getString(cursor.getColumnIndex(MessageHistoryColumn.ID.columnName)));

        // Checking for NULL first keeps a missing date as null, instead of building a Date from
        // whatever getLong returns for NULL.
        if (!cursor.isNull(cursor.getColumnIndex(MessageHistoryColumn.LAST_SHOWN_DATE.columnName))) {
            messageHistory.setLastShownDate(new Date(cursor.getLong(cursor.getColumnIndex(
                    MessageHistoryColumn.LAST_SHOWN_DATE.columnName))));
        }

        messageHistory.setLastShownSessionId(cursor.getString(cursor.getColumnIndex(
                MessageHistoryColumn.LAST_SHOWN_SESSION_ID.columnName)));

        if (!cursor.isNull(cursor.getColumnIndex(MessageHistoryColumn.LAST_CANCEL_DATE.columnName))) {
            messageHistory.setLastCancelDate(new Date(cursor.getLong(cursor.getColumnIndex(
                    MessageHistoryColumn.LAST_CANCEL_DATE.columnName))));
        }

        messageHistory.setLastCancelSessionId(cursor.getString(cursor.getColumnIndex(
                MessageHistoryColumn.LAST_CANCEL_SESSION_ID.columnName)));

        // Any stored value other than 1 gives false.
        messageHistory.setNeverShowAgain(cursor.getInt(cursor.getColumnIndex(
                MessageHistoryColumn.NEVER_SHOW_AGAIN.columnName)) == 1 ? true : false);

        return messageHistory;
    }

    /**
     * Maps each field to its camelCase column name.
     */
    public enum MessageHistoryColumn {

        ID("id"),
        LAST_SHOWN_DATE("lastShownDate"),
        LAST_SHOWN_SESSION_ID("lastShownSessionId"),
        LAST_CANCEL_DATE("lastCancelDate"),
        LAST_CANCEL_SESSION_ID("lastCancelSessionId"),
        NEVER_SHOW_AGAIN("neverShowAgain");

        public String columnName;

        MessageHistoryColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
