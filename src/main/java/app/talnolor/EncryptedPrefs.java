package app.talnolor;

import android.content.SharedPreferences;

/**
 * A key-value store for private data (tickets, website data), kept in its own preferences file.
 * The encryption of the file is not rebuilt here (see README): the values are stored as given.
 */
public class EncryptedPrefs extends KeyValueStore {

    public EncryptedPrefs(SharedPreferences backingStore) {
        super(backingStore);
    }
}
