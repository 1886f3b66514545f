package app.talnolor;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map with permission names as keys and boolean values
 * indicating whether the permission was granted or not.
 */
public final class PermissionCheckResultMap extends HashMap<String,Boolean> {

    public PermissionCheckResultMap(@NonNull Map<String,Boolean> map) {
        super(map);
    }

    public PermissionCheckResultMap(int capacity) {
        super(capacity);
    }

    /**
     * False, if the map is empty or any permission was denied (not granted).
     *
     * @return if all permissionRequests given through this result map were granted
     */
    public final boolean allGranted() {
        // Starts false for an empty map, so an empty result never counts as all granted; the loop
        // stops at the first denial.
        boolean b = !isEmpty();
        Iterator<String> keys = keySet().iterator();
        while (b && keys.hasNext()) {
            b = isGranted(keys.next());
        }
        return b;
    }

    /**
     * True, if the given permission was granted. False if it was not granted
     * or no permissionRequest for that permission was given to this result map.
     *
     * @param permission permission to check
     * @return whether the permission was granted or not
     */
    public final boolean isGranted(String permission) {
        // containsKey guards the unboxing, but a key mapped to a null value would still throw on
        // unboxing.
        return containsKey(permission) && get(permission);
    }

    @Override
    @NonNull
    public final String toString() {
        // Output looks like "<PermissionCheckResultMap; CAMERA: true; >"; the empty form has no
        // closing separator before ">".
        String s = isEmpty()
                ? "<PermissionCheckResultMap; EMPTY"
                : "<PermissionCheckResultMap; ";
        for (String key : keySet()) {
            s = s + key + ": " + get(key) + "; ";
        }
        return s + ">";
    }
}
