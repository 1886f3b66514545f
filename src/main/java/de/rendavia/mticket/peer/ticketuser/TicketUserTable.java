/*
 * Connects the "ticketuser" table to the generic CrudPeer machinery by supplying the table name,
 * primary key, projection and per-item hooks. Writes are tagged with the active backend's key
 * through addConstraints, and selections are filtered on it through appendConstraints. createItem
 * turns rows into TicketUser objects by parsing the JSON "data" column into a string map and
 * reading the optional icon blob; findById and findDuplicate build on it.
 */
package de.rendavia.mticket.peer.ticketuser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.rendavia.mticket.peer.CrudPeer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Peer for the ticket user table in the sqlite database.
 */
public class TicketUserTable extends CrudPeer {
    /**
     * Keys in a user's data map that findDuplicate compares.
     */
    private static final String[] duplicateCheckColumns;
    /**
     * Columns read by the queries here, including the JSON data and the icon blob that createItem
     * needs.
     */
    private static final String[] projectionColumns;

    static {
        projectionColumns = new String[]{
                "_ID",
                "first_name",
                "last_name",
                "birthday",
                "data",
                "icon"
        };

        duplicateCheckColumns = new String[]{
                "first_name",
                "last_name",
                "birthday"
        };
    }

    public TicketUserTable(Context context, DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @Override
    public void addConstraints(ContentValues contentValues) {
        // Every written row gets the active backend's key, which appendConstraints later filters
        // on.
        contentValues.put("backend_key",
                BackendRegistry.getActiveBackend().getBackendKey());
    }

    @Override
    public void addItemValues(ContentValues contentValues, Object item) {
        TicketUser ticketUser = (TicketUser) item;
        ticketUser.fillContentValues(contentValues);
    }

    @Override
    public String[] appendConstraints(StringBuilder selectionBuilder) {
        // Returns the argument for the single placeholder appended here.
        appendAnd(selectionBuilder).append("backend_key = ?");
        return new String[]{
                BackendRegistry.getActiveBackend().getBackendKey()
        };
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder selectionBuilder, @NonNull List items) {
        // Ids are written inline as numbers, each followed by a comma, and the last comma is then
        // cut off, so ids 3 and 7 give "3,7". Null is returned because no placeholders are used.
        for (TicketUser ticketUser : (List<TicketUser>) items) {
            selectionBuilder.append(ticketUser.getId());
            selectionBuilder.append(",");
        }
        selectionBuilder.setLength(selectionBuilder.length() - 1);
        return null;
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder selectionBuilder, Object item) {
        TicketUser ticketUser = (TicketUser) item;
        // Same inline style as the list variant: the numeric id is appended directly and null is
        // returned for the arguments.
        selectionBuilder.append(ticketUser.getId());
        return null;
    }

    @NonNull
    @Override
    public String getTableName() {
        return "ticketuser";
    }

    @NonNull
    @Override
    public String getPrimaryKeyColumn() {
        return "_ID";
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return projectionColumns;
    }

    @Override
    public TicketUser createItem(Cursor cursor) {
        // The data column holds a JSON object of string values, decoded with the shared Gson
        // instance into a HashMap.
        Type type = TicketUser.STRING_MAP_TYPE;
        long id = cursor.getLong(cursor.getColumnIndex("_ID"));
        String json = cursor.getString(cursor.getColumnIndex("data"));
        HashMap<String, String> data = GsonProvider.getGson().fromJson(json, type);

        byte[] icon = null;
        // The icon is optional: a missing column or an SQL NULL leaves it null.
        int index = cursor.getColumnIndex("icon");
        if (index >= 0 && !cursor.isNull(index)) {
            icon = cursor.getBlob(index);
        }

        return new TicketUser(id, data, icon);
    }

    /**
     * Finds a ticket user by its id.
     *
     * @param id ticket user's id.
     * @return found ticket user or null if no ticket user found.
     */
    public TicketUser findById(long id) {
        // The long id is concatenated into the selection, so no bound arguments are needed; this
        // query is not scoped by backend key.
        SQLiteDatabase database = getDatabaseProvider().getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = database.query("ticketuser",
                    projectionColumns,
                    "_ID = " + id, null,
                    null, null, null);

            if (cursor.moveToFirst()) {
                return createItem(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Finds duplicates of the given ticket user in the database. A ticket user is a duplicate of another ticket user if first name, last name and birthday are equal.
     *
     * @param ticketUser ticket user to search for duplicates.
     * @return first duplicate or null if no duplicate is found.
     */
    public TicketUser findDuplicate(TicketUser ticketUser) {
        // A user with no data is never reported as a duplicate.
        HashMap<String, String> dataSet = ticketUser.getData();
        if (dataSet == null || dataSet.size() == 0) {
            return null;
        }

        // Loads the stored users and compares them in memory, returning the first match in query
        // order.
        List<TicketUser> otherTicketUsers = queryAll(null, true, null);
        for (TicketUser other : otherTicketUsers) {
            HashMap<String, String> otherDataSet = other.getData();

            boolean duplicate = true;
            for (String column : duplicateCheckColumns) {
                String dataValue = dataSet.get(column);

                // A field missing from the searched user is not compared, so it matches anything.
                // For {first_name: Ann, last_name: Lee}, a stored Ann Lee with any birthday fails
                // no check and is returned.
                if (dataValue == null) {
                    continue;
                }

                if (!dataValue.equals(otherDataSet.get(column))) {
                    duplicate = false;
                    break;
                }
            }

            if (duplicate) {
                return other;
            }
        }

        return null;
    }
}
