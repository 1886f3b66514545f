/*
 * Finds the authority this provider class is registered under, by asking PackageManager for the
 * provider's info under the app's package. If the provider is not registered, it logs the error
 * and returns null, so callers must handle null.
 */
package de.talnolor.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

import androidx.core.content.FileProvider;

public class TalnolorFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        ComponentName cn = new ComponentName(context.getApplicationContext(),
                TalnolorFileProvider.class.getName());
        try {
            ProviderInfo pi = context.getPackageManager().getProviderInfo(cn, 0);
            return pi.authority;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TalnolorFileProvider", "getAuthority: ", e);
        }

        return null;
    }
}
