/*
 * Room type converter that stores drawables as integer ids: fromDrawable turns a drawable into a
 * bitmap and keeps the id the bitmap file cache returns for it, and toDrawable reads the bitmap
 * for an id from a hex-named file in the app's private "bitmaps" directory. When no bitmap comes
 * back, a placeholder drawable is used instead.
 */
package app.talnolor

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import de.talnolor.android.R
import de.talnolor.utils.GraphicUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

@ProvidedTypeConverter
class DrawableConverter(private val context: Context) {

    /**
     * Resolved only on the first fallback; throws when the placeholder resource cannot be loaded.
     */
    private val placeholderDrawable = lazy {
        ContextCompat.getDrawable(context, R.drawable.haf_help_placeholder)
            ?: throw IllegalStateException("haf_help_placeholder is not found!")
    }

    private val bitmapStorage = BitmapFileCache(context.applicationContext)

    @TypeConverter
    fun fromDrawable(storageDrawable: DrawableSpec): Int {
        val drawable = storageDrawable.drawable
        drawable?.run {
            val bitmap = GraphicUtils.toBitmap(this)
            bitmap?.run {
                return bitmapStorage.store(bitmap)
            }
        }

        // 0 is stored when there is no drawable or it cannot become a bitmap.
        return 0
    }

    @TypeConverter
    fun toDrawable(id: Int): DrawableSpec {
        var bitmap: Bitmap? = null
        try {
            val dir = ContextWrapper(context.applicationContext).getDir("bitmaps", Context.MODE_PRIVATE)
            // For example, id 255 reads "ff.jpg".
            val filename = Integer.toHexString(id) + ".jpg"
            val file = File(dir, filename)
            // Only a missing file is caught, and other errors propagate; if decoding yields null,
            // the placeholder is used too.
            bitmap = FileInputStream(file).use { fis -> BitmapFactory.decodeStream(fis) }
        } catch (e: FileNotFoundException) {
            // a missing bitmap file falls back to the placeholder
        }

        val drawable: Drawable? = bitmap?.run {
            GraphicUtils.toDrawable(this, context)
        }

        return DrawableSpec(drawable ?: placeholderDrawable.value, id)
    }
}
