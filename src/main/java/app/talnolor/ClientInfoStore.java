/*
 * Caches a client info whose state is not OK as JSON in the serversideclientinfo store, tagged
 * with the app version code and the configured language. loadClientInfo returns the cached value
 * only while both still match, so an app update or a language change drops it. Otherwise it
 * returns an OK ClientInfo built with two nulls.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.Gson;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public final class ClientInfoStore {
    @NonNull
    public static ClientInfo loadClientInfo(Context context) {
        ClientInfo clientInfo = new ClientInfo(ClientInfo.VersionState.OK, null, null);
        KeyValueStore createStore = AppConstants.getStore("serversideclientinfo");
        int versionCode = AppUtils.getVersionCode();
        String language = context.getString(R.string.haf_config_language_key2);
        String str = createStore.get("serversideclientinfokey");
        if (str != null) {
            StoredClientInfo storedClientInfo = null;
            try {
                // Malformed JSON is swallowed and leaves storedClientInfo null, which deletes the
                // entry below just as a stale one would be deleted.
                storedClientInfo = new Gson().fromJson(str, StoredClientInfo.class);
            } catch (Exception unused) {
            }
            // Example: an entry saved at version code 120 is discarded once the app reports 121,
            // and the OK default is returned.
            if (storedClientInfo == null || versionCode != storedClientInfo.appVersion || !language.equals(storedClientInfo.language)) {
                if (createStore.contains("serversideclientinfokey")) {
                    createStore.remove("serversideclientinfokey");
                }
            } else {
                clientInfo = storedClientInfo.clientInfo;
            }
        }
        return clientInfo;
    }

    public static void saveClientInfo(@NonNull Context context, @Nullable ClientInfo clientInfo) {
        KeyValueStore createStore = AppConstants.getStore("serversideclientinfo");
        // Only a non-OK state is cached; a null clientInfo clears the stored entry.
        if (clientInfo != null && clientInfo.getVersionState() != ClientInfo.VersionState.OK) {
            StoredClientInfo storedClientInfo = new StoredClientInfo();
            storedClientInfo.clientInfo = clientInfo;
            // Stamping the version and language here is what lets loadClientInfo reject the entry
            // later.
            storedClientInfo.appVersion = AppUtils.getVersionCode();
            storedClientInfo.language = context.getString(R.string.haf_config_language_key2);
            createStore.put("serversideclientinfokey", new Gson().toJson(storedClientInfo));
        } else if (createStore.contains("serversideclientinfokey")) {
            createStore.remove("serversideclientinfokey");
        }
    }

    public static final class StoredClientInfo {
        public int appVersion;
        public ClientInfo clientInfo;
        public String language;

        private StoredClientInfo() {
        }
    }
}
