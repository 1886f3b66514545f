/*
 * Moves values from the old plain shared-preferences file into MobileShopPrefs as encrypted
 * strings, then deletes that file and a second legacy file. migrate is the entry point. It checks
 * for the old XML file on disk, reads its entries through the SharedPreferences API under the same
 * name, and converts each recognised key; LegacyPrefKey supplies the old key strings. After a
 * successful delete, later calls find no file and do nothing.
 */
package de.rendavia.mticket.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.File;
import java.util.Map;

public class LegacyPreferencesMigrator {

    /**
     * Keys without a branch below (for example logged_in, the collapsed group lists or
     * purchase_in_progress) are not carried over. Each cast assumes the type the key was stored
     * with. A value of another type throws ClassCastException, which ends the migration before the
     * file is deleted.
     */
    public static void migrate(@NonNull Context context) {

        // The file's presence on disk is the trigger, since reading through getSharedPreferences
        // alone would not tell a missing file from an empty one.
        File sharedPrefsFile = getLegacyPrefsFile(context, "/shared_prefs/", "mTicketPreferences.xml");
        if (sharedPrefsFile.exists()) {
            LogCat.e("SharedPrefsUpgrade", "PrefUpgradeRequired " + sharedPrefsFile.getPath() + " found");

            // The name is the file name without its .xml suffix, which is how Android names
            // shared-preferences files.
            SharedPreferences prefsMobileShop = context.getSharedPreferences("mTicketPreferences", Context.MODE_PRIVATE);
            String value;
            // The checks are separate ifs rather than else-if, but the storage keys are distinct,
            // so each entry matches at most one branch.
            for (Map.Entry<String, ?> entry : prefsMobileShop.getAll().entrySet()) {
                value = entry.getKey();
                LogCat.v("SharedPrefsUpgrade", "upgrade Label: " + value);
                if (value.equals(LegacyPrefKey.ANONYMOUS_TYPE.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.ANONYMOUS_TYPE, (String) entry.getValue());
                }
                if (value.equals(LegacyPrefKey.CUSTOMER_LANGUAGE.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, (String) entry.getValue());
                }
                if (value.equals(LegacyPrefKey.CUSTOMER_LOGIN_TIMESTAMP.storageKey)) {
                    // Long, Boolean and Integer values are stored as their text form, e.g. a
                    // stored 1234L becomes "1234" and true becomes "true".
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP, String.valueOf((Long) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.CUSTOMER_PASSWORD.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_PASSWORD, (String) entry.getValue());
                }
                if (value.equals(LegacyPrefKey.CUSTOMER_PURCHASE_CONFIRM_LOGGED_IN.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE, String.valueOf((Boolean) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.CUSTOMER_PURCHASE_CONFIRM_STAY_LOGGED_IN.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, String.valueOf((Boolean) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.CUSTOMER_STAY_LOGGED_IN.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CHECKBOX_LOGIN, String.valueOf((Boolean) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.CUSTOMER_USERNAME.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_USERNAME, (String) entry.getValue());
                }
                if (value.equals(LegacyPrefKey.DEFAULT_PAYMENT_METHOD_SETTABLE.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.DEFAULT_PAYMENT_METHOD_SETTABLE, String.valueOf((Boolean) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.KEEP_CURRENT_TICKETS_SEC.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.KEEP_CURRENT_TICKETS_SEC, String.valueOf((Integer) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.KEEP_INVALID_TICKETS_SEC.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.KEEP_INVALID_TICKETS_SEC, String.valueOf((Integer) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.LAST_ACTIVE_TAB.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.LAST_ACTIVE_TAB, (String) entry.getValue());
                }
                if (value.equals(LegacyPrefKey.LAST_ACTIVE_PRODUCT_TAB.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.LAST_ACTIVE_PRODUCT_TAB, (String) entry.getValue());
                }
                if (value.equals(LegacyPrefKey.LAST_MANIFEST_SYNC.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.LAST_MANIFEST_SYNC, String.valueOf((Long) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.LAST_PRODUCT_SYNC.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.LAST_MANIFEST_SYNC, String.valueOf((Long) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.LAST_TICKET_SYNC.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.LAST_TICKET_SYNC, String.valueOf((Long) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.SERVER_TIME_OFFSET.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.SERVER_TIME_OFFSET, String.valueOf((Long) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.SHOW_VALIDITY_HINT.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.SHOW_VALIDITY_HINT, String.valueOf((Boolean) entry.getValue()));
                }
                if (value.equals(LegacyPrefKey.TICKEOS_INSTANCE.storageKey)) {
                    MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.TICKEOS_INSTANCE, (String) entry.getValue());
                }
            }
            // The delete happens only after every entry has been copied. If it fails the file
            // stays, and the next call runs the whole migration again.
            if (sharedPrefsFile.exists() && !sharedPrefsFile.delete()) {
                LogCat.e("SharedPrefsUpgrade", "Failed to delete old SharedPreferences File.");
            }

            // This second legacy file is deleted without being read, so none of its values are
            // kept. It is only looked at when the first file existed.
            sharedPrefsFile = getLegacyPrefsFile(context, "/shared_prefs/", "TickeosPreferences.xml");
            if (sharedPrefsFile.exists() && !sharedPrefsFile.delete()) {
                LogCat.e("SharedPrefsUpgrade", "Failed to delete old SharedPreferences File.");
            }
        }
    }

    /**
     * The shared_prefs folder sits beside the files folder in the app data directory, so the path
     * starts from the parent of getFilesDir(). directoryName carries both slashes, giving dataDir
     * + "/shared_prefs/" + filename.
     */
    private static File getLegacyPrefsFile(Context context, String directoryName, String filename) {
        String dataDir = context.getApplicationContext().getFilesDir().getParentFile().getPath();

        String path = dataDir + directoryName + filename;

        return new File(path);
    }

    /**
     * This enumeration represents the shared-prefs keys of the legacy
     * preferences file.
     */
    public enum LegacyPrefKey {

        /**
         * Only some of these constants are read by migrate; the others exist here but their stored
         * values are dropped.
         */
        CUSTOMER_LANGUAGE("language"),
        TICKEOS_INSTANCE("tickeos_instance"),
        CUSTOMER_LOGIN_TIMESTAMP("login_timestamp"),
        CUSTOMER_LOGGED_IN("logged_in"),
        CUSTOMER_STAY_LOGGED_IN("stay_logged_in"),
        CUSTOMER_PURCHASE_CONFIRM_STAY_LOGGED_IN("confirm_logged_in"),
        CUSTOMER_PURCHASE_CONFIRM_LOGGED_IN("confirm_stay_logged_in"),
        CUSTOMER_USERNAME("username"),
        CUSTOMER_PASSWORD("password"),
        CUSTOMER_PURCHASE_CONFIRM_USERNAME("confirm_username"),
        CUSTOMER_PURCHASE_CONFIRM_PASSWORD("confirm_password"),
        LAST_TICKET_SYNC("last_ticket_sync"),
        LAST_PRODUCT_SYNC("last_product_sync"),
        LAST_MANIFEST_SYNC("last_manifest_sync"),
        SERVER_TIME_OFFSET("server_time_offset"),
        LAST_ACTIVE_TAB("last_active_tab"),
        LAST_ACTIVE_PRODUCT_TAB("last_active_product_tab"),

        KEEP_INVALID_TICKETS_SEC("keep_invalid_tickets_in_seconds"),
        KEEP_CURRENT_TICKETS_SEC("keep_current_tickets_in_seconds"),

        COLLAPSED_SERVICE_GROUPS("collapsed_service_groups"),
        COLLAPSED_INFO_GROUPS("collapsed_info_groups"),
        COLLAPSED_PAYMENT_GROUPS("collapsed_payment_groups"),
        COLLAPSED_PRODUCT_GROUPS("collapsed_product_groups"),

        SHOW_VALIDITY_HINT("show_validity_hint"),
        PURCHASE_IN_PROGRESS("purchase_in_progress"),
        ANONYMOUS_TYPE("anonymous_type"),
        DEFAULT_PAYMENT_METHOD_SETTABLE("default_payment_method_settable");

        /**
         * The key exactly as written in the legacy XML file; migrate compares it with each entry's
         * key.
         */
        public String storageKey;

        LegacyPrefKey(String storageKey) {
            this.storageKey = storageKey;
        }
    }
}
