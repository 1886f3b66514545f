/*
 * Describes one entry of a permissions settings list: title, icon, subtitle, a key, string
 * resources for its texts and a live group state that starts as Denied. The first constructor
 * takes the key and uses fixed on and off resources. The second fixes the key to
 * permission-location and takes the title and status resources.
 */
package app.talnolor;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.spf.R;
import de.talnolor.utils.PermissionUtils;

public final class PermissionItem {
    public String[] permissions;
    public boolean granted;
    public int titleRes;
    public int descRes;
    public int statusRes;
    public String title;
    public Drawable icon;
    public String subtitle;
    public MutableLiveData<PermissionUtils.PermissionGroupState> groupState;
    public final String key;

    public PermissionItem(String str, Drawable drawable, String str2, @NonNull String str3) {
        this.groupState = new MutableLiveData(PermissionUtils.PermissionGroupState.Denied);
        // In this form titleRes and descRes share the same on string, while statusRes uses the off
        // string.
        this.titleRes = R.string.haf_settings_permissions_on;
        this.descRes = R.string.haf_settings_permissions_on;
        this.statusRes = R.string.haf_settings_permissions_off;
        this.title = str;
        this.icon = drawable;
        this.subtitle = str2;
        this.key = str3;
    }

    public PermissionItem(String str, Drawable drawable, String str2, int i, int i2) {
        this.groupState = new MutableLiveData(PermissionUtils.PermissionGroupState.Denied);
        this.title = str;
        this.icon = drawable;
        this.subtitle = str2;
        this.key = "permission-location";
        this.titleRes = i;
        // Only the description resource is fixed here; title and status come from the arguments.
        this.descRes = R.string.haf_settings_permissions_foreground;
        this.statusRes = i2;
    }
}
