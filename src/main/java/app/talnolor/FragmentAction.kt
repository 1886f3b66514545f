package app.talnolor

import android.os.Bundle
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R

/**
 * A screen's menu action; [kind] picks what it does on [target].
 * 28: IconSelectionScreen's cancel: back, and an empty result under the screen's request key, so
 * that the picker that opened it (which hid its editor) shows the editor again with the icon unchanged
 * (guess from the screen and the picker: the up arrow leaves without a result).
 */
class FragmentAction(val target: Any, val kind: Int) : MenuAction(R.string.haf_cancel) {

    init {
        titleResId = R.string.haf_cancel
    }

    override fun perform() {
        when (kind) {
            else -> {
                val screen = target as IconSelectionScreen
                FragmentUtils.provideTalnolorViewNavigation(screen).navigateBack()
                FragmentResultManager.dispatchResult(screen.requestKey, Bundle())
            }
        }
    }
}
