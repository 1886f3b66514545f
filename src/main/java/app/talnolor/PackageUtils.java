/*
 * Static wrappers around the platform calls that set a remote-input results source and check a
 * package's signing certificate.
 */
package app.talnolor;

import android.app.RemoteInput;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class PackageUtils
{

    public static void setResultsSource(int source, Intent request)
    {
        // The platform call takes the intent first, the reverse of this method's parameter order.
        RemoteInput.setResultsSource(request, source);
    }

    public static boolean hasSigningCertificate(PackageManager packageManager, String packageName, byte[] certificate)
    {
        return packageManager.hasSigningCertificate(packageName, certificate, 1);
    }
}
