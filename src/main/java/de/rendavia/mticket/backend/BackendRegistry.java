/*
 * Decrypts a bundled raw resource into JSON that describes backend instances, caches them in
 * static fields keyed by identifier, and picks one as the active backend. Each public method that
 * takes a Context first calls loadBackends, which does the decryption and parsing and then sets a
 * flag so later calls skip it. The JSON is first read as a generic map, stripped of top-level null
 * and empty-array entries, then written back and bound to the Backends type. selectActiveBackend
 * must have run before getActiveBackend, which throws otherwise.
 */
package de.rendavia.mticket.backend;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backend.structure.Backends;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.crypto.Crypto;
import de.rendavia.mticket.network.MaintenanceCookieStore;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.tickeos.mobile.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.spec.SecretKeySpec;

public class BackendRegistry {

    /**
     * Set only by selectActiveBackend; null until that method has run once.
     */
    private static Backend activeBackend;
    /**
     * Keyed by backend identifier; LinkedHashMap keeps resource order, which the last fallback in
     * selectActiveBackend relies on.
     */
    private static LinkedHashMap<String, Backend> backends = new LinkedHashMap<>();
    /**
     * Identifier of the last backend flagged as default during loading; stays null if none is
     * flagged, and then containsKey(defaultBackendName) is false.
     */
    private static String defaultBackendName;
    /**
     * Set only after parsing completes, so later calls to loadBackends return without touching the
     * resource.
     */
    private static boolean loaded = false;


    /**
     * Does not trigger loading, so it returns 0 until some method taking a Context has run.
     */
    public static int getBackendCount() {
        return backends.size();
    }

    /**
     * Picks the stored choice, then the default, then the first loaded backend, and throws only
     * when none were loaded. Runs while no backend is active or the stored choice is another loaded
     * backend (TickeosLibrary.setBackend), so later calls keep the current one.
     */
    public static void selectActiveBackend(Context context) {
        loadBackends(context);
        // The stored name falls back to defaultBackendName when nothing is saved, so the first
        // branch below also covers the default case.
        String backendName = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.ACTIVE_BACKEND, defaultBackendName);
        // && binds tighter than ||, so a stored name that is unknown leaves an existing active
        // backend untouched.
        if (activeBackend == null || backends.containsKey(backendName) && backends.get(backendName) != activeBackend) {
            if (backends.containsKey(backendName)) {
                activeBackend = backends.get(backendName);
            } else if (backends.containsKey(defaultBackendName)) {
                activeBackend = backends.get(defaultBackendName);
            } else if (backends.size() > 0) {
                // Takes only the first entry, the first backend in resource order, then stops.
                for (Map.Entry<String, Backend> entry : backends.entrySet()) {
                    activeBackend = entry.getValue();
                    break;
                }
            } else {
                throw new RuntimeException("No active backend found. Please check backend configuration.");
            }
            // Reached only when the active backend was just set or changed, so the cookie store is
            // cleared on each switch.
            MaintenanceCookieStore.getInstance().clear(context);
        }
    }

    public static Set<String> getBackendNames(Context context) {
        loadBackends(context);
        // Read-only view over the live key set, in load order.
        return Collections.unmodifiableSet(backends.keySet());
    }

    public static boolean hasBackend(Context context, String backendName) {
        loadBackends(context);
        return backends.containsKey(backendName);
    }

    public static Backend getBackend(Context context, String backendName) {
        loadBackends(context);
        return backends.get(backendName);
    }

    private static void loadBackends(Context context) {
        if (!loaded) {
            InputStream buildIn = context.getResources().openRawResource(R.raw.parsed_licenses);

            byte[] buffer = null;
            try {
                // The buffer is sized from available() and filled by a single read.
                buffer = new byte[buildIn.available()];
                buildIn.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The backend configuration is stored AES-encrypted; the key is the first 16 bytes of the phrase.
            String realStringInput = null;
            String keyphrase = "REPLACE_WITH_SECRET_KEY_PHRASE";
            try {
                // The phrase's UTF-8 bytes must be at least 16 long, or this constructor throws
                // IllegalArgumentException.
                SecretKeySpec key = new SecretKeySpec(keyphrase.getBytes("UTF-8"), 0, 16, "AES");
                byte[] decryptedInput = Crypto.aesDecrypt(buffer, new SecretKeySpec(key.getEncoded(), "AES"));
                realStringInput = new String(decryptedInput, StandardCharsets.UTF_8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Type mapType = new BackendMapTypeToken().getType();
            Gson gson = new Gson();
            // Into Map<String, Object> Gson turns JSON arrays into ArrayList and objects into
            // maps, which is what the cleanup loop checks against.
            Map<String, Object> map = gson.fromJson(realStringInput, mapType);

            // Drops top-level keys whose value is null or an empty array, e.g.
            // {"x":[],"y":null,"z":[1]} keeps only z; nested values are not scanned.
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                if (pair.getValue() == null) {
                    it.remove();
                    LogCat.v("b", "remove" + (String) pair.getKey());
                } else if (pair.getValue().getClass().equals(ArrayList.class) && ((ArrayList) pair.getValue()).size() == 0) {
                    it.remove();
                    LogCat.v("b", "remove array" + (String) pair.getKey());
                }
            }
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setPrettyPrinting();
            gson = gsonBuilder.create();
            // The cleaned map is written back to JSON so Gson can bind it to the typed Backends
            // classes; pretty printing only changes layout.
            String json = gson.toJson(map);

            gson = new Gson();
            Backends parsedBackends = gson.fromJson(json, Backends.class);
            List<Backend> backendsList = parsedBackends.getInstances();
            for (Backend backend : backendsList) {
                // A repeated identifier replaces the earlier backend but keeps the earlier
                // position in the LinkedHashMap.
                backends.put(backend.getIdentifier(), backend);
                if (backend.isBackendDefault()) {
                    // If several backends are flagged as default, the last one read wins.
                    defaultBackendName = backend.getIdentifier();
                }
            }
            loaded = true;
        }
    }

    public static Backend getActiveBackend() {
        // Does not load or select anything, so callers need selectActiveBackend to have run first.
        if (activeBackend == null) {
            throw new IllegalStateException("Backend is not initialized.");
        }

        return activeBackend;
    }

}
