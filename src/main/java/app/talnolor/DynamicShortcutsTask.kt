/*
 * Keeps launcher shortcuts in line with the config on a background call. When dynamic shortcuts
 * are switched off, it removes all dynamic shortcuts and disables the pinned ones marked as
 * dynamic. Otherwise it republishes when stored shortcuts use a feature the config now blocks, or
 * when none are published although candidates exist.
 */
package app.talnolor

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import de.talnolor.app.MainConfig
import de.talnolor.shortcuts.ShortcutType

class DynamicShortcutsTask(
    context: Context?,
    db: ShortcutDao
) : ShortcutTaskBase(context, db) {
    override fun doInBackground(vararg voids: Void?): Void? {
        updateShortcuts(*voids)
        return null
    }

    override fun updateShortcuts(vararg voids: Void?) {
        val context = contextRef.get()
        // The context is held by reference and may be gone already, in which case nothing changes.
        if (context == null) return

        // Without a ShortcutManager service there is nothing to update.
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            ?: return

        val useDynamic =
            MainConfig.instance.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)
        if (!useDynamic) {
            shortcutManager.removeAllDynamicShortcuts()
            val shortcutInfos = shortcutManager.pinnedShortcuts
            val ourShortcuts: MutableList<ShortcutInfo> = ArrayList<ShortcutInfo>()
            for (info in shortcutInfos) {
                val extras = info.getExtras()
                // Only pinned shortcuts whose extras carry the dynamic flag are collected. Pinned
                // shortcuts without extras or without the flag stay enabled.
                if (extras != null && extras.getBoolean("de.talnolor.shortcuts.type.dynamic")) {
                    ourShortcuts.add(info)
                }
            }
            val ids: MutableList<String> =
                ArrayList<String>(ourShortcuts.size)
            for (info in ourShortcuts) {
                ids.add(info.getId())
            }
            shortcutManager.disableShortcuts(ids)
            return
        }

        // True only when no dynamic shortcut is published yet and the database has at least one
        // candidate to publish.
        val dynIsEmpty =
            shortcutManager.getDynamicShortcuts().isEmpty() && db.bestCandidates.isNotEmpty()
        val prevent = !MainConfig.instance.isTakeMeThereEnabled() && db.count(ShortcutType.TAKE_ME_THERE) > 0
        val preventStationTable = MainConfig.instance
            .getBoolean("PREVENT_STATIONTABLE_CALL", false)
                && db.count(ShortcutType.STATION_TABLE) > 0
        val preventTrip = MainConfig.instance.isTripSearchCallPrevented && db.count(ShortcutType.CONNECTION) > 0
        // Any single condition is enough to republish; when none holds, the published shortcuts
        // are left as they are.
        if (prevent || preventStationTable || preventTrip || dynIsEmpty) publishShortcuts(null)
    }
}
