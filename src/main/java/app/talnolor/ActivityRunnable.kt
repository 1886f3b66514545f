package app.talnolor

import androidx.appcompat.app.AppCompatActivity

/** An action of the activity picked by [case]: 3 brings the dynamic shortcuts up to date ([DynamicShortcutsTask]). */
class ActivityRunnable(private val activity: AppCompatActivity, private val case: Int) : Runnable {
    override fun run() {
        when (case) {
            3 -> DynamicShortcutsTask(activity, ConnectionShortcutHelper(activity).shortcutDao).execute()
        }
    }
}
