/*
 * Maps Resource objects to rows of the "resource" table and scopes every read and write to one
 * backend value. CrudPeer's overridden methods get from it the table name, the column list, the
 * identifier key and the conversion between cursor rows and Resource objects. A peer built with a
 * null backend can still run queries across all backends, but any write through addConstraints
 * throws. A separate "resource_hash" table holds one hash per backend, read by getStoredHash and
 * written by storeHash.
 */
package de.rendavia.mticket.peer.resource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.peer.CrudPeer;
import de.rendavia.mticket.peer.SqlPlaceholders;

import java.io.File;
import java.util.List;

public class ResourcePeer extends CrudPeer {
    private String backend;

    /**
     * Builds the path from the app's private files directory, the platform file separator and
     * "tick", for example "<filesDir>/tick".
     */
    public static String getTickDirectory(Context context) {
        return StringHelper.join(new StringBuilder().append(context.getFilesDir()), File.separator, "tick");
    }

    @Override
    public void addConstraints(ContentValues values) {
        // Writes need a backend because every stored row is tagged with it, so a peer without one
        // is read-only.
        if (backend == null) {
            throw new UnsupportedOperationException("Only queries allowed when backend == null");
        }
        values.put("backend", backend);
    }

    @Override
    public void addItemValues(ContentValues values, Object item) {
        Resource resource = (Resource) item;
        values.put("identifier", resource.getIdentifier());
        values.put("hash", resource.getHash());
        values.put("mimetype", resource.getMimeType());
        values.put("size", resource.getSize());
        values.put("url", resource.getUrl());
    }

    @Override
    public String[] appendConstraints(StringBuilder stringBuilder) {
        // With no backend, no filter is added and queries match rows of every backend; null here
        // means there are no extra selection arguments.
        if (backend == null) {
            return null;
        }
        appendAnd(stringBuilder).append("backend = ?");
        // The single argument binds the "?" added just above.
        return new String[] { backend };
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder stringBuilder, @NonNull List itemList) {
        int size = itemList.size();
        // The placeholder count equals the list size, and the array is filled in list order, so
        // each "?" binds to the identifier at the same position. For example, three resources give
        // three placeholders and three identifiers.
        SqlPlaceholders.appendPlaceholders(stringBuilder, size);
        String[] objectStrings = new String[size];
        for(int i = 0; i < size; ++i) {
            objectStrings[i] = ((Resource) itemList.get(i)).getIdentifier();
        }
        return objectStrings;
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder stringBuilder, Object item) {
        Resource resource = (Resource) item;
        String identifier = resource.getIdentifier();
        // Only one placeholder is added, bound to the resource identifier, which is the primary
        // key column.
        stringBuilder.append("?");
        return new String[] {identifier};
    }

    @Override
    public Object createItem(Cursor cursor) {
        // Reads columns by name, so column order in the query does not matter; size is read as an
        // int.
        return new Resource(
            cursor.getString(cursor.getColumnIndex("identifier")),
            cursor.getString(cursor.getColumnIndex("hash")),
            cursor.getString(cursor.getColumnIndex("mimetype")),
            cursor.getInt(cursor.getColumnIndex("size")),
            cursor.getString(cursor.getColumnIndex("url"))
        );
    }

    @NonNull
    @Override
    public String getPrimaryKeyColumn() {
        return "identifier";
    }

    @NonNull
    @Override
    public String getTableName() {
        return "resource";
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return allColumns;
    }

    /**
     * Lists the same five columns that addItemValues writes and createItem reads; the backend
     * column is not part of it.
     */
    private static final String[] allColumns = new String[]{"identifier", "hash", "mimetype", "size", "url"};

    /**
     * Passing null for backend gives a query-only peer, as addConstraints enforces.
     */
    public ResourcePeer(Context context, DatabaseProvider databaseProvider, String backend) {
        super(context, databaseProvider);
        this.backend = backend;
    }

    /**
     * Returns the hash last stored for this backend, or null if none was stored.
     */
    public String getStoredHash() {
        if (backend == null) {
            throw new UnsupportedOperationException("Backend is not set");
        }
        Cursor cursor = null;
        String storedHash = null;
        try {
            SQLiteDatabase database = getDatabaseProvider().getReadableDatabase();
            String[] columns = {"hash"};
            String selection = "backend = ?";
            String[] selectionArgs = {backend};
            cursor = database.query("resource_hash", columns, selection, selectionArgs, null, null, null, null);
            // Only the first matching row is read; no row gives null.
            storedHash = cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return storedHash;
    }

    public void storeHash(String hash) {
        if (backend == null) {
            throw new UnsupportedOperationException("Backend is not set");
        }
        SQLiteDatabase database = getDatabaseProvider().getWritableDatabase();
        // INSERT OR REPLACE replaces a row that violates a uniqueness constraint instead of
        // failing, so a repeated call can overwrite the earlier hash.
        database.execSQL("INSERT OR REPLACE INTO resource_hash (backend, hash) VALUES (?, ?);", new String[] {backend, hash});
    }
}
