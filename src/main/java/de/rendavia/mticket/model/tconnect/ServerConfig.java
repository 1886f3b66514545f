/*
 * Describes one authentication server: its id, label and logo identifier, its auth, done and
 * registration-done URIs, and the names of the request parameters for a code, an error and an
 * error description. Instances are built in one of three ways: fromCursor fills an empty instance
 * from a database row, the Parcel constructor rebuilds one when Android unparcels it, or the
 * no-arg constructor leaves everything unset. rowId and backend are filled only by the cursor and
 * parcel paths. writeToParcel and the Parcel constructor form a pair that must stay in step, field
 * by field.
 */
package de.rendavia.mticket.model.tconnect;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.model.JsonModel;

public class ServerConfig extends JsonModel implements Parcelable {

    /**
     * Raw Creator that Android calls to rebuild instances from a Parcel; newArray only allocates
     * an array of nulls.
     */
    public static final Creator CREATOR = new Creator() {

        public ServerConfig createFromParcel(Parcel in) {
            return new ServerConfig(in);
        }

        public ServerConfig[] newArray(int size) {
            return new ServerConfig[size];
        }
    };
    /**
     * Gson skips transient fields by default, so these two are left out of its default
     * serialization; inside this class they are assigned only in fromCursor and the Parcel
     * constructor.
     */
    private transient long rowId;
    private transient String backend;
    private String id;
    private String auth_uri;
    private String done_uri;
    private String registration_done_uri;
    private String request_code_parameter;
    private String request_error_parameter;
    private String request_error_description_parameter;
    private String label;
    private String logo_resource_identifier;

    /**
     * Reads the row the cursor currently points at and does not move the cursor, so the caller
     * must position it first. Some column names differ from the field names: for example,
     * server_id feeds id and request_error_desc_param feeds request_error_description_parameter.
     * getColumnIndex returns -1 for a missing column, so every listed column must be present in
     * the query.
     */
    public static ServerConfig fromCursor(Cursor cursor) {
        ServerConfig config = new ServerConfig();
        config.rowId = cursor.getLong(cursor.getColumnIndex("_ID"));
        config.backend = cursor.getString(cursor.getColumnIndex("backend"));
        config.id = cursor.getString(cursor.getColumnIndex("server_id"));
        config.auth_uri = cursor.getString(cursor.getColumnIndex("auth_uri"));
        config.done_uri = cursor.getString(cursor.getColumnIndex("done_uri"));
        config.registration_done_uri = cursor.getString(cursor.getColumnIndex("registration_done_uri"));
        config.request_code_parameter = cursor.getString(cursor.getColumnIndex("request_code_param"));
        config.request_error_parameter = cursor.getString(cursor.getColumnIndex("request_error_param"));
        config.request_error_description_parameter = cursor.getString(cursor.getColumnIndex("request_error_desc_param"));
        config.label = cursor.getString(cursor.getColumnIndex("label"));
        config.logo_resource_identifier = cursor.getString(cursor.getColumnIndex("logo_ident"));
        return config;
    }

    public String getAuthUri() {
        return auth_uri;
    }

    public String getBackend() {
        return backend;
    }

    public String getDoneUri() {
        return done_uri;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLogoResourceIdentifier() {
        return logo_resource_identifier;
    }

    public String getRegistrationDoneUri() {
        return registration_done_uri;
    }

    public String getRequestCodeParameter() {
        return request_code_parameter;
    }

    /**
     * Callers must handle null here, as the annotation says; Cursor.getString and
     * Parcel.readString both pass null values through unchanged.
     */
    @Nullable
    public String getRequestErrorDescriptionParameter() {
        return request_error_description_parameter;
    }

    @Nullable
    public String getRequestErrorParameter() {
        return request_error_parameter;
    }

    /**
     * Returns 0 because the parcel holds only a long and strings, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly.
     */
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // rowId goes first as a long, followed by ten strings; the flags argument i is not
        // consulted.
        parcel.writeLong(this.rowId);
        parcel.writeString(this.backend);
        parcel.writeString(this.id);
        parcel.writeString(this.auth_uri);
        parcel.writeString(this.done_uri);
        parcel.writeString(this.registration_done_uri);
        parcel.writeString(this.request_code_parameter);
        parcel.writeString(this.request_error_parameter);
        parcel.writeString(this.request_error_description_parameter);
        parcel.writeString(this.label);
        parcel.writeString(this.logo_resource_identifier);
    }

    /**
     * Reads back exactly what writeToParcel wrote, one long and then the ten strings in the same
     * order; any mismatch would shift every later field.
     */
    public ServerConfig(Parcel parcel) {
        this.rowId = parcel.readLong();
        this.backend = parcel.readString();
        this.id = parcel.readString();
        this.auth_uri = parcel.readString();
        this.done_uri = parcel.readString();
        this.registration_done_uri = parcel.readString();
        this.request_code_parameter = parcel.readString();
        this.request_error_parameter = parcel.readString();
        this.request_error_description_parameter = parcel.readString();
        this.label = parcel.readString();
        this.logo_resource_identifier = parcel.readString();
    }

    /**
     * Empty instance for fromCursor to fill; all fields start null or zero.
     */
    public ServerConfig() {
    }
}
