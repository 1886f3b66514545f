/*
 * Maps tconnect ServerConfig objects to rows of the tconnect_server table for the CrudPeer base
 * class, which calls these hooks to name the table, key and columns, fill ContentValues, build key
 * clauses and turn cursor rows back into objects. Rows are keyed by server_id, and each stored row
 * carries a backend identifier. Queries get no extra constraints from this class.
 */
package de.rendavia.mticket.peer.tconnect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.tconnect.ServerConfig;
import de.rendavia.mticket.peer.CrudPeer;

import java.util.List;

public class TConnectServerTable extends CrudPeer {

    /**
     * Projection returned by getAllColumns; _ID is listed here but is never filled by
     * addItemValues.
     */
    private static final String[] columns = {
            "_ID",
            "backend",
            "server_id",
            "label",
            "auth_uri",
            "done_uri",
            "registration_done_uri",
            "request_code_param",
            "request_error_param",
            "request_error_desc_param",
            "logo_ident",
    };

    public TConnectServerTable(Context context, DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @Override
    @NonNull
    public String getTableName() {
        return "tconnect_server";
    }

    @Override
    @NonNull
    public String getPrimaryKeyColumn() {
        return "server_id";
    }

    @Override
    public void addItemValues(ContentValues values, Object o) {
        ServerConfig item = (ServerConfig) o;
        values.put("server_id", item.getId());
        // servers without an own backend belong to the active one
        if (item.getBackend() == null) {
            // The identifier is read when the row is written, so the same config saved under
            // different active backends gets different backend values.
            values.put("backend", BackendRegistry.getActiveBackend().getIdentifier());
        } else {
            values.put("backend", item.getBackend());
        }
        values.put("label", item.getLabel());
        values.put("auth_uri", item.getAuthUri());
        values.put("done_uri", item.getDoneUri());
        values.put("registration_done_uri", item.getRegistrationDoneUri());
        values.put("logo_ident", item.getLogoResourceIdentifier());
        values.put("request_code_param", item.getRequestCodeParameter());
        values.put("request_error_param", item.getRequestErrorParameter());
        values.put("request_error_desc_param", item.getRequestErrorDescriptionParameter());
    }

    @Override
    public void addConstraints(ContentValues values) {
        //nothing
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return columns;
    }

    @Override
    public String[] appendConstraints(StringBuilder query) {
        return null;
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder query, Object item) {
        query.append(((ServerConfig) item).getId());
        return null;
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder query, @NonNull List items) {
        for (ServerConfig item : (List<ServerConfig>) items) {
            query.append(item.getId()).append(",");
        }
        query.setLength(query.length() - 1);
        return null;
    }

    @Override
    public Object createItem(Cursor c) {
        // Turning a row into an object is left to ServerConfig.fromCursor.
        return ServerConfig.fromCursor(c);
    }

}
