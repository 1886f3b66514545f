package app.talnolor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Access to the app's key-value stores (settings, history, favourites, ...): one per name,
 * kept in the private SharedPreferences file of that name.
 */
public class AppConstants {
    private static final Map<String, KeyValueStore> stores = new HashMap<>();

    protected AppConstants() {
    }

    /** The store of the given name, created empty the first time. */
    public static synchronized KeyValueStore getStore(String name) {
        KeyValueStore store = stores.get(name);
        if (store == null) {
            store = new KeyValueStore(AppContextProvider.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }
}
