/*
 * Stores log entries in the "log_messages" table per backend key, with an error count and a retry
 * time for each. getUnsentMessages reads the active backend's rows with error count 0,
 * getMessagesToRetry reads those with a positive count whose retry time is before now, and
 * deleteMessagesAboveErrorCount removes rows past a limit. toContentValues and fromCursor map
 * between LogEntry and the columns named in LogMessageColumn, with the params kept as a JSON list
 * of KeyValuePair. Every query runs on the database field of SQLitePeer.
 */
package de.rendavia.mticket.peer;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.model.KeyValuePair;
import de.rendavia.mticket.model.log.LogEntry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LogMessagePeer extends SQLitePeer {
	public static final String PRIMARY_KEY = LogMessageColumn.MESSAGE_ID.columnName;
	/**
	 * The TypeToken keeps the generic element type, so Gson writes and reads the params as
	 * KeyValuePair objects rather than plain maps.
	 */
	private static final Type paramsType = new TypeToken<List<KeyValuePair>>() {
	}.getType();

	public LogMessagePeer(DatabaseProvider databaseProvider) {
		super(databaseProvider);
	}

	public List<LogEntry> getUnsentMessages() {
		List<LogEntry> messages = new ArrayList<>();
		String where = StringHelper.join(new StringBuilder().append(LogMessageColumn.BACKEND_KEY.columnName).append(" = ? AND "),
				LogMessageColumn.ERRORCOUNT.columnName, " = ?");
		// The two placeholders take the active backend key and "0", so only entries that have
		// never failed are returned.
		String[] whereArgs = {BackendRegistry.getActiveBackend().getBackendKey(), "0"};

		// Passing null for the columns selects every column of the table.
		Cursor cursor = database.query("log_messages", null, where, whereArgs, null, null, null);
		while (cursor.moveToNext()) {
			LogEntry message = fromCursor(cursor);
			messages.add(message);
		}
		cursor.close();
		return messages;

	}

	public List<LogEntry> getMessagesToRetry() {
		List<LogEntry> messages = new ArrayList<>();
		String where = StringHelper.join(new StringBuilder().append(LogMessageColumn.BACKEND_KEY.columnName).append(" = ? AND ").append(LogMessageColumn.ERRORCOUNT.columnName)
				.append(" > ? AND "), LogMessageColumn.RETRYDATE.columnName,
				" < ?");
		// The third argument is the current time in milliseconds, compared against the retry time
		// stored from getTimestamp.
		String[] whereArgs = {BackendRegistry.getActiveBackend().getBackendKey(), "0", String.valueOf(System.currentTimeMillis())};

		Cursor cursor = database.query("log_messages", null, where, whereArgs, null, null, null);
		while (cursor.moveToNext()) {
			LogEntry message = fromCursor(cursor);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	@Override
	public ContentValues toContentValues(ContentValues values, Object model) {
		LogEntry entry = (LogEntry) model;

		// message_id is put only when the entry has a status code and is otherwise left out of the
		// values.
		if (entry.hasStatusCode()) {
			values.put(LogMessageColumn.MESSAGE_ID.columnName, entry.getStatusCode());
		}
		values.put(LogMessageColumn.BACKEND_KEY.columnName, entry.getSource());
		values.put(LogMessageColumn.MESSAGE_CODE.columnName, entry.getMessageCode());
		values.put(LogMessageColumn.MESSAGE.columnName, entry.getMessage());
		values.put(LogMessageColumn.DATE.columnName, entry.getDate());
		// Params are serialised with the shared Gson instance and the list type above; fromCursor
		// reads them back with the same type.
		String paramsString = GsonProvider.getGson().toJson(entry.getParams(), paramsType);
		values.put(LogMessageColumn.PARAMS.columnName, paramsString);
		values.put(LogMessageColumn.ERRORCOUNT.columnName, entry.getRetryCount());
		values.put(LogMessageColumn.RETRYDATE.columnName, entry.getTimestamp());

		return values;
	}

	@Override
	public String getTableName() {
		return "log_messages";
	}

	@Override
	public String getIdColumn() {
		return PRIMARY_KEY;
	}

	@Override
	public LogEntry fromCursor(Cursor cursor) {
		LogEntry entry = new LogEntry();

		// Column indexes are looked up by name for each row, so the mapping does not depend on
		// column order.
		entry.setStatusCode(cursor.getInt(cursor.getColumnIndex(LogMessageColumn.MESSAGE_ID.columnName)));
		entry.setSource(cursor.getString(cursor.getColumnIndex(LogMessageColumn.BACKEND_KEY.columnName)));
		entry.setMessageCode(cursor.getString(cursor.getColumnIndex(LogMessageColumn.MESSAGE_CODE.columnName)));
		entry.setMessage(cursor.getString(cursor.getColumnIndex(LogMessageColumn.MESSAGE.columnName)));
		entry.setDate(cursor.getString(cursor.getColumnIndex(LogMessageColumn.DATE.columnName)));
		String params = cursor.getString(cursor.getColumnIndex(LogMessageColumn.PARAMS.columnName));
		entry.addParams(GsonProvider.getGson().<List<KeyValuePair>>fromJson(params, paramsType));
		entry.setRetryCount(cursor.getInt(cursor.getColumnIndex(LogMessageColumn.ERRORCOUNT.columnName)));
		entry.setTimestamp(cursor.getLong(cursor.getColumnIndex(LogMessageColumn.RETRYDATE.columnName)));

		return entry;
	}

	/**
	 * Returns the number of rows deleted for the active backend; with count 3, rows with error
	 * count 4 or more are removed.
	 */
	public int deleteMessagesAboveErrorCount(int count) {
		String where = StringHelper.join(new StringBuilder().append(LogMessageColumn.BACKEND_KEY.columnName).append(" = ? AND "),
				LogMessageColumn.ERRORCOUNT.columnName, " > ?");
		String[] whereArgs = {BackendRegistry.getActiveBackend().getBackendKey(), String.valueOf(count)};
		return database.delete("log_messages", where, whereArgs);
	}

	/**
	 * Column names shared by the value mapping, the cursor mapping and the hand-written WHERE
	 * clauses.
	 */
	public enum LogMessageColumn {
		MESSAGE_ID("message_id"),
		BACKEND_KEY("backend_key"),
		MESSAGE_CODE("message_code"),
		MESSAGE("message"),
		DATE("date"),
		PARAMS("params"),
		ERRORCOUNT("errorcount"),
		RETRYDATE("retrydate");

		public String columnName;

		LogMessageColumn(String name) {
			columnName = name;
		}

	}

}
