package app.talnolor

import android.view.View
import de.talnolor.app.menu.actions.ShowStackMenuAction
import de.talnolor.utils.ViewUtils

/**
 * Click dispatcher of the kids dial editor: kind 12 is the tap on the dial's centre (DialEditAdapter), the avatar,
 * which opens the avatar editor in the activity's navigation.
 */
class DispatchingClickListener(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            12 -> {
                val adapter = owner as DialEditAdapter
                val activity = ViewUtils.findActivity(adapter.context) as ShowStackMenuAction.ViewNavigationProvider
                activity.viewNavigation.push(AvatarEditFragment(), 7)
            }
        }
    }
}
