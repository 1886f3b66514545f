/*
 * Generic create, read, update and delete over one SQLite table, where subclasses supply the table
 * name, columns, primary key column, the mapping of an item to ContentValues and of a cursor row
 * back to an item, and a constraint clause that scopes every statement. WHERE clauses are built by
 * letting appendConstraints write first, joining the primary key clause with appendAnd, and
 * merging bind arguments with concatArgs in the same order as the placeholders. Writes use the
 * writable database, mostly inside one transaction, and every insert reports its row id through
 * the insertedId hook.
 */
package de.rendavia.mticket.peer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.database.DatabaseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A peer for a given model class T
 */
public abstract class CrudPeer<T> {
	//region Variables
	private static final String TAG = "NextSqlitePeer";

	private final Context mContext;
	private final DatabaseProvider mDatabaseProvider;
	//endregion
	public CrudPeer(Context context) {
		// Falls back to the shared provider instance for this context.
		this(context, DatabaseProvider.getInstance(context));
	}

	public CrudPeer(Context context, DatabaseProvider databaseProvider) {
		// Keeps the application context so the peer does not hold a shorter-lived context
		// reachable.
		mContext = context.getApplicationContext();
		mDatabaseProvider = databaseProvider;
	}
	//region Methods
	public static StringBuilder appendAnd(StringBuilder sb) {
		// Adds " AND " only when a clause already precedes it, so an empty constraint clause does
		// not leave the WHERE starting with a dangling AND.
		if (sb.length() > 0) {
			sb.append(" AND ");
		}
		return sb;
	}
	public static String[] concatArgs(String[] a1, String... a2) {
		// If one side is null or empty the other array is returned as is, which is null when both
		// are. Example: {"a"} and {"b","c"} give {"a","b","c"}; the order must match the
		// placeholders, since SQLite binds them by position.
		if (a1 == null  || a1.length <= 0) {
			return a2;
		} else if (a2 == null || a2.length <= 0) {
			return a1;
		}

		String[] concat = new String[a1.length + a2.length];
		System.arraycopy(a1, 0, concat, 0, a1.length);
		System.arraycopy(a2, 0, concat, a1.length, a2.length);
		return concat;
	}
	//endregion
	private String[] appendPrimaryKeyList(@Nullable List<T> pks, @NonNull StringBuilder sb, boolean exclusive) {
		int size;

		if (pks == null || (size = pks.size()) == 0) {
			sb.append(exclusive ? "1" : "0");
			return null;
		}

		sb.append(getPrimaryKeyColumn());
		String[] args;

		if (size == 1) {
			sb.append(exclusive ? " != " : " = ");
			args = appendPrimaryKeyValue(sb, pks.get(0));
		} else {
			sb.append(exclusive ? " NOT IN (" : " IN (");
			args = appendPrimaryKeyList(sb, pks);
			sb.append(")");
		}

		return args;
	}

	/**
	 * Insert paths call this before addItemValues, so an item value under the same key overwrites
	 * a constraint value.
	 */
	public abstract void addConstraints(ContentValues values);
	public abstract void addItemValues(ContentValues values, T item);

	/**
	 * Writes the scoping clause into sb and returns the arguments for its placeholders, which
	 * concatArgs puts first.
	 */
	public abstract String[] appendConstraints(StringBuilder sb);
	@Nullable
	public abstract String[] appendPrimaryKeyList(@NonNull StringBuilder sb, @NonNull List<T> pks);

	@Nullable
	public abstract String[] appendPrimaryKeyValue(StringBuilder sb, T pk);
	public abstract T createItem(Cursor cursor);

	@NonNull
	public abstract String[] getAllColumns();
	@NonNull
	public abstract String getPrimaryKeyColumn();
	@NonNull
	public abstract String getTableName();


	public DatabaseProvider getDatabaseProvider() {
		return mDatabaseProvider;
	}
	public Context getContext() {
		return mContext;
	}

	public long insert(@NonNull T item) {
		DatabaseProvider databaseProvider = getDatabaseProvider();
		SQLiteDatabase database = databaseProvider.getWritableDatabase();

		ContentValues values = new ContentValues();
		addConstraints(values);
		addItemValues(values, item);

		// CONFLICT_REPLACE replaces a row that clashes on a unique key; the call returns the new
		// row id or -1 on error.
		long id = database.insertWithOnConflict(getTableName(), null,
				values, SQLiteDatabase.CONFLICT_REPLACE);
		insertedId(item, id);
		return id;
	}

	/**
	 * Hook that does nothing by default; subclasses can store the row id back on the item.
	 */
	public void insertedId(@NonNull T item, long id) {
	}

	public void delete(T item) {
		DatabaseProvider databaseProvider = getDatabaseProvider();
		SQLiteDatabase database = databaseProvider.getWritableDatabase();
		database.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			String[] constraints = appendConstraints(sb);
			String[] args;
			String where;

			// Produces for example "scope = ? AND pk = ?", with the constraint arguments followed
			// by the key argument.
			appendAnd(sb).append(getPrimaryKeyColumn()).append(" = ");
			args = concatArgs(constraints, appendPrimaryKeyValue(sb, item));

			where = sb.toString();
			database.delete(getTableName(), where, args);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void insertAll(@Nullable List<T> items) {
		// Returns before opening the database when there is nothing to insert.
		if (items == null || items.size() == 0) {
			return;
		}
		DatabaseProvider databaseProvider = getDatabaseProvider();
		SQLiteDatabase database = databaseProvider.getWritableDatabase();

		database.beginTransaction();
		try {
			ContentValues v = new ContentValues();
			for (T item : items) {
				// One ContentValues is reused, so it is cleared to keep the previous item's keys
				// from leaking into this row.
				v.clear();
				addConstraints(v);
				addItemValues(v, item);

				long id = database.insertWithOnConflict(getTableName(), null, v, SQLiteDatabase.CONFLICT_REPLACE);
				insertedId(item, id);
			}
			// Only reached when every insert returned; an exception skips it and endTransaction
			// rolls all inserts back.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void deleteAll(@Nullable List<T> items) {
		deleteAll(items, false);
	}

	/**
	 * With invertSelection false the listed keys are deleted; with true every constrained row
	 * except them is deleted. A null list deletes nothing when false ("... AND 0") and all
	 * constrained rows when true ("... AND 1").
	 */
	public void deleteAll(@Nullable List<T> items, boolean invertSelection) {
		DatabaseProvider databaseProvider = getDatabaseProvider();
		SQLiteDatabase database = databaseProvider.getWritableDatabase();

		database.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			String[] args;
			String where;

			String[] constraints = appendConstraints(sb);
			appendAnd(sb);
			args = concatArgs(
					constraints,
					appendPrimaryKeyList(items, sb, invertSelection)
			);
			where = sb.toString();
			database.delete(getTableName(), where, args);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	/**
	 * Keeps only the listed rows within the constraint scope by deleting the rest.
	 */
	public void retainAll(@Nullable List<T> items) {
		deleteAll(items, true);
	}

	@NonNull
	public List<T> queryAll(@Nullable List<T> pks, boolean invertSelection, @Nullable String orderBy) {
		StringBuilder sb = new StringBuilder();
		String[] args;
		String where;

		String[] constraints = appendConstraints(sb);
		appendAnd(sb);
		args = concatArgs(
				constraints,
				appendPrimaryKeyList(pks, sb, invertSelection)
		);
		where = sb.toString();
		return queryList(where, args, orderBy);
	}

	@NonNull
	public List<T> queryList(String where, String[] whereArgs, String orderBy) {
		DatabaseProvider databaseProvider = getDatabaseProvider();
		SQLiteDatabase database = databaseProvider.getReadableDatabase();
		Cursor cursor = null;
		// The finally block closes the cursor even if createItem throws while the list is built.
		try {
			cursor = database.query(
					getTableName(),
					getAllColumns(),
					where, whereArgs,
					null, null, orderBy
			);
			List<T> result = cursorToList(cursor);
			return result;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@NonNull
	public List<T> cursorToList(@NonNull Cursor cursor) {
		// An empty result returns the immutable Collections.emptyList, so callers must not add to
		// it; otherwise the list is sized from the row count.
		if (cursor.moveToFirst()) {
			List<T> out = new ArrayList<>(cursor.getCount());
			do {
				out.add(createItem(cursor));
			} while (cursor.moveToNext());
			return out;
		}
		return Collections.emptyList();
	}

	public void replaceList(@Nullable List<T> data) {
		DatabaseProvider databaseProvider = getDatabaseProvider();
		SQLiteDatabase database = databaseProvider.getWritableDatabase();
		database.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			String[] args;
			String where;
			ContentValues v;

			// Deletes every row in the constraint scope, then inserts the given data in the same
			// transaction, so readers see either the old set or the new one; null data just clears
			// the scope.
			args = appendConstraints(sb);
			where = sb.toString();
			database.delete(getTableName(), where, args);
			if (data != null) {
				v = new ContentValues();
				for (T item : data) {
					v.clear();
					addConstraints(v);
					addItemValues(v, item);

					// Plain insert, not replace, returns -1 on failure instead of throwing, and
					// that id still reaches insertedId.
					long id = database.insert(getTableName(), null, v);
					insertedId(item, id);
				}
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
