/*
 * Builds Handlers for a Looper whose messages are posted as asynchronous where the platform
 * allows, and keeps one such handler for the main looper. createHandler tries Handler.createAsync
 * from API level P, then the constructor with an async flag below that, then a plain Handler.
 */
package app.talnolor

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object AsyncHandlerUtil {
    /**
     * Null if building the main handler throws anything, since runCatching turns the failure into
     * null.
     */
    private val mainHandler: HandlerHolder? = kotlin.runCatching {
        MainThreadHandler(createHandler(Looper.getMainLooper()) )
    }.getOrNull()
        @Volatile private var choreographer: Choreographer? = null

    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
                ?: throw NullPointerException("null cannot be cast to non-null type android.os.Handler")) as Handler
        } else try {
            val declaredConstructor =
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
            declaredConstructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Reached only when that constructor is missing; other reflection errors propagate.
            Handler(looper)
        }
    }
}
