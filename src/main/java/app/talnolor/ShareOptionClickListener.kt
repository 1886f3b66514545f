/*
 * Switches the share dialog into connection or location export when one of its titles is clicked.
 * It shows each export button only if the owner allows export buttons and that option is enabled,
 * and the share button also needs exportEnabled.
 */
package app.talnolor

import android.view.View
import android.widget.Button
import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.utils.ViewUtils
import kotlin.jvm.internal.Ref

class ShareOptionClickListener(
    private val connectionButton: Button, private val owner: ShareOptionsDialog,
    private val connectionEnabled: Boolean, private val locationButton: Button,
    private val locationEnabled: Boolean, private val shareButton: Button, private val shareEnabled: Boolean,
    private val exportEnabled: Boolean,
    private val isConnectionExport: Ref.BooleanRef, private val connectionTitle: TextView,
    private val locationTitle: TextView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ViewUtils.setVisible(connectionButton, owner.exportButtonsEnabled && connectionEnabled)
        ViewUtils.setVisible(locationButton, owner.exportButtonsEnabled && locationEnabled)
        ViewUtils.setVisible(shareButton, owner.exportButtonsEnabled && shareEnabled && exportEnabled)
        // True only when the connection title was clicked; the Ref is shared, so whoever created
        // this listener sees the choice afterwards.
        isConnectionExport.element = view == connectionTitle
        // A connection click, or any click when location sharing is not separate, stays in this
        // dialog and hides both titles. Otherwise the dialog closes and a separate location share
        // dialog opens.
        if (isConnectionExport.element || !owner.separateLocationShare) {
            ViewUtils.setVisible(connectionTitle, false)
            ViewUtils.setVisible(locationTitle, false)
            owner.dialog?.setTitle(if (isConnectionExport.element) R.string.haf_share_connection else R.string.haf_share_location)
        } else {
            owner.dialog?.dismiss()
            LocationShareDialog(owner.context, owner.location, owner.options).show()
        }
    }
}
