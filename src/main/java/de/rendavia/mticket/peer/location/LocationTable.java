/*
 * Maps ShopLocation objects to rows of the "location" table and back, filling in the CrudPeer
 * hooks for values, constraints, key placeholders and row decoding. Each written row is stamped
 * with the name of the backend active at write time. appendConstraints adds a "backend = ?"
 * condition bound to the backend active when it is called, so queries built with it see only that
 * backend's rows. Bulk key operations take ShopLocation items and bind their ids as parameters.
 */
package de.rendavia.mticket.peer.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.peer.CrudPeer;
import de.rendavia.mticket.peer.SqlPlaceholders;

import java.util.List;

@SuppressWarnings("HardCodedStringLiteral")
public class LocationTable extends CrudPeer {

    /**
     * getAllColumns returns this list; createItem does not depend on its order because it looks
     * each column up by name.
     */
    private static final String[] COLUMNS = new String[]{
            "id",
            "type",
            "name",
            "region",
            "complete_name",
            "lat",
            "lon",
            "time",
            "backend"
    };

    public LocationTable(Context context, DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @Override
    @NonNull
    public String getTableName() {
        return "location";
    }

    @Override
    @NonNull
    public String getPrimaryKeyColumn() {
        return "id";
    }
    
    @Override
    public void addItemValues(ContentValues contentValues, Object item) {
        ShopLocation location = (ShopLocation) item;
        contentValues.put("id", location.getId());
        contentValues.put("type", location.getType());
        contentValues.put("name", location.getName());
        contentValues.put("region", location.getRegion());
        contentValues.put("complete_name", location.getCompleteName());
        contentValues.put("lat", location.getLat());
        contentValues.put("lon", location.getLon());
        contentValues.put("time", location.getTimestamp());
        // The backend comes from the registry at write time, not from the item, so a location
        // saved while another backend is active is tagged with that other backend.
        contentValues.put("backend", BackendRegistry.getActiveBackend().getName());
    }
    
    /**
     * No extra values are needed here, because addItemValues already writes the backend column.
     */
    @Override
    public void addConstraints(ContentValues contentValues) {
    }

    @Override
    public String[] appendConstraints(StringBuilder sql) {
        // The array holds exactly one value, matching the single placeholder in the condition
        // appended on the next line.
        String[] vals = {BackendRegistry.getActiveBackend().getName()};
        appendAnd(sql).append("backend = ?");
        return vals;
    }
    
    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder sql, @NonNull List keys) {
        String[] ids = new String[keys.size()];
        // The keys are ShopLocation items, not raw ids; one placeholder is emitted per key, so the
        // returned array must stay the same length and order.
        SqlPlaceholders.appendPlaceholders(sql, keys.size());
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((ShopLocation) keys.get(i)).getId();
        }
        return ids;
    }
    
    @Override
    public String[] appendPrimaryKeyValue(StringBuilder sql, Object item) {
        // One placeholder and one bind value, the item's id, so the SQL and the returned array
        // stay in step.
        String p = "?";
        String[] values = {((ShopLocation) item).getId()};
        sql.append(p);
        return values;
    }
    
    @Override
    public Object createItem(Cursor cursor) {
        // Type comes first in the constructor, ahead of the id, and lat/lon are read as floats.
        // The backend column is not read back.
        ShopLocation location = new ShopLocation(cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("region")),
                        cursor.getString(cursor.getColumnIndex("complete_name")),
                        cursor.getFloat(cursor.getColumnIndex("lat")),
                        cursor.getFloat(cursor.getColumnIndex("lon")));
        // The timestamp is not a constructor argument, so it is set after construction.
        location.setTimestamp(cursor.getLong(cursor.getColumnIndex("time")));
        return location;
    }
    
    @NonNull
    @Override
    public String[] getAllColumns() {
        return COLUMNS;
    }
}
