package app.talnolor

import android.content.Context
import android.graphics.Rect
import android.os.Build
import de.talnolor.app.MainConfig
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/**
 * The authentication, server configuration and client description of the journey-planning server's
 * requests, read from the app configuration (haf_config_merge):
 * HCI_AUTH_TYPE (default AID), HCI_AUTH_AID, HCI_AUTH_HASH, HCI_EXTENSION, HCI_TARIFF_REQUEST,
 * HCI_PASSLIST_REQUEST, HCI_ECO_REQUEST, HCI_CLIENT_ID (default TALNOLOR), HCI_CLIENT_LAYOUT.
 */
object HciClientInfo {

    @JvmStatic
    fun authentication(): HciInterfaceAuthentication {
        val config = MainConfig.instance
        return HciInterfaceAuthentication(
            config.getString("HCI_AUTH_TYPE", "AID"),
            config.getString("HCI_AUTH_AID", null)?.takeIf { it.isNotEmpty() },
            config.getString("HCI_AUTH_HASH", null)?.takeIf { it.isNotEmpty() }
        )
    }

    @JvmStatic
    fun configuration(): HciInterfaceConfiguration {
        val config = MainConfig.instance
        return HciInterfaceConfiguration(
            config.getString("HCI_EXTENSION", null)?.takeIf { it.isNotEmpty() },
            config.getBoolean("HCI_TARIFF_REQUEST", false),
            config.getBoolean("HCI_PASSLIST_REQUEST", false),
            config.getBoolean("HCI_ECO_REQUEST", false)
        )
    }

    /**
     * The client: the app's label as its name, "name/version (Android release)" as user agent, the
     * package's version code and the display size as bounds.
     */
    @JvmStatic
    fun client(context: Context): HciInterfaceClient {
        val config = MainConfig.instance
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        @Suppress("DEPRECATION")
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        @Suppress("DEPRECATION")
        val versionCode = packageInfo?.versionCode ?: 0
        val versionName = packageInfo?.versionName ?: versionCode.toString()
        val metrics = context.resources.displayMetrics
        return HciInterfaceClient(
            config.getString("HCI_CLIENT_ID", "TALNOLOR"),
            appName,
            "$appName/$versionName (Android ${Build.VERSION.RELEASE})",
            config.getString("HCI_CLIENT_LAYOUT", null)?.takeIf { it.isNotEmpty() },
            versionCode,
            Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        )
    }
}
