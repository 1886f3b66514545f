package de.talnolor.app

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.startup.Initializer
import de.talnolor.navigation.NavigationService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs this instead of [TalnolorApplication] (its rule: "Test" + the manifest's
 * application class, same package). Robolectric does not create the manifest's providers
 * (robolectric#8461), so androidx.startup's InitializationProvider never runs. This does what the
 * provider does on a device before the application's onCreate: run every Initializer named in the
 * provider's meta-data (androidx.work.WorkManagerInitializer), and nothing more. FreshProcessPlugin has cleared
 * the singletons that an earlier test left.
 * A device's package manager names the app's process after its package when the manifest names none; Robolectric
 * does so only in its package manager's copy once the application has meta-data, which leaves WorkManager's
 * GreedyScheduler thinking it runs in a secondary process (no work would run).
 * A device creates a service of the manifest that an app binds; Robolectric hands a null binder unless it is given
 * the service's: the navigation service, which the main activity binds in navigation mode BACKGROUND (a test that
 * navigates gives its own service).
 */
class TestTalnolorApplication : TalnolorApplication() {
    override fun onCreate() {
        applicationInfo.processName = applicationInfo.processName ?: packageName
        val provider = packageManager.getProviderInfo(
            ComponentName(this, InitializationProvider::class.java), PackageManager.GET_META_DATA)
        val meta = provider.metaData
        for (name in meta?.keySet().orEmpty()) {
            if (meta!!.getString(name) == "androidx.startup") {
                @Suppress("UNCHECKED_CAST")
                AppInitializer.getInstance(this).initializeComponent(Class.forName(name) as Class<out Initializer<Any>>)
            }
        }
        super.onCreate()
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, NavigationService::class.java),
            Robolectric.buildService(NavigationService::class.java).create().get().onBind(null))
    }
}
