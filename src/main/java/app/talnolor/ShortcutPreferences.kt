package app.talnolor

import android.content.Context

/**
 * The stored shortcut candidates that a search's shortcut update writes to (the app database's
 * shortcut table, as for the connection shortcuts).
 */
class ShortcutPreferences(private val context: Context?) {
    val store: ShortcutDao
        get() = ConnectionShortcutHelper(context!!).shortcutDao
}
