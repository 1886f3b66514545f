package app.talnolor

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.io.InputStreamReader

/**
 * Reads back the JSON files that the app writes to its private files (AppConstants.writeJsonFile).
 */
object Json {

    /** The file's object (Gson), or null when the file is missing, unreadable or malformed. */
    @JvmStatic
    fun <T> load(context: Context, type: Class<*>, fileName: String): T? = try {
        InputStreamReader(context.applicationContext.openFileInput(fileName), Charsets.UTF_8).use { reader ->
            @Suppress("UNCHECKED_CAST")
            Gson().fromJson(reader, type) as T?
        }
    } catch (e: IOException) {
        null
    } catch (e: JsonIOException) {
        null
    } catch (e: JsonSyntaxException) {
        null
    }
}
