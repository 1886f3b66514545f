/*
 * Persists push channels in two places: rows of an SQLite "channels" table, reached through a
 * lazily created shared PushDatabaseHelper, and JSON strings in a key-value store named
 * "PushChannelStorage". toValues flattens a channel into columns. It joins view types with commas
 * and URL-encoded JSON options with ampersands, and fromCursor reverses that into ChannelData.
 * insert, query and replaceAll each open the database through open and close it in a finally
 * block. replaceAll first deletes rows whose ids are not in the given list, then upserts every
 * channel, so the table ends up matching the list.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonParser;
import de.talnolor.utils.DatabaseUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ChannelStorage {
    @SuppressLint("NewApi")
    public static synchronized void insert(final Context context, final PushChannel channel) {
        final SQLiteDatabase db = open(context);
        try {
            final ContentValues values = new ContentValues();
            toValues(values, channel);
            // CONFLICT_REPLACE makes a row that clashes with an existing one on a unique or
            // primary key replace it instead of failing, so inserting a known id updates it.
            db.insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    /**
     * Builds a quoted, comma-separated id list and deletes every channels row whose id is not in
     * it. For example, ids a and o'b give 'a','o''b'. The caller owns db and closes it. With an
     * empty list the text becomes NOT IN (), which SQLite evaluates as true for every row, so all
     * rows go.
     */
    public static void deleteNotIn(@NonNull final SQLiteDatabase db, @NonNull final List<PushChannel> channels) {
        String selection = "";
        for (final PushChannel item : channels) {
            // A comma goes before every id except the first.
            if (!selection.isEmpty()) selection = selection + ",";
            // quotes are doubled so an id cannot end the SQL string literal
            selection = StringBuilderFactory.newStringBuilderWith(selection, "'").append(String.valueOf(item.getId()).replace("'", "''")).append("'").toString();
        }
        // Table and column names are fixed literals; only the id list comes from data, and its
        // quotes are already doubled.
        db.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)",
                "channels", "id", selection));
    }

    /**
     * Reads the row the cursor currently points at; the caller positions it. The category value
     * comes from the column named address. active, subscription_types, language and options are
     * read through DatabaseUtils helpers with defaults: enabled true, no view types, null code and
     * no options.
     */
    @NonNull
    public static ChannelData fromCursor(final Cursor cursor) {
        final String id = cursor.getString(cursor.getColumnIndex("id"));
        final String name = cursor.getString(cursor.getColumnIndex("name"));
        final String category = cursor.getString(cursor.getColumnIndex("address"));
        final boolean isEnabled = DatabaseUtils.getBooleanOrFallback(cursor, "active", true);
        final int kind = ChannelTypeMapper.typeFromString(cursor.getString(cursor.getColumnIndex("type")));

        final String subscriptionTypes = DatabaseUtils.getStringOrFallback(cursor, "subscription_types", "");
        final ArrayList<PushChannel.ViewType> stypes = new ArrayList<>();
        if (!subscriptionTypes.isEmpty()) {
            // Each token must be an exact ViewType constant name, as toValues writes it; valueOf
            // throws IllegalArgumentException on any other text.
            for (final String s : subscriptionTypes.split(",")) {
                stypes.add(PushChannel.ViewType.valueOf(s));
            }
        }

        final String code = DatabaseUtils.getStringOrFallback(cursor, "language", null);

        final String options = DatabaseUtils.getStringOrFallback(cursor, "options", "");
        final ArrayList<PushChannel.TypeValuePair> widgets = new ArrayList<>();
        if (!options.isEmpty()) {
            // Splitting on '&' before decoding works because toValues URL-encodes each JSON
            // record, so an & inside the JSON is stored as %26 and never splits a record.
            for (final String s : options.split("&")) {
                try {
                    widgets.add(
                            PushChannel.TypeValuePair.fromRecord(
                                    JsonParser.parseString(URLDecoder.decode(s, "UTF-8")).getAsJsonObject()));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    throw new RuntimeException("Decoding ChannelOption failed!", e);
                }
            }
        }
        return new ChannelData(id, name, category, isEnabled, kind, stypes, code, widgets);
    }

    public static void toValues(final ContentValues values, final PushChannel channel) {
        // Clearing first lets one ContentValues be reused across channels, as replaceAll does.
        values.clear();
        values.put("id", channel.getId());
        values.put("name", channel.getName());
        values.put("address", channel.getCategory());
        values.put("active", channel.isEnabled());
        values.put("type", ChannelTypeMapper.typeToString(channel.getKind()));

        // View-type names are joined with commas, e.g. types X and Y give "X,Y". An empty list
        // stores "", which fromCursor reads back as no types.
        String subscriptionTypes = "";
        for (final PushChannel.ViewType type : (List<PushChannel.ViewType>) channel.getEntries()) {
            subscriptionTypes = StringBuilderFactory.newStringBuilder(subscriptionTypes).append(subscriptionTypes.isEmpty() ? "" : ",").append(type.name()).toString();
        }
        values.put("subscription_types", subscriptionTypes);

        values.put("language", channel.getCode());

        // Each option record's JSON text is URL-encoded and the results joined with '&', e.g.
        // records r1 and r2 give enc(r1)&enc(r2).
        String options = "";
        for (final PushChannel.TypeValuePair s : (List<PushChannel.TypeValuePair>) channel.getItems()) {
            String encodedOpt = s.toRecord().toString();
            try {
                // On failure encodedOpt keeps the unencoded JSON text.
                encodedOpt = URLEncoder.encode(encodedOpt, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            options = StringBuilderFactory.newStringBuilder(options).append(options.isEmpty() ? "" : "&").append(encodedOpt).toString();
        }
        values.put("options", options);
    }

    /**
     * Reads from the key-value store, not the database; returns null when id has no entry, so
     * callers must check.
     */
    @Nullable
    public static SerializedChannel load(@NonNull final String id) {
        final KeyValueStore store = AppConstants.getStore("PushChannelStorage");
        if (!store.contains(id)) return null;
        return new SerializedChannel(JsonParser.parseString(store.get(id)).getAsJsonObject());
    }

    /**
     * Each id has its single quotes doubled and is wrapped in quotes, then the ids are
     * comma-joined and the matching rows are fetched through query. Ids with no row are simply
     * missing from the result. An empty list yields IN (), which SQLite evaluates as false, giving
     * an empty list.
     */
    public static synchronized ArrayList queryByIds(@NonNull final Context context,
                                                    @NonNull final List ids) {
        String concat = "";
        for (final String id : (List<String>) ids) {
            if (!concat.isEmpty()) concat = concat + ",";
            // quotes are doubled so an id cannot end the SQL string literal
            concat = concat + "'" + String.valueOf(id).replace("'", "''") + "'";
        }
        return query(context, "SELECT * FROM channels" + " WHERE id IN (" + concat + ");");
    }

    /**
     * Runs raw SQL and maps each row with fromCursor. The nested finally blocks close the cursor
     * and then the database only after the list is fully built; no rows give an empty list.
     */
    @SuppressLint("NewApi")
    public static ArrayList<ChannelData> query(@NonNull final Context context, final String rawquery) {
        final ArrayList<ChannelData> channels = new ArrayList<>();
        final SQLiteDatabase db = open(context);
        try {
            final Cursor cursor = db.rawQuery(rawquery, null);
            try {
                // moveToFirst returns false when there are no rows, so the do-while never reads
                // from an invalid position.
                if (cursor.moveToFirst()) {
                    do {
                        channels.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return channels;
    }

    /**
     * The shared helper is built from the application context, so the static instance does not
     * hold the caller's own Context. Every caller closes the database it gets.
     */
    public static SQLiteDatabase open(@NonNull final Context context) {
        if (PushDatabaseHelper.instance == null) {
            PushDatabaseHelper.instance = new PushDatabaseHelper(context.getApplicationContext());
        }
        return PushDatabaseHelper.instance.getWritableDatabase();
    }

    /**
     * Counterpart of load: stores the channel as JSON text under id in the same store.
     */
    public static void save(@NonNull final String id, @NonNull final PushChannel channel) {
        final KeyValueStore store = AppConstants.getStore("PushChannelStorage");
        store.put(id, new SerializedChannel(channel).json.toString());
    }

    @SuppressLint("NewApi")
    public static synchronized void replaceAll(@NonNull final Context context,
                                               @NonNull final List<PushChannel> channels) {
        final SQLiteDatabase db = open(context);
        try {
            // Deleting first removes ids dropped from the list; the inserts that follow replace
            // the rows of ids still present.
            deleteNotIn(db, channels);

            // insert
            final ContentValues values = new ContentValues();
            for (final PushChannel channel : channels) {
                toValues(values, channel);
                db.insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } finally {
            db.close();
        }
    }

}
