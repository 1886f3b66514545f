package app.talnolor

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.AsyncTask
import android.os.PersistableBundle
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType
import java.lang.ref.WeakReference

/**
 * Background work on the app's dynamic shortcuts, made from the stored shortcut candidates
 * ([ShortcutDao]).
 */
abstract class ShortcutTaskBase(context: Context?, @JvmField val db: ShortcutDao) : AsyncTask<Void, Void, Void>() {

    @JvmField
    val contextRef: WeakReference<Context> = WeakReference(context?.applicationContext)

    /** Brings the published shortcuts up to date; runs on the background thread. */
    abstract fun updateShortcuts(vararg voids: Void?)

    /**
     * Publishes the given candidates (null: the stored ones, the best first) as the dynamic
     * shortcuts, as many as the launcher takes, leaving out the types that the config forbids.
     */
    fun publishShortcuts(candidates: List<ShortcutCandidate>?) {
        val context = contextRef.get() ?: return
        val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return
        val shortcuts = (candidates ?: db.bestCandidates)
            .filter { isAllowed(it.type) }
            .take(shortcutManager.maxShortcutCountPerActivity)
            .map { createShortcut(context, it) }
        shortcutManager.setDynamicShortcuts(shortcuts)
    }

    private fun isAllowed(type: ShortcutType): Boolean = when (type) {
        ShortcutType.TAKE_ME_THERE -> MainConfig.instance.isTakeMeThereEnabled()
        ShortcutType.STATION_TABLE -> !MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false)
        ShortcutType.CONNECTION -> !MainConfig.instance.isTripSearchCallPrevented
    }

    /**
     * The shortcut opens the main activity on the stack of its type (as the drawer does), with
     * the candidate's type and key as extras; it is marked dynamic in its extras.
     */
    private fun createShortcut(context: Context, candidate: ShortcutCandidate): ShortcutInfo {
        val stack = if (candidate.type == ShortcutType.STATION_TABLE) "departure" else "connection"
        val intent = Intent()
            .setClassName(context, "de.talnolor.main.TalnolorApp")
            .setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, stack)
            .putExtra(EXTRA_TYPE, candidate.type.name)
            .putExtra(EXTRA_KEY, candidate.key)
        val extras = PersistableBundle()
        extras.putBoolean(EXTRA_DYNAMIC, true)
        return ShortcutInfo.Builder(context, candidate.systemId)
            .setShortLabel(candidate.payload ?: candidate.key)
            .setIntent(intent)
            .setExtras(extras)
            .build()
    }

    companion object {
        const val EXTRA_DYNAMIC = "de.talnolor.shortcuts.type.dynamic"
        const val EXTRA_TYPE = "de.talnolor.shortcuts.type"
        const val EXTRA_KEY = "de.talnolor.shortcuts.key"
    }
}
