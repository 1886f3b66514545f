package app.talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.takemethere.view.TakeMeThereItemView

/**
 * Edit request of a take-me-there item in the trip planner's bar: opens the take-me-there editor,
 * the stack of the nav action EditTakeMeThere (tag editTakeMe), as MainNavigationHandler.showStack does.
 */
class TakeMeThereEditListener(private val context: Context) : TakeMeThereItemView.EditItemClickListener {
    override fun onEditItemClick(candidate: SmartLocationCandidate) {
        val intent = Intent()
            .setClassName(context, "de.talnolor.main.TalnolorApp")
            .setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, "editTakeMe")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
