package de.talnolor.data

import android.content.Context
import app.talnolor.ConfigStore
import com.google.gson.Gson
import java.io.File
import java.io.FileReader
import java.io.IOException

/**
 * The map layer configurations that the server sent with its ServerInfo, kept in [ConfigStore] and
 * in the file map_config.json of the app's files.
 */
data class MapConfigs(val configs: List<MapConfig>) {

    /** The first configuration tagged with the map configuration's name, or null. */
    fun forName(name: String): MapConfig? = configs.firstOrNull { name in it.tags }

    companion object {
        /** The server's map configurations: those in memory, else those of the last start (file), else null. */
        @JvmStatic
        fun load(context: Context): MapConfigs? {
            ConfigStore.mapConfigs?.let { return it }
            val file = File(context.filesDir, "map_config.json")
            if (!file.exists()) return null
            return synchronized("map_config.json") {
                try {
                    FileReader(file).use { Gson().fromJson(it, MapConfigs::class.java) }
                } catch (e: IOException) {
                    null
                }
            }?.also { ConfigStore.mapConfigs = it }
        }

        /** Whether the server configures a map of this name. */
        @JvmStatic
        fun hasConfig(context: Context, name: String): Boolean = load(context)?.forName(name) != null
    }
}
