package app.talnolor

import android.content.Context
import android.content.Intent

object ShareUtils {
    /**
     * Where shared text goes: a plain-text send intent, for which the user picks the app.
     */
    @JvmStatic
    fun shareTarget(context: Context): Intent = Intent(Intent.ACTION_SEND).setType("text/plain")
}
