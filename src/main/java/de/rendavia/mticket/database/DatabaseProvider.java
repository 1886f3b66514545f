/*
 * The schema is built entirely from the TABLES array. onCreate turns each entry into a CREATE
 * TABLE statement through createStatement, and onUpgrade drops every listed table and then
 * recreates it, so an upgrade discards all stored rows. getInstance keeps a single shared helper
 * built on the application context. Changing TABLES without raising DATABASE_VERSION leaves
 * existing installs on the old layout, because onCreate only runs for a database that does not
 * exist yet.
 */
package de.rendavia.mticket.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The shop's one SQLite database, shared by every peer (SQLitePeer, CrudPeer). The schema is the
 * set of tables that the peers read and write; columns stay untyped as SQLite allows, and the ids
 * the peers replace by are the primary keys. The ids that the peers leave to the database are
 * INTEGER PRIMARY KEY, which SQLite fills on insert (an untyped key stays NULL).
 */
public class DatabaseProvider extends SQLiteOpenHelper {

    /**
     * The helper opens the file by this name, so a different name starts a new, empty database
     * rather than reading the old one.
     */
    public static final String DATABASE_NAME = "tickeos.db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher number here
     * triggers onUpgrade, which recreates every table.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * Created lazily and only read or set inside the synchronized getInstance.
     */
    private static DatabaseProvider instance;

    /** The ids that the peers leave out of a new row (favourites, top sellers, holidays, semesters, htaccess). */
    private static final List<String> GENERATED_IDS = Arrays.asList("favorite_id", "personal_top_seller_id",
            "holidays_id", "semester_id", "htaccess_id");

    /** Table name, then its columns; the first column is the primary key. */
    private static final String[][] TABLES = {
            {"product", "product_identifier", "ticket_name", "ticket_matching_name", "ticket_description",
                    "ticket_description_html", "vu_name", "vu_role", "sort_order", "visible", "number_of_tarif_zones",
                    "number_of_required_tarif_zones", "tarif_zones_label", "tarif_zones_content_type",
                    "tarif_zones_min_length", "tarif_zones_max_length", "sale_date_from", "sale_date_to", "anonymous",
                    "is_unsalebale", "instantly_validity_hint", "divergent_price_hint", "purchasable_via_timetable",
                    "visible_in_productlist", "purchase_only_with_product_voucher", "external_id",
                    "process_change_relation", "storable_as_favorite", "needs_authentication", "semester_type",
                    "top_seller", "top_seller_sort_order", "top_seller_category_name", "starting_price", "currency",
                    "blocks", "contingent_request_required", "master_type", "next_action", "backend_key"},
            {"product_presets", "identifier", "cart_product"},
            {"favorite", "favorite_id", "backend_key", "favorite_order", "favorite_name", "favorite_product_id",
                    "favorite_product_identifier", "product_ref", "product_path", "favorite_field_values",
                    "favorite_field_summary", "next_action_type", "next_action"},
            {"personal_top_seller", "personal_top_seller_id", "backend_key", "customer_code",
                    "personal_top_seller_order", "personal_top_seller_name", "personal_top_seller_ticket_description",
                    "personal_top_seller_product_identifier", "personal_top_seller_parameters",
                    "personal_top_seller_parameters_hash", "personal_top_seller_weight", "next_action_type", "next_action"},
            {"ticket_meta", "meta_id", "purchase_id", "backend_key", "title", "description", "anonymous",
                    "customer_code", "vu_name", "vu_role", "validity_begin", "validity_end", "display_valid_end",
                    "display_ticket_template_end", "valid_datetime_string", "has_template", "purchase_datetime",
                    "distribution_method", "aztec_content", "parameters", "next_actions", "master_type", "price", "vat",
                    "currency", "device_identifier", "activation", "return_trip_validity_begin",
                    "return_trip_validity_end"},
            {"ticket", "ticket_id", "purchase_id", "backend_key", "meta", "meta_signature", "template",
                    "template_signature", "certificate", "aztec_content"},
            {"message", "id", "from", "to", "type", "interval", "title", "content", "actions", "backend_key"},
            {"message_history", "id", "lastShownDate", "lastShownSessionId", "lastCancelDate", "lastCancelSessionId",
                    "neverShowAgain"},
            {"holidays", "holidays_id", "holidays", "backend_key"},
            {"semester", "semester_id", "name", "semester_type", "begin", "end", "backend_key"},
            {"htaccess_storage", "htaccess_id", "protocol", "port", "host", "realm", "username", "password"},
            {"log_messages", "message_id", "backend_key", "message_code", "message", "date", "params", "errorcount",
                    "retrydate"},
            {"storage", "storage_name_and_key", "name", "key", "value", "updated_at", "backend_key"},
            {"tconnect_server", "server_id", "_ID", "backend", "label", "logo_ident", "auth_uri", "done_uri",
                    "registration_done_uri", "request_code_param", "request_error_param", "request_error_desc_param"},
            {"ticketuser", "_ID", "backend_key", "first_name", "last_name", "birthday", "data", "icon"},
            {"resource", "identifier", "backend", "url", "hash", "mimetype", "size"},
            {"credit", "_ID", "backend", "product_identifier", "name", "desc", "credit_text"},
            {"location", "_ID", "id", "backend", "name", "complete_name", "type", "region", "lat", "lon", "time"},
            {"invocation", "_ID", "time", "kind", "method", "type", "args", "result", "exception"},
            {"appwidget", "widget_id", "width", "height", "type"},
            {"widgetitem", "_ID", "widget_id", "position", "state", "type", "object_identifier", "price", "title",
                    "subtitle", "locname", "data"},
    };

    /**
     * Nothing is opened here; SQLiteOpenHelper creates or upgrades the database on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseProvider(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The application context keeps the shared instance from holding on to an activity.
     * Synchronization stops two threads from each building their own instance on first access.
     */
    public static synchronized DatabaseProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseProvider(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS in each statement lets onUpgrade reuse this method right after its drops.
        for (String[] table : TABLES) {
            db.execSQL(createStatement(table));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String[] table : TABLES) {
            // Only the tables listed in TABLES are dropped.
            db.execSQL("DROP TABLE IF EXISTS \"" + table[0] + "\"");
        }
        // Recreating has to follow the drops, because CREATE TABLE IF NOT EXISTS would otherwise
        // keep the old layouts.
        onCreate(db);
    }

    private static String createStatement(String[] table) {
        // Example: the holidays entry gives CREATE TABLE IF NOT EXISTS "holidays" ("holidays_id"
        // INTEGER PRIMARY KEY, "holidays", "backend_key").
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table[0]).append("\" (");
        for (int i = 1; i < table.length; i++) {
            // A separator goes before every column except the first.
            if (i > 1) {
                sb.append(", ");
            }
            // Quoting each column allows SQL keywords such as from, to, key and desc to be used as
            // column names.
            sb.append('"').append(table[i]).append('"');
            // The first column picks one of three key kinds. _ID gets AUTOINCREMENT, so SQLite
            // does not reuse the ids of deleted rows; the GENERATED_IDS names get INTEGER PRIMARY
            // KEY, which aliases the rowid; every other first column is an untyped key whose value
            // the peers supply.
            if (i == 1) {
                sb.append("_ID".equals(table[i]) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                        : GENERATED_IDS.contains(table[i]) ? " INTEGER PRIMARY KEY" : " PRIMARY KEY");
            }
        }
        // The closing parenthesis ends the statement; execSQL needs no trailing semicolon.
        return sb.append(')').toString();
    }
}
