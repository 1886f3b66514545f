package de.talnolor.app

import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import app.talnolor.AppConfig
import app.talnolor.AppConstants
import app.talnolor.AppMainConfig
import app.talnolor.ConnectionReminderStore
import app.talnolor.ReminderManager
import app.talnolor.Repositories
import de.talnolor.data.AppDatabase
import app.talnolor.StopAlertNotifications
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryStorageThread
import de.talnolor.data.push.PushDatabase
import de.talnolor.positioning.LocationServiceFactory
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Robolectric keeps one class loader, and with it every static field, across the tests of a sandbox. Before each
 * test's application is made, this clears the singletons that a new process of the app would start without, so
 * no test sees what another stored (the app's configs, key-value stores, history repositories, app database, push
 * database and location service, WorkManager, local broadcasts, the default view model factory).
 */
class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // an earlier test's queued history writes land in its own stores, not in this test's
        CountDownLatch(1).also { HistoryStorageThread.storeHistory(it::countDown) }.await(5, TimeUnit.SECONDS)
        AppMainConfig.instance = null
        AppConfig.instance = null
        MainConfig.instance = null
        (AppConstants::class.java.getDeclaredField("stores").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        History.resetRepositories()
        // the location service reads the LocationManager of the application it was made for
        clearStatics(LocationServiceFactory::class.java, "instance")
        // the app database (shortcut candidates) of an earlier test's files, which are gone
        clearStatics(AppDatabase::class.java, "instance")
        // the reminders' manager holds the context it was made for, their store what it read
        clearStatics(ReminderManager::class.java, "instance")
        clearStatics(ConnectionReminderStore::class.java, "instance")
        // the push database is the earlier test's file with its abos
        clearStatics(PushDatabase::class.java, "instance")
        clearStatics(StopAlertNotifications::class.java, "alarmManager")
        // the old WorkManager stays reachable: closing its database races with its threads
        WorkManagerImpl.getInstance()?.let { previous.add(it) }
        clearStatics(WorkManagerImpl::class.java, "sDelegatedInstance", "sDefaultInstance")
        clearStatics(AppInitializer::class.java, "sInstance")
        // its receivers are the screens of earlier tests
        clearStatics(LocalBroadcastManager::class.java, "mInstance")
        // the options profiles read the store of an earlier test's application
        clearStatics(Repositories::class.java, "profiles")
        // the view models that the activities' default factory makes get the application it was made for
        clearStatics(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance")
    }

    private fun clearStatics(cls: Class<*>, vararg fields: String) {
        for (f in fields) cls.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
    }

    companion object {
        private val previous = mutableListOf<WorkManagerImpl>()
    }
}
