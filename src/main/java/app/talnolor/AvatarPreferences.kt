/*
 * Keeps one avatar for the app: the picture as a PNG file in the app's files folder and its name
 * in private preferences. Reading decodes the file and pairs it with the stored name, while
 * writing draws the drawable into a bitmap and saves it. One instance is shared, built from the
 * application context.
 */
package app.talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import java.io.File

/** The kids' avatar, kept as a picture in the app's files with its name in the private preferences "kids_avatar". */
class AvatarPreferences private constructor(private val context: Context) {
    private val file = File(context.filesDir, "kids_avatar.png")
    private val preferences = context.getSharedPreferences("kids_avatar", Context.MODE_PRIVATE)

    var avatar: Avatar?
        get() {
            // Without the file there is no avatar, whatever name is stored.
            val bitmap = if (file.exists()) BitmapFactory.decodeFile(file.path) else null
            return bitmap?.let { Avatar(preferences.getString("name", null), BitmapDrawable(context.resources, it)) }
        }
        set(value) {
            if (value == null) {
                file.delete()
                return
            }
            val picture = value.picture
            // Drawables without an intrinsic size report -1, and a bitmap needs at least 1×1.
            val bitmap = Bitmap.createBitmap(picture.intrinsicWidth.coerceAtLeast(1), picture.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            // Without bounds set, draw would paint into an empty area.
            picture.setBounds(0, 0, bitmap.width, bitmap.height)
            picture.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            preferences.edit().putString("name", value.pictureKey).apply()
        }

    companion object {
        /**
         * Volatile lets the unlocked first check see an instance made on another thread.
         */
        @Volatile
        private var instance: AvatarPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): AvatarPreferences =
            instance ?: synchronized(this) { instance ?: AvatarPreferences(context.applicationContext).also { instance = it } }
    }
}
