/*
 * Holds one request log entry for a detail screen and exposes its parts as LiveData text fields
 * and an image for the view to observe. shareLog hands the entry to the request logger, and
 * formatLogEntries builds display text from a key-value map.
 */
package app.talnolor

import android.app.Activity
import android.graphics.Bitmap
import android.text.SpannableStringBuilder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.talnolor.utils.emphasize
import de.talnolor.utils.logger.RequestLogEntry
import de.talnolor.utils.logger.RequestLogger

class RequestLogViewModel(source: String? = null) : ViewModel() {

    @JvmField
    var requestLogEntry: RequestLogEntry? = null

    @JvmField
    val title = MutableLiveData<CharSequence?>(null)

    /**
     * Unlike the text fields, image starts with no value set, so observers get nothing until one
     * is posted, while the others deliver null at once.
     */
    @JvmField
    val image = MutableLiveData<Bitmap?>()

    @JvmField
    val subtitle = MutableLiveData<CharSequence?>(null)

    @JvmField
    val details = MutableLiveData<CharSequence?>(null)

    @JvmField
    val footer = MutableLiveData<CharSequence?>(null)

    @JvmField
    val note = MutableLiveData<CharSequence?>(null)

    @JvmField
    val status = MutableLiveData<CharSequence?>(null)

    @JvmField
    val extra = MutableLiveData<CharSequence?>(null)

    /**
     * Shares the current request log entry.
     *
     * @return false if there is no entry to share
     */
    fun shareLog(activity: Activity, shareContent: Boolean): Boolean {
        // Copying to a local keeps the null check and the share call on the same entry.
        val entry = requestLogEntry
        if (entry != null) {
            RequestLogger.getInstance().share(
                activity, ShareUtils.shareTarget(activity),
                arrayOf(entry), shareContent
            )
            return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun formatLogEntries(map: Map<String, *>): SpannableStringBuilder {
            val builder = SpannableStringBuilder()
            // Iterates explicitly so hasNext decides the separator: {a=1, b=null} gives "a->1", a
            // newline, then "b->", with only the arrow parts emphasized and no trailing newline.
            val iterator = map.entries.iterator()
            while (iterator.hasNext()) {
                val mutableEntry = iterator.next()
                builder.append((mutableEntry.key + "->").emphasize())
                builder.append(mutableEntry.value?.toString() ?: "")
                if (iterator.hasNext()) {
                    builder.append('\n')
                }
            }
            return builder
        }
    }
}
