package de.talnolor.app

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.startup.Initializer
import androidx.work.impl.WorkManagerImpl

/**
 * Robolectric runs this instead of [TalnolorApplication] (its rule: "Test" + the manifest's
 * application class, same package). Robolectric does not create the manifest's providers
 * (robolectric#8461), so androidx.startup's InitializationProvider never runs. This does what the
 * provider does on a device before the application's onCreate: run every Initializer named in the
 * provider's meta-data (androidx.work.WorkManagerInitializer), and nothing more.
 */
class TestTalnolorApplication : TalnolorApplication() {
    override fun onCreate() {
        // Library singletons survive from the previous test in the same sandbox; start afresh, but
        // keep the old instance reachable (closing its database races with its threads).
        WorkManagerImpl.getInstance()?.let { previous.add(it) }
        clearStatics(WorkManagerImpl::class.java, "sDelegatedInstance", "sDefaultInstance")
        clearStatics(AppInitializer::class.java, "sInstance")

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
    }

    private fun clearStatics(cls: Class<*>, vararg fields: String) {
        for (f in fields) cls.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
    }

    companion object {
        private val previous = mutableListOf<WorkManagerImpl>()
    }
}
