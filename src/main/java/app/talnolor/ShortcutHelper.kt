package app.talnolor

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import de.talnolor.spf.R

/**
 * Home screen shortcuts of a trip search: a shortcut that starts the app with the search's request.
 */
class ShortcutHelper {

    /** The shortcut for [params], labelled with its target, starting the app with the request's serialization without its time (so it searches from now). */
    fun createShortcut(context: Context, params: ConnectionRequestParams): ShortcutInfoCompat {
        val serialized = params.serialize(3)
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent())
            .setAction(Intent.ACTION_VIEW)
            .putExtra(EXTRA_REQUEST_PARAMS, serialized)
        val label = params.target?.name ?: context.getString(R.string.haf_nav_title_planner)
        return ShortcutInfoCompat.Builder(context, "connection." + serialized.hashCode())
            .setShortLabel(label)
            .setIcon(IconCompat.createWithResource(context, R.drawable.haf_menu_planner))
            .setIntent(intent)
            .build()
    }

    companion object {
        /** The extra of the shortcut's intent holding the serialized request (MainActivity.handleIntent opens it). */
        const val EXTRA_REQUEST_PARAMS = "de.talnolor.shortcuts.REQUEST_PARAMS"
    }
}
