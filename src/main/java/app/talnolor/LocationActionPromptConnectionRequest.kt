/*
 * Shows the options dialog for a history location, suspends until the user makes a choice, and
 * then acts on that choice. Each option row dismisses the dialog through the holder and resumes
 * with a DialogChoice. The Cancel button and cancelling the dialog resume with choices that fall
 * through to the final branch. Starting point, destination and stop are reported with codes 100,
 * 200 and 300 plus the index, and delete removes the location from History.
 */
package app.talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.tracking.Webbug
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun locationActionPromptConnectionRequest(
	context: Context,
	hasEviasCapability: Boolean,
	locationSelectionListener: LocationSelectionListener,
	location: Location,
	conReqIndex: Int?
) {
	when (suspendCancellableCoroutine<DialogChoice> { continuation ->
		val holder = DialogHolder()
		val builder = AlertDialog.Builder(context)
		val view = LayoutInflater.from(context).inflate(R.layout.haf_dialog_location_options_connectionrequest, null)
		view.findViewById<View>(R.id.haf_option_enter_as_dep).setOnClickListener {
			holder.dialog?.dismiss()
			continuation.resume(DialogChoice.INSERT_AS_ORIGIN)
		}
		view.findViewById<View>(R.id.haf_option_enter_as_dest).setOnClickListener {
			holder.dialog?.dismiss()
			continuation.resume(DialogChoice.SMART_DIALOG_CURRENT_DESTINATION)
		}
		view.findViewById<View>(R.id.haf_option_delete).setOnClickListener {
			holder.dialog?.dismiss()
			continuation.resume(DialogChoice.SMART_DIALOG_REMOVE_HISTORY_ITEM)
		}
		val target = view.findViewById<View>(R.id.haf_option_enter_as_via)
		// Without the capability the stop row is hidden and INSERT_AS_VIA can't be chosen.
		if (!hasEviasCapability) {
			target?.visibility = View.GONE
		} else {
			target?.setOnClickListener {
				holder.dialog?.dismiss()
				continuation.resume(DialogChoice.INSERT_AS_VIA)
			}
		}
		builder.setView(view)
		// An AlertDialog button closes the dialog itself, so this handler only resumes.
		builder.setNegativeButton(de.talnolor.spf.R.string.haf_cancel) { _, _ ->
			continuation.resume(DialogChoice.INSERT_NEW_ORIGIN)
		}
		builder.setOnCancelListener { continuation.resume(DialogChoice.SMART_DIALOG_OPTION) }
		holder.dialog = builder.show()
		// If the coroutine is cancelled while the dialog is open, the dialog is closed as well.
		continuation.invokeOnCancellation { holder.dialog?.dismiss() }
	}) {
		DialogChoice.INSERT_AS_ORIGIN -> {
			Webbug.trackEvent("tripplanner-location-history-dialog-as-start-pressed")
			locationSelectionListener.onLocationSelected(location, 100)
		}
		DialogChoice.INSERT_AS_VIA -> {
			// Without an index nothing is tracked or selected; with index 1 the code is 301.
			if (conReqIndex == null) return
			Webbug.trackEvent("tripplanner-location-history-dialog-as-via-pressed")
			locationSelectionListener.onLocationSelected(location, conReqIndex + 300)
		}
		DialogChoice.SMART_DIALOG_CURRENT_DESTINATION -> {
			Webbug.trackEvent("tripplanner-location-history-dialog-as-destination-pressed")
			locationSelectionListener.onLocationSelected(location, 200)
		}
		DialogChoice.SMART_DIALOG_REMOVE_HISTORY_ITEM -> {
			Webbug.trackEvent("tripplanner-location-history-dialog-delete-pressed")
			History.delete(location)
		}
		else -> Webbug.trackEvent("tripplanner-location-history-dialog-dialog-cancelled\n")
	}
}
