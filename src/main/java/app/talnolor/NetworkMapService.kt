/*
 * Downloads queued network maps one at a time while running as a foreground service with a
 * progress notification. processQueue reads the queue's head without removing it and starts an
 * OfflineTileUpdater configured by a NetworkMapSource, whose LoadingCallback posts progress,
 * completion and errors to the main-thread handler. finishCurrentMap then removes the head, drops
 * it from loadedMaps, tells the listeners and calls processQueue again, so maps load in queue
 * order. Once the queue is empty the service leaves the foreground, stops itself and resets
 * completedCount; bound clients reach the instance through LocalBinder.
 */
package app.talnolor

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.annotation.MainThread
import androidx.core.app.NotificationCompat

import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.utils.ErrorMessageFormatter

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedList

class NetworkMapService : Service() {
    /**
     * The head is the map being loaded and stays queued until finishCurrentMap removes it, so the
     * notification's title and count include it.
     */
    val networkMapQueue = LinkedList<NetworkMap>()
    val handler = Handler(Looper.getMainLooper())
    val listeners: MutableList<Listener> = ArrayList()

    var currentLoader: OfflineTileUpdater? = null
    var loadedMaps: LinkedHashMap<String, Int> = LinkedHashMap()
    lateinit var notificationBuilder: NotificationCompat.Builder
    /**
     * Counts the maps finished since the queue last ran empty and feeds the numbers in the
     * notification text.
     */
    var completedCount = 0

    var isLoading = false

    inner class LocalBinder : Binder() {
        val service: NetworkMapService
            get() = this@NetworkMapService
    }

    /**
     * Registers the low-importance channel on each call, then builds a notification that opens the
     * app's network map stack when tapped; showProgress adds an empty 0-of-100 determinate bar.
     */
    fun createNotificationBuilder(showProgress: Boolean, ongoing: Boolean): NotificationCompat.Builder {
        val notificationTitle = getString(R.string.haf_nav_title_network_map)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)?.createNotificationChannel(
            NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                notificationTitle,
                NotificationManager.IMPORTANCE_LOW
            )
        )
        val networkMapIntent = Intent("ACTION_SHOW_STACK", null, this, TalnolorApp::class.java).putExtra("EXTRA_STACK", "networkmaps")
        val networkMapsPendingIntent = PendingIntent.getActivity(this, 10, networkMapIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(networkMapsPendingIntent)
            .setSmallIcon(R.drawable.haf_push_info_icon)
            .setOngoing(ongoing)
            .setOnlyAlertOnce(true).apply {
                if (showProgress) {
                    setProgress(100, 0, false)
                }
            }.also {
                // Returns the builder straight out of the function from inside the inline lambda.
                return it
            }
    }

    override fun onBind(intent: Intent): IBinder {
        return LocalBinder()
    }

    override fun onCreate() {
        super.onCreate()
        // Built here so the lateinit builder exists before onStartCommand or updateNotification
        // reads it.
        notificationBuilder = createNotificationBuilder(true, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each queued map, the one loading included, is removed and cancelled.
        while (!networkMapQueue.isEmpty())
            networkMapQueue.remove().cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(notificationId, notificationBuilder.build())
        return super.onStartCommand(intent, flags, startId)
    }

    @MainThread
    fun processQueue() {
        if (networkMapQueue.isEmpty()) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            completedCount = 0
        } else {
            // Starting itself leads to onStartCommand, which puts the service in the foreground.
            startService(Intent(this, NetworkMapService::class.java))

            val currentNetworkMap = networkMapQueue.element()
            isLoading = true
            updateNotification()

            val loadingCallback = LoadingCallback(currentNetworkMap.bufferSize(), this, currentNetworkMap)
            val currentTileUpdaterConfig = NetworkMapSource(currentNetworkMap)
            val loader = OfflineTileUpdater(
                this,
                loadingCallback,
                currentTileUpdaterConfig
            )
            loader.start()
            currentLoader = loader
        }
    }

    fun updateNotification() {
        notificationBuilder.apply {
            setContentTitle(networkMapQueue.peek()?.title)
            // The head is still queued, so the total is completedCount plus the queue size: with 2
            // done and 3 queued, the text gets 3 and 5.
            setContentText(getString(R.string.haf_network_downloading_message, completedCount + 1, completedCount + networkMapQueue.size))
        }
        startForeground(notificationId, notificationBuilder.build())
    }

    class NetworkMapSource(private val networkMap: NetworkMap) : OfflineTileUpdater.UpdaterConfig {
        override fun isOnline(): Boolean {
            return networkMap.isOnline
        }

        override fun getFileName(): String {
            // The id must be non-null here; a null id throws before any file name is built. A map
            // that is one image is kept as that image, under the preview's name.
            return networkMap.id!! + if (networkMap.isZipFile()) ".zip" else ".png"
        }

        override fun getPngFileName(): String {
            // an image map is its own preview: nothing to take out of an archive
            return if (networkMap.isZipFile()) networkMap.id!! + ".png" else ""
        }

        override fun getBufferSize(): Int {
            return networkMap.bufferSize()
        }

        override fun getUrl(): String {
            return networkMap.url
        }

    }

    class LoadingCallback(private val size: Int, private val service: NetworkMapService, private val networkMap: NetworkMap) : DownloadTaskHost {
        override fun onLoadingProgress(progress: Long) {
            // Whole percent of the buffer size: 512 of 2048 gives 25.
            val progressPercentage = (progress * 100) / size

            service.handler.post {
                service.notificationBuilder.setProgress(100, progressPercentage.toInt(), false)
                service.updateNotification()
            }
            service.handler.post(ProgressUpdater(service, networkMap, progressPercentage))
        }

        override fun onLoadingComplete() {
            service.handler.post(
                DispatchRunnable3(service, 13)
            )
        }

        override fun onLoadingError(code: LoadError) {
            // Cancelled loads raise no notification; other errors get their own dismissable
            // notification under a fresh id, apart from the foreground one.
            if (code.type !== LoadError.RequestErrorType.CANCELLED) {
                val notBuilder = service.createNotificationBuilder(showProgress = false, ongoing = false)
                notBuilder.setContentTitle(networkMap.title).setContentText(ErrorMessageFormatter.formatErrorForOutput(service, code))
                (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.notify(NotificationIds.nextId(), notBuilder.build())
            }
            service.handler.post(
                RunnableDispatcher(11, service, code)
            )
        }

    }

    interface Listener {
        @MainThread
        fun onMapsChanged(maps: LinkedHashMap<String, Int>)

        @MainThread
        fun onError(loadError: LoadError)

        @MainThread
        fun onMapRemoved(id: String)
    }

    companion object {
        /**
         * Fixed once per process, so each startForeground call replaces the same notification.
         */
        val notificationId: Int = NotificationIds.nextId()
        internal val NOTIFICATION_CHANNEL_ID: String = "talnolor-networkmaps-channel"

        @JvmStatic
        fun finishCurrentMap(service: NetworkMapService, notifyRemoved: Boolean) {
            // Counting first makes the next notification show the following number, and removing
            // the head lets processQueue move on to the next map.
            service.completedCount++
            service.isLoading = false
            val queue = service.networkMapQueue.remove()
            service.loadedMaps.remove(queue.mapId)
            // Listeners get the live loadedMaps after the removal; onMapRemoved follows only when
            // notifyRemoved is set.
            for (listener in service.listeners) {
                listener.onMapsChanged(service.loadedMaps)
                if (notifyRemoved) {
                    listener.onMapRemoved(queue.mapId)
                }
            }
            service.processQueue()
        }

    }
}
