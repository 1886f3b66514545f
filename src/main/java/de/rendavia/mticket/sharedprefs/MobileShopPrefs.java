package de.rendavia.mticket.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.crypto.ContextKey;
import de.rendavia.mticket.crypto.CryptoUtil;

/**
 * Class for accessing user settings and user data. User data will be encrypted by default.
 * Get the Key from {@link MobileShopPrefKey}
 */
public class MobileShopPrefs {

    public static boolean hasValue(final Context context, final MobileShopPrefKey key) {
        if (context != null) {
            return context.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE).contains(key.getKey());
        }

        return false;
    }

    /**
     * Returns the saved <code>String</code> value to the given key,
     * otherwise it returns the default value <code>defaultVal</code>.
     *
     * @param context App Context
     * @param key The name of the preference to retrieve.
     * @param defValue - Value to return if this preference does not exist.
     * @return Returns the preference value if it exists, or defValue.  Throws ClassCastException if there is 
     * 		   a preference with this name that is not a String.
     */
    public static String getDecryptedString(final Context context, final MobileShopPrefKey key,
            final String defValue) {
        // A null context yields defValue rather than throwing.
        if (context != null) {
            String string = context.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE).getString(
                    key.getKey(),
                    defValue);
            // A stored value equal to defValue is returned as is and never decrypted, so a
            // ciphertext that happens to match the default passes through raw. A missing key also
            // returns defValue undecrypted.
            if (string != null && !string.equals(defValue)) {
                // The crypto key is derived from both the context and the preference name. A value
                // saved under one key therefore cannot be decrypted under another.
                return CryptoUtil.decrypt(string, new ContextKey(context, key.getKey()));
            }
        }

        return defValue;
    }

    /**
     * Deletes the saved <code>String</code> value to the given key.
     *  @param context App Context
     * @param key The name of the preference to retrieve.
     */
    public static void removeValue(final Context context, final MobileShopPrefKey key) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE);
            // commit() writes synchronously and blocks until the change is on disk.
            sp.edit().remove(key.getKey()).commit();
        } else {
            LogCat.e("SharedPrefs", "removeValue called with context == null");
        }

    }

    /**
     * Encrypts and saves a string
     * 
     * @param context App Context
     * @param key - Name for the string, which will be used for getting it later.
     * @param value - The string itself
     */
    public static void saveEncryptedString(final Context context, final MobileShopPrefKey key, final String value) {

        if (context != null) {
            // This must use the same ContextKey construction as getDecryptedString, or saved
            // values cannot be read back.
            String encrypted = CryptoUtil.encrypt(value, new ContextKey(context, key.getKey()));
            SharedPreferences sp = context.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE);
            sp.edit().putString(key.getKey(), encrypted).commit();
        } else {
            LogCat.e("SharedPrefs", "saveString called with context == null");
        }
    }

    public static Long getLong(final Context context, final MobileShopPrefKey key, final long defaultValue) {
        // The default is passed as a string and returned unparsed when no value is stored. For
        // example, a default of 0 becomes "0", which parses back to 0. A stored value that is not
        // numeric throws NumberFormatException.
        return Long.valueOf(getDecryptedString(context, key, String.valueOf(defaultValue)));
    }


    public static boolean getBoolean(final Context context, final MobileShopPrefKey key, final boolean defaultValue) {
        // parseBoolean returns false for any string other than "true", ignoring case, so an
        // unexpected decrypted value reads as false.
        return Boolean.parseBoolean(getDecryptedString(context, key, String.valueOf(defaultValue)));
    }
}
